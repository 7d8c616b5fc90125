package io.fennolix.domain.identityaccess;

import io.fennolix.domain.ApiParamsException;

import java.util.Arrays;

/**
 * Reads the grant_type request parameter.
 */
public final class GrantTypes {

    private GrantTypes() {
    }

    /**
     * The grant type whose name is the trimmed text, case ignored, e.g. "client_credentials"; any
     * other text throws ApiParamsException.
     */
    public static GrantType parse(String text) {
        return Arrays.stream(GrantType.values())
                .filter(grantType -> grantType.name().equalsIgnoreCase(text.trim()))
                .findFirst()
                .orElseThrow(ApiParamsException::new);
    }
}
