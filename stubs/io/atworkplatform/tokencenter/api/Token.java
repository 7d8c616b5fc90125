// Stand-in for the token center's token.
package io.atworkplatform.tokencenter.api;

import java.util.List;

public record Token(String accessKey, String refreshKey, String tenantId, String clientId, String deviceId,
                    String devicePlatform, List<String> requestScopes, List<String> approvedScopes,
                    long issuedTime, long expireTime) {

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }
}
