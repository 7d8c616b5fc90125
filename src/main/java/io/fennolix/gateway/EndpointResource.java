/*
 * Serves POST /endpoint, which pairs the calling client's device with a session transport and
 * returns where and how to connect. The handler reads the current client from ClientContext and
 * builds an endpoint string from the client's platform and the request's remote address and port.
 * It asks the discovery service for a transport instance for that string. Only when one is found
 * does it bind the device through the device service; it then answers with the instance's address
 * and the bound device's secret.
 */
package io.fennolix.gateway;

import com.google.common.collect.ImmutableMap;

import io.fennolix.domain.identityaccess.Client;
import io.fennolix.domain.identityaccess.ClientContext;
import io.fennolix.domain.identityaccess.ClientNotFoundException;
import io.atworkplatform.sessioncenter.discovery.DiscoveryService;
import io.atworkplatform.sessioncenter.discovery.TransportInstance;
import io.atworkplatform.usercenter.api.DeviceBindRequest;
import io.atworkplatform.usercenter.api.DeviceRecord;
import io.atworkplatform.usercenter.api.DeviceService;

import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/endpoint")
public class EndpointResource {

    private final DeviceService deviceService;
    private final DiscoveryService discoveryService;

    public EndpointResource(DeviceService deviceService, DiscoveryService discoveryService) {
        this.deviceService = deviceService;
        this.discoveryService = discoveryService;
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Map<String, Object> endpoint(DeviceDTO dto, @Context HttpServletRequest req) {
        Client client = ClientContext.get();
        if (null == client) {
            throw new ClientNotFoundException();
        }
        String clientEndpoint = ofClientEndpoint(req, client);
        Optional<TransportInstance> instanceOpt = discoveryService.lookup(clientEndpoint);
        // This check comes before binding, so a missing transport leaves the device service
        // untouched and the call fails with EndpointNotFoundException.
        if (!instanceOpt.isPresent()) {
            throw new EndpointNotFoundException();
        }
        // Tenant, client, device id and platform come from the client in context, never from the
        // body; the body supplies only system, codec and push settings.
        DeviceBindRequest request = DeviceBindRequest.newBuilder()
                .tenantId(client.tenantId())
                .clientId(client.clientId())
                .deviceId(client.deviceId())
                .systemPlatform(client.devicePlatform())
                .systemModel(dto.systemModel)
                .systemVersion(dto.systemVersion)
                .productVersion(dto.productVersion)
                .compressType(dto.compressType)
                .digestType(dto.digestType)
                .encryptType(dto.encryptType)
                .pushToken(dto.pushToken)
                .pushSound(dto.pushSound)
                .pushDetails(dto.pushDetails)
                .pushEnabled(dto.pushEnabled)
                .build();
        DeviceRecord device = deviceService.bind(request);
        TransportInstance instance = instanceOpt.get();
        // Guava's ImmutableMap.of rejects null values, so a bind result without a device secret
        // raises an exception instead of returning a partial map.
        return ImmutableMap.of(
                "session_endpoint", ofSessionEndpoint(instance),
                "session_secret", device.deviceSecret()
        );
    }

    private String ofSessionEndpoint(TransportInstance instance) {
        return String.format("%s://%s:%s", instance.protocol(), instance.host(), instance.port());
    }

    private String ofClientEndpoint(HttpServletRequest req, Client client) {
        return String.format("%s://%s:%s", client.devicePlatform(), req.getRemoteAddr(), req.getRemotePort());
    }

    /**
     * Request body of POST /endpoint. Fields it leaves unset keep their Java defaults (null,
     * false, 0) and go into the bind request unchanged.
     */
    static class DeviceDTO {
        String pushToken;
        String pushSound;
        boolean pushDetails;
        boolean pushEnabled;
        int compressType;
        int digestType;
        int encryptType;
        String systemModel;
        String systemVersion;
        String productVersion;
    }
}
