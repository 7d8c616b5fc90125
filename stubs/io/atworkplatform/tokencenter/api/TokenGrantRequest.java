// Stand-in for the token center's token grant request; it is its own builder.
package io.atworkplatform.tokencenter.api;

import java.util.List;

public class TokenGrantRequest {
    String tenantId;
    String clientId;
    String deviceId;
    String devicePlatform;
    List<String> requestScopes;
    List<String> approvedScopes;

    public static TokenGrantRequest newBuilder() {
        return new TokenGrantRequest();
    }

    public TokenGrantRequest tenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public TokenGrantRequest clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public TokenGrantRequest deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public TokenGrantRequest devicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
        return this;
    }

    public TokenGrantRequest requestScopes(List<String> requestScopes) {
        this.requestScopes = requestScopes;
        return this;
    }

    public TokenGrantRequest approvedScopes(List<String> approvedScopes) {
        this.approvedScopes = approvedScopes;
        return this;
    }

    public TokenGrantRequest build() {
        return this;
    }
}
