/*
 * Rejects a request whose path falls under a configured scope definition unless the client in
 * ClientContext is approved for at least one of that definition's scopes. Definitions arrive as
 * one text block through setScopeDefinitions and are parsed into an ordered immutable list.
 * preRequest matches the absolute path against that list with the base class path matcher. At
 * priority 2 it runs after priority-1 request filters, so a client must already be in
 * ClientContext.
 */
package io.fennolix.gateway.filter;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import io.fennolix.domain.identityaccess.Client;
import io.fennolix.domain.identityaccess.ClientContext;
import io.fennolix.domain.identityaccess.ClientNotFoundException;
import io.fennolix.domain.identityaccess.Scope;
import io.fennolix.domain.identityaccess.ScopeLimitedException;
import io.fennolix.domain.identityaccess.Scopes;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Priority;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.PreMatching;

/**
 * API Scope过滤器
 */
@PreMatching
@Priority(2)
public class ApiScopeFilter extends ApiAccessFilter {

    private static final int PATTERN_GROUP = 1;
    private static final int SCOPE_GROUP = 2;

    private static final Pattern SCOPE_DEF_PATTERN = Pattern.compile("(\\S+)\\s+=\\s+((?:all|app|user)(?:\\s*,\\s*(?:all|app|user))*)");

    /**
     * Empty until configured, so every path passes the scope check.
     */
    private List<ScopeDefinition> scopeDefinitions = Collections.emptyList();

    @Override
    protected void preRequest(ContainerRequestContext requestContext) throws IOException {
        Client client = ClientContext.get();
        // Checked before the path, so even paths without a definition fail when no client is set.
        if (null == client) {
            throw new ClientNotFoundException();
        }
        String path = requestContext.getUriInfo().getAbsolutePath().getPath();
        ScopeDefinition scopeDefinition = getScopeDefinition(path);
        if (null == scopeDefinition) {
            //其它不在Scope范围内的URL可以直接调用
            return;
        }
        List<Scope> approvedScopes = client.approvedScopes();
        if (!isClientScopeApproved(approvedScopes, scopeDefinition.scopes)) {
            throw new ScopeLimitedException();
        }
    }

    private boolean isClientScopeApproved(List<Scope> approvedScopes, List<Scope> scopes) {
        return scopes.stream().anyMatch(approvedScopes::contains);
    }

    private ScopeDefinition getScopeDefinition(String path) {
        // The earliest matching definition wins, so narrower patterns must be listed before
        // broader ones.
        return scopeDefinitions.stream().filter(def -> getPathMatcher().matches(def.pattern, path)).findFirst().orElse(null);
    }

    public void setScopeDefinitions(String scopeDefinitions) {
        this.scopeDefinitions = parseScopeDefinitions(scopeDefinitions);
    }

    private List<ScopeDefinition> parseScopeDefinitions(String scopeDefinitions) {
        Matcher matcher = SCOPE_DEF_PATTERN.matcher(scopeDefinitions);
        List<ScopeDefinition> definitions = Lists.newLinkedList();
        while (matcher.find()) {
            String pattern = matcher.group(PATTERN_GROUP);
            List<Scope> scopes = Scopes.parseMulti(matcher.group(SCOPE_GROUP));
            definitions.add(new ScopeDefinition(pattern, scopes));
        }
        return ImmutableList.copyOf(definitions);
    }

    static class ScopeDefinition {
        String pattern;
        List<Scope> scopes;

        ScopeDefinition(String pattern, List<Scope> scopes) {
            this.pattern = pattern;
            this.scopes = scopes;
        }
    }
}
