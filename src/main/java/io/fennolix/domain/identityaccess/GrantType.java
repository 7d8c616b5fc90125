package io.fennolix.domain.identityaccess;

/**
 * How a client asks for a token.
 */
public enum GrantType {
    CLIENT_CREDENTIALS
}
