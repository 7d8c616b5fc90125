/*
 * Approves a client-credentials request only when its tenant, client and secret, in that order,
 * match one entry parsed from the settings string. The constructor splits that string on commas,
 * drops blank entries, and splits each entry on colons into a trimmed list. approve() looks up a
 * three-item list in that set and grants exactly the requested scopes.
 */
package io.fennolix.domain.identityaccess;

import com.google.common.base.Splitter;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Approves the client credentials grant of registered clients, with the scopes they ask for.
 */
public class ClientCredentialsApprover implements Approver {

    private final Set<List<String>> clients;

    /**
     * @param clients comma-separated entries tenant_id:client_id:client_secret
     */
    public ClientCredentialsApprover(String clients) {
        this.clients = Splitter.on(',').trimResults().omitEmptyStrings().splitToStream(clients)
                .map(Splitter.on(':').trimResults()::splitToList)
                .collect(Collectors.toSet());
    }

    @Override
    public boolean supports(ApproveRequest request) {
        return request.grantType() == GrantType.CLIENT_CREDENTIALS;
    }

    @Override
    public ApproveResult approve(ApproveRequest request) {
        // List equality compares items in order, so an entry with more or fewer than three parts,
        // such as "acme:backend", never matches.
        if (!clients.contains(Arrays.asList(request.tenantId(), request.clientId(), request.clientSecret()))) {
            throw new ClientNotFoundException();
        }
        return new ApproveResult(request.tenantId(), request.clientId(), request.deviceId(), request.devicePlatform(),
                request.requestScopes(), request.requestScopes());
    }
}
