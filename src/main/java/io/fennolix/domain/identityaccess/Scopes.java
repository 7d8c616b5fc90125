package io.fennolix.domain.identityaccess;

import io.fennolix.domain.ApiParamsException;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Reads scopes from request parameters and settings.
 */
public final class Scopes {

    private Scopes() {
    }

    /**
     * The scope named by the trimmed text, case ignored; any other text throws ApiParamsException.
     */
    public static Scope parse(String text) {
        return Arrays.stream(Scope.values())
                .filter(scope -> scope.toString().equalsIgnoreCase(text.trim()))
                .findFirst()
                .orElseThrow(ApiParamsException::new);
    }

    /**
     * A comma-separated list of scopes, in order.
     */
    public static List<Scope> parseMulti(String text) {
        return Arrays.stream(text.split(",", -1)).map(Scopes::parse).collect(Collectors.toList());
    }
}
