/*
 * Holds the identity and scopes of a client that was granted a token, built through a chaining
 * Builder whose setters each overwrite one field and return the same Builder. Unlike
 * ApproveRequest, it has no secret or grant type, and keeps the approved scopes beside the
 * requested ones. build() passes the current fields straight to the constructor, so a field never
 * set is null.
 */
package io.fennolix.domain.identityaccess;

import java.util.List;

/**
 * The client that a request's access token was granted to.
 */
public record Client(String tenantId, String clientId, String deviceId, String devicePlatform,
                     List<Scope> requestScopes, List<Scope> approvedScopes) {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String tenantId;
        private String clientId;
        private String deviceId;
        private String devicePlatform;
        private List<Scope> requestScopes;
        private List<Scope> approvedScopes;

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder devicePlatform(String devicePlatform) {
            this.devicePlatform = devicePlatform;
            return this;
        }

        public Builder requestScopes(List<Scope> requestScopes) {
            this.requestScopes = requestScopes;
            return this;
        }

        public Builder approvedScopes(List<Scope> approvedScopes) {
            this.approvedScopes = approvedScopes;
            return this;
        }

        /**
         * Builds from whatever is set at the time of the call, so the same Builder can be called
         * again.
         */
        public Client build() {
            return new Client(tenantId, clientId, deviceId, devicePlatform, requestScopes, approvedScopes);
        }
    }
}
