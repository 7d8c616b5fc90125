package io.fennolix.domain.identityaccess;

import java.util.List;
import java.util.stream.Collectors;

/**
 * What an {@link Approver} grants: the client's identity and the scopes it asked for and got.
 */
public record ApproveResult(String tenantId, String clientId, String deviceId, String devicePlatform,
                            List<Scope> requestScopes, List<Scope> approvedScopes) {

    public List<String> requestScopesAsStringList() {
        return toStringList(requestScopes);
    }

    public List<String> approvedScopesAsStringList() {
        return toStringList(approvedScopes);
    }

    private static List<String> toStringList(List<Scope> scopes) {
        return scopes.stream().map(Scope::toString).collect(Collectors.toList());
    }
}
