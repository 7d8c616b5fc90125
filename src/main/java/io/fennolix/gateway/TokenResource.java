/*
 * Issues access tokens at POST /token from a JSON map of string parameters. The handler parses the
 * scope and grant type and checks the parameter combination while building an approval request. It
 * hands that request to the first configured approver that supports it, and the approval result
 * drives a grant from the token service. After a successful grant it may record a login entry with
 * the caller's IP, then returns the token keys and times. A deprecated /temporary endpoint returns
 * a random identifier with current timestamps and never touches the token service.
 */
package io.fennolix.gateway;

import com.google.common.collect.ImmutableMap;

import io.atwork.clientcenter.api.LogRequest;
import io.atwork.clientcenter.api.LogService;
import io.fennolix.domain.ApiParamsException;
import io.fennolix.domain.identityaccess.ApproveRequest;
import io.fennolix.domain.identityaccess.ApproveResult;
import io.fennolix.domain.identityaccess.Approver;
import io.fennolix.domain.identityaccess.ApproverNotFoundException;
import io.fennolix.domain.identityaccess.GrantType;
import io.fennolix.domain.identityaccess.GrantTypes;
import io.fennolix.domain.identityaccess.Scope;
import io.fennolix.domain.identityaccess.Scopes;
import io.atworkcommons.UUIDGenerator;
import io.atworkcommons.logging.Loggers;
import io.atworkplatform.tokencenter.api.Token;
import io.atworkplatform.tokencenter.api.TokenGrantRequest;
import io.atworkplatform.tokencenter.api.TokenService;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/token")
public class TokenResource {

    /**
     * These are the JSON keys read from the grantToken body. Presence is tested with containsKey,
     * so a key sent with an empty or null value still counts as supplied.
     */
    public static final String TENANT_ID_PARAM = "tenant_id";

    public static final String CLIENT_ID_PARAM = "client_id";

    public static final String CLIENT_SECRET_PARAM = "client_secret";

    public static final String DEVICE_ID_PARAM = "device_id";

    public static final String DEVICE_PLATFORM_PARAM = "device_platform";

    public static final String SCOPE_PARAM = "scope";

    public static final String GRANT_TYPE_PARAM = "grant_type";

    /**
     * Placeholders used when device parameters are absent, which buildApproveRequest only permits
     * when USER scope is not requested.
     */
    public static final String DEFAULT_DEVICE_ID = "unknown_device_id";

    public static final String DEFAULT_DEVICE_PLATFORM = "unknown_device_platform";

    private TokenService tokenService;

    /**
     * Approvers are consulted in list order, and the first whose supports method accepts the
     * request handles it, so earlier entries win when two overlap.
     */
    private List<Approver> approvers;

    /**
     * Optional and set through setLogService; while it is null, grants are not logged.
     */
    private LogService logService;

    public TokenResource(final TokenService tokenService, List<Approver> approvers) {
        this.tokenService = tokenService;
        this.approvers = approvers;
    }

    public void setLogService(final LogService logService) {
        this.logService = logService;
    }

    /**
     * 申请令牌
     */
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Map<String, Object> grantToken(Map<String, String> params, @Context final HttpServletRequest req) {
        // An absent scope or grant_type reaches the parsers as an empty string rather than null.
        String scopeParam = params.getOrDefault(SCOPE_PARAM, "");
        String grantParam = params.getOrDefault(GRANT_TYPE_PARAM, "");
        List<Scope> requestScopes = Scopes.parseMulti(scopeParam);
        GrantType grantType = GrantTypes.parse(grantParam);
        ApproveRequest approveRequest = buildApproveRequest(params, requestScopes, grantType);
        // Parameter validation has already run inside buildApproveRequest, so no approver sees a
        // request with an invalid combination.
        Optional<Approver> approverOpt = approvers.stream().filter(it -> it.supports(approveRequest)).findFirst();
        if (!approverOpt.isPresent()) {
            throw new ApproverNotFoundException();
        }
        // Both the requested and the approved scope lists are taken from the approval result, not
        // from the raw parameters, and both are forwarded to the token service.
        ApproveResult approveResult = approverOpt.get().approve(approveRequest);
        TokenGrantRequest request = TokenGrantRequest.newBuilder()
                .tenantId(approveResult.tenantId())
                .clientId(approveResult.clientId())
                .deviceId(approveResult.deviceId())
                .devicePlatform(approveResult.devicePlatform())
                .requestScopes(approveResult.requestScopesAsStringList())
                .approvedScopes(approveResult.approvedScopesAsStringList())
                .build();
        // Logging comes after the grant, so only successful grants are recorded, and a logging
        // failure cannot block the token already issued.
        Token token = tokenService.grant(request);
        // 记录登录日志
        logOps(approveResult, req);
        return toGrantTokenResult(token);
    }

    /**
     * 记录登录日志
     */
    private void logOps(final ApproveResult approveResult, final HttpServletRequest req) {
        // With no log service this returns at once. Otherwise any exception from logging is
        // caught, printed and logged as a warning naming the client id, and never reaches the
        // caller.
        if (Objects.isNull(logService)) {
            return ;
        }
        try {
            // ip and lastLoginIp get the same resolved address from two identical getIpAddr calls.
            logService.log(LogRequest
                    .newBuilder()
                    .deviceId(approveResult.deviceId())
                    .devicePlatform(approveResult.devicePlatform())
                    .ip(getIpAddr(req))
                    .lastLoginIp(getIpAddr(req))
                    .tenantId(approveResult.tenantId())
                    .clientId(approveResult.clientId())
                    .build());
        }catch (Exception e) {
            e.printStackTrace();
            Loggers.me().warn(getClass(), "用户[" + approveResult.clientId() + "]" + " -> 频繁登录！");
        }
    }

    /**
     * 获取IP地址
     */
    public String getIpAddr(final HttpServletRequest request) {
        // Tries x-forwarded-for, then Proxy-Client-IP, then WL-Proxy-Client-IP, and finally the
        // socket's remote address. A header is skipped when it is missing, empty or equal to
        // unknown in any letter case; for example, x-forwarded-for: Unknown with Proxy-Client-IP
        // set uses the proxy header. The chosen value is returned as sent, so a comma-separated
        // forwarding chain stays one string.
        String ip = request.getHeader("x-forwarded-for");
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("WL-Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getRemoteAddr();
        }
        return ip;
    }

    private ApproveRequest buildApproveRequest(Map<String, String> params, List<Scope> requestScopes, GrantType grantType) {
        // Only key presence is checked, so empty values pass through to the approver.
        if (!params.containsKey(TENANT_ID_PARAM) || !params.containsKey(CLIENT_ID_PARAM) || !params.containsKey(CLIENT_SECRET_PARAM)) {
            throw new ApiParamsException();
        }
        // Requesting USER scope requires both device fields.
        if (requestScopes.contains(Scope.USER) && (!params.containsKey(DEVICE_ID_PARAM) || !params.containsKey(DEVICE_PLATFORM_PARAM))) {
            throw new ApiParamsException();
        }
        // A device_id or device_platform parameter is refused for APP or ALL scope.
        if ((requestScopes.contains(Scope.APP) || requestScopes.contains(Scope.ALL)) && (params.containsKey(DEVICE_ID_PARAM) || params.containsKey(DEVICE_PLATFORM_PARAM))) {
            // Together with the USER rule, any request naming USER alongside APP or ALL fails one
            // of the two checks, whether or not device fields are sent.
            throw new ApiParamsException();
        }
        // Device fields fall back to the unknown_ placeholders only when they were omitted, which
        // the checks above allow only without USER scope.
        return ApproveRequest.newBuilder()
                .tenantId(params.get(TENANT_ID_PARAM))
                .clientId(params.get(CLIENT_ID_PARAM))
                .clientSecret(params.get(CLIENT_SECRET_PARAM))
                .deviceId(params.getOrDefault(DEVICE_ID_PARAM, DEFAULT_DEVICE_ID))
                .devicePlatform(params.getOrDefault(DEVICE_PLATFORM_PARAM, DEFAULT_DEVICE_PLATFORM))
                .grantType(grantType)
                .requestScopes(requestScopes)
                .build();
    }

    /**
     * Maps the granted token to the response body; ImmutableMap.of throws if any of the four
     * values is null.
     */
    private Map<String, Object> toGrantTokenResult(Token token) {
        return ImmutableMap.of(
                "access_token", token.accessKey(),
                "refresh_token", token.refreshKey(),
                "issued_time", token.issuedTime(),
                "expire_time", token.expireTime()
        );
    }

    @POST
    @Path("/temporary")
    @Produces({MediaType.APPLICATION_JSON})
    @Deprecated
    public Map<String, Object> temporary() {
        // The identifier is generated locally and never registered with the token service.
        // issued_time and expire_time come from two separate clock reads, so expire_time equals
        // issued_time or trails it by a few milliseconds.
        return ImmutableMap.of(
                "temporary_token", UUIDGenerator.nextUUID(),
                "issued_time", System.currentTimeMillis(),
                "expire_time", System.currentTimeMillis()
        );
    }
}
