// Stand-in for the client center's login log: writes each record as a line.
package io.atwork.clientcenter.api;

import java.util.logging.Logger;

public class LogService {

    private static final Logger LOGGER = Logger.getLogger(LogService.class.getName());

    public void log(LogRequest request) {
        LOGGER.info(String.format("login tenant=%s client=%s device=%s platform=%s ip=%s",
                request.tenantId, request.clientId, request.deviceId, request.devicePlatform, request.ip));
    }
}
