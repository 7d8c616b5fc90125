// Stand-in for the user center's device service: keeps the bound devices in memory.
package io.atworkplatform.usercenter.api;

import io.atworkcommons.UUIDGenerator;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceService {

    private final Map<List<String>, DeviceRecord> devices = new ConcurrentHashMap<>();

    /**
     * Binds the device of a tenant's client, with a new secret each time.
     */
    public DeviceRecord bind(DeviceBindRequest request) {
        DeviceRecord device = new DeviceRecord(request, UUIDGenerator.nextUUID());
        devices.put(List.of(request.tenantId, request.clientId, request.deviceId), device);
        return device;
    }
}
