/*
 * Carries the fields of one token request as an immutable record, with a Builder that gathers them
 * one at a time before fixing them in a record. Each Builder setter stores its argument and
 * returns the same Builder, so calls chain in any order, and a repeated call for a field
 * overwrites the earlier value. build() hands the current fields to the canonical constructor, so
 * any field never set stays null.
 */
package io.fennolix.domain.identityaccess;

import java.util.List;

/**
 * A client's request for a token, as an {@link Approver} judges it.
 */
public record ApproveRequest(String tenantId, String clientId, String clientSecret, String deviceId,
                             String devicePlatform, GrantType grantType, List<Scope> requestScopes) {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String tenantId;
        private String clientId;
        private String clientSecret;
        private String deviceId;
        private String devicePlatform;
        private GrantType grantType;
        private List<Scope> requestScopes;

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder clientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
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

        public Builder grantType(GrantType grantType) {
            this.grantType = grantType;
            return this;
        }

        public Builder requestScopes(List<Scope> requestScopes) {
            this.requestScopes = requestScopes;
            return this;
        }

        /**
         * Each call makes a new record from the fields set so far, so one Builder can be called
         * again. Later setter calls don't change records already built.
         */
        public ApproveRequest build() {
            return new ApproveRequest(tenantId, clientId, clientSecret, deviceId, devicePlatform, grantType, requestScopes);
        }
    }
}
