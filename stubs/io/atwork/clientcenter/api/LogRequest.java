// Stand-in for the client center's login log request; it is its own builder.
package io.atwork.clientcenter.api;

public class LogRequest {
    String tenantId;
    String clientId;
    String deviceId;
    String devicePlatform;
    String ip;
    String lastLoginIp;

    public static LogRequest newBuilder() {
        return new LogRequest();
    }

    public LogRequest tenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public LogRequest clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public LogRequest deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public LogRequest devicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
        return this;
    }

    public LogRequest ip(String ip) {
        this.ip = ip;
        return this;
    }

    public LogRequest lastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
        return this;
    }

    public LogRequest build() {
        return this;
    }
}
