/*
 * Joins Jersey's request and response filter hooks in one class. The request hook calls
 * preRequest, which every subclass must supply, and the response hook calls afterRequest. Each
 * filter instance keeps one AntPathMatcher for its subclass to match paths with.
 */
package io.fennolix.gateway.filter;

import java.io.IOException;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

import org.apache.shiro.util.AntPathMatcher;

/**
 * Base of the API access filters: checks a request before it is served, and may clean up after it.
 */
public abstract class ApiAccessFilter implements ContainerRequestFilter, ContainerResponseFilter {

    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        preRequest(requestContext);
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException {
        afterRequest(requestContext, responseContext);
    }

    protected abstract void preRequest(ContainerRequestContext requestContext) throws IOException;

    /**
     * Empty by default, so a subclass that only checks requests need not override it.
     */
    protected void afterRequest(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException {
    }

    protected AntPathMatcher getPathMatcher() {
        return pathMatcher;
    }
}
