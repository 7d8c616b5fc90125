/*
 * Authenticates each request by its access_token query parameter. The token is looked up in the
 * token service and rejected if absent, unknown or expired. Otherwise it becomes a Client stored
 * in ClientContext for later filters such as the scope check. At priority 1 it runs before
 * priority-2 request filters, and afterRequest clears that context once the response is filtered.
 */
package io.fennolix.gateway.filter;

import com.google.common.base.Strings;

import io.fennolix.domain.identityaccess.Client;
import io.fennolix.domain.identityaccess.ClientContext;
import io.fennolix.domain.identityaccess.Scope;
import io.fennolix.domain.identityaccess.Scopes;
import io.fennolix.gateway.TokenExpiredException;
import io.fennolix.gateway.TokenMissingException;
import io.fennolix.gateway.TokenNotFoundException;
import io.atworkplatform.tokencenter.api.Token;
import io.atworkplatform.tokencenter.api.TokenGetRequest;
import io.atworkplatform.tokencenter.api.TokenService;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Priority;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.PreMatching;

import org.dayatang.utils.Assert;

/**
 * API令牌过滤器
 */
@Priority(1)
@PreMatching
public class ApiTokenFilter extends ApiAccessFilter {

    public static final String ACCESS_TOKEN_PARAM = "access_token";

    private TokenService tokenService;

    /**
     * 构造器
     *
     * @param tokenService 令牌中心服务
     */
    public ApiTokenFilter(TokenService tokenService) {
        Assert.notNull(tokenService, "tokenService must not be null.");
        this.tokenService = tokenService;
    }

    @Override
    protected void preRequest(ContainerRequestContext requestContext) throws IOException {
        String accessToken = getAccessToken(requestContext);
        // A missing parameter and one given with an empty value both count as missing.
        if (Strings.isNullOrEmpty(accessToken)) {
            throw new TokenMissingException();
        }
        Token token = tokenService.get(new TokenGetRequest(accessToken));
        if (null == token) {
            throw new TokenNotFoundException();
        }
        if (token.isExpired()) {
            throw new TokenExpiredException();
        }
        // Token scopes are strings; each is converted with Scopes.parse so they compare as Scope
        // values in the scope filter.
        List<Scope> requestScopes = token.requestScopes().stream().map(Scopes::parse).collect(Collectors.toList());
        List<Scope> approvedScopes = token.approvedScopes().stream().map(Scopes::parse).collect(Collectors.toList());
        Client client = Client.newBuilder()
                .tenantId(token.tenantId())
                .clientId(token.clientId())
                .deviceId(token.deviceId())
                .devicePlatform(token.devicePlatform())
                .requestScopes(requestScopes)
                .approvedScopes(approvedScopes)
                .build();
        ClientContext.set(client);
    }

    private String getAccessToken(ContainerRequestContext context) {
        // Only the query string is read, and only the first value when the parameter repeats.
        return context.getUriInfo().getQueryParameters().getFirst(ACCESS_TOKEN_PARAM);
    }

    @Override
    protected void afterRequest(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException {
        // Removes the client stored by preRequest once the response is being filtered.
        ClientContext.unset();
    }

}
