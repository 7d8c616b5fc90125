package io.fennolix.domain.identityaccess;

import java.util.Locale;

/**
 * What a token may be used for. Its string form is its lower-case name, which
 * {@link Scopes#parse(String)} reads back.
 */
public enum Scope {
    ALL, APP, USER;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
