/*
 * Tests TokenResource directly, without a server, using one approver that accepts
 * acme:backend:secret. grantToken gets a parameter map and a null request, and getIpAddr gets a
 * dynamic proxy in place of a servlet request.
 */
package io.fennolix.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.atworkplatform.tokencenter.api.TokenService;
import io.fennolix.domain.ApiParamsException;
import io.fennolix.domain.identityaccess.ApproverNotFoundException;
import io.fennolix.domain.identityaccess.ClientCredentialsApprover;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class TokenResourceTest {

    private final TokenResource resource = new TokenResource(new TokenService(60000),
            List.of(new ClientCredentialsApprover("acme:backend:secret")));

    /**
     * A user-scope request with a device id but no platform is refused, and so is an all-scope
     * request that carries a platform.
     */
    @Test
    void refusesDeviceParamsThatDoNotFitTheScope() {
        Map<String, String> user = params("user");
        user.put(TokenResource.DEVICE_ID_PARAM, "phone-1");
        assertThrows(ApiParamsException.class, () -> resource.grantToken(user, null));

        Map<String, String> allWithPlatform = params("all");
        allWithPlatform.put(TokenResource.DEVICE_PLATFORM_PARAM, "ios");
        assertThrows(ApiParamsException.class, () -> resource.grantToken(allWithPlatform, null));
    }

    @Test
    void refusesRequestsThatNoApproverSupports() {
        TokenResource withoutApprovers = new TokenResource(new TokenService(60000), List.of());
        assertThrows(ApproverNotFoundException.class, () -> withoutApprovers.grantToken(params("app"), null));
    }

    /**
     * As traced here, x-forwarded-for comes before Proxy-Client-IP, which comes before
     * WL-Proxy-Client-IP. Empty or "unknown" values are skipped, a forwarded list is returned
     * whole, and with no usable header the remote address is used.
     */
    @Test
    void takesTheIpAddressFromTheFirstUsableHeader() {
        Map<String, String> headers = new HashMap<>();
        assertEquals("192.0.2.1", resource.getIpAddr(request(headers)));
        headers.put("WL-Proxy-Client-IP", "192.0.2.4");
        headers.put("Proxy-Client-IP", "");
        headers.put("x-forwarded-for", "unknown");
        assertEquals("192.0.2.4", resource.getIpAddr(request(headers)));
        headers.put("Proxy-Client-IP", "192.0.2.3");
        assertEquals("192.0.2.3", resource.getIpAddr(request(headers)));
        headers.put("x-forwarded-for", "192.0.2.2, 192.0.2.9");
        assertEquals("192.0.2.2, 192.0.2.9", resource.getIpAddr(request(headers)));
    }

    /**
     * Returns a mutable copy, so each test can add device parameters.
     */
    private static Map<String, String> params(String scope) {
        return new HashMap<>(Map.of(TokenResource.TENANT_ID_PARAM, "acme", TokenResource.CLIENT_ID_PARAM, "backend",
                TokenResource.CLIENT_SECRET_PARAM, "secret", TokenResource.SCOPE_PARAM, scope,
                TokenResource.GRANT_TYPE_PARAM, "client_credentials"));
    }

    /** A request from 192.0.2.1 with the given headers. */
    private static HttpServletRequest request(Map<String, String> headers) {
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class},
                (proxy, method, args) -> "getHeader".equals(method.getName()) ? headers.get((String) args[0]) : "192.0.2.1");
    }
}
