/*
 * Checks that the Scopes and GrantTypes parsers trim names and match them case-insensitively, and
 * that lists keep their order. It also checks that an unknown name, or one unknown item anywhere
 * in a list, throws ApiParamsException, as an empty string does too.
 */
package io.fennolix.domain.identityaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.fennolix.domain.ApiParamsException;

import java.util.List;

import org.junit.jupiter.api.Test;

class ParsersTest {

    @Test
    void scopesAndGrantTypesReadTrimmedNamesAndRefuseOthers() {
        assertEquals(Scope.USER, Scopes.parse(" User "));
        assertEquals(List.of(Scope.APP, Scope.ALL), Scopes.parseMulti("app, ALL"));
        assertEquals(GrantType.CLIENT_CREDENTIALS, GrantTypes.parse(" Client_Credentials"));
        assertThrows(ApiParamsException.class, () -> Scopes.parseMulti("app,admin"));
        assertThrows(ApiParamsException.class, () -> Scopes.parseMulti(""));
        assertThrows(ApiParamsException.class, () -> GrantTypes.parse("password"));
        assertThrows(ApiParamsException.class, () -> GrantTypes.parse(""));
    }
}
