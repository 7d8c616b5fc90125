// Stand-in for the client center's login log: keeps the records in memory and writes each as a line.
package io.atwork.clientcenter.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class LogService {

    private static final Logger LOGGER = Logger.getLogger(LogService.class.getName());

    private final List<LogRequest> records = new CopyOnWriteArrayList<>();

    public void log(LogRequest request) {
        records.add(request);
        LOGGER.info(String.format("login tenant=%s client=%s device=%s platform=%s ip=%s",
                request.tenantId, request.clientId, request.deviceId, request.devicePlatform, request.ip));
    }
}
