// Stand-in for the token center's token service: keeps the tokens it grants in memory.
package io.atworkplatform.tokencenter.api;

import io.atworkcommons.UUIDGenerator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TokenService {

    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final long lifetimeMillis;

    public TokenService(long lifetimeMillis) {
        this.lifetimeMillis = lifetimeMillis;
    }

    public Token grant(TokenGrantRequest request) {
        long now = System.currentTimeMillis();
        Token token = new Token(UUIDGenerator.nextUUID(), UUIDGenerator.nextUUID(), request.tenantId, request.clientId,
                request.deviceId, request.devicePlatform, request.requestScopes, request.approvedScopes,
                now, now + lifetimeMillis);
        tokens.put(token.accessKey(), token);
        return token;
    }

    /**
     * The token with that access key, expired or not; null when there is none.
     */
    public Token get(TokenGetRequest request) {
        return tokens.get(request.accessKey());
    }
}
