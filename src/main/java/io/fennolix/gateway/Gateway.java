/*
 * Builds and runs the HTTP server from string settings read from the bundled properties file,
 * where system properties override values. start turns lifetimes, transport URIs and client
 * entries into services and mounts two Jersey applications on one Jetty context: tokens at / and
 * tickets and endpoints at /api. Both applications share one snake_case JSON mapper and turn
 * ApiException into a 400 JSON body. The same TokenService goes to the token resource and to the
 * /api token filter, so tokens granted at /token are the ones /api accepts.
 */
package io.fennolix.gateway;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableMap;

import io.atwork.clientcenter.api.LogService;
import io.atworkplatform.sessioncenter.discovery.DiscoveryService;
import io.atworkplatform.sessioncenter.discovery.TransportInstance;
import io.atworkplatform.tokencenter.api.TicketService;
import io.atworkplatform.tokencenter.api.TokenService;
import io.atworkplatform.usercenter.api.DeviceService;
import io.fennolix.domain.ApiException;
import io.fennolix.domain.identityaccess.ClientCredentialsApprover;
import io.fennolix.gateway.filter.ApiScopeFilter;
import io.fennolix.gateway.filter.ApiTokenFilter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.ExceptionMapper;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

/**
 * Starts the gateway: the token application at /, and the ticket and endpoint application at /api
 * behind the token and scope filters.
 */
public class Gateway {

    /**
     * Uses snake_case names, so tenantId reads and writes as tenant_id. Fields are read directly
     * whatever their visibility, so classes need no getters.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    public static void main(String[] args) throws Exception {
        start(loadSettings()).join();
    }

    /**
     * gateway.properties from the classpath; a system property of the same name overrides a value.
     */
    public static Properties loadSettings() throws IOException {
        Properties settings = new Properties();
        // If the resource is absent, load is given null and throws. The try block closes the
        // stream either way.
        try (InputStream in = Gateway.class.getResourceAsStream("/gateway.properties")) {
            settings.load(in);
        }
        // Only names already in the file can be overridden. For example, -Dgateway.port=9090
        // replaces the file's port, while a system property with a new name is ignored.
        for (String name : settings.stringPropertyNames()) {
            settings.setProperty(name, System.getProperty(name, settings.getProperty(name)));
        }
        return settings;
    }

    public static Server start(Properties settings) throws Exception {
        // A missing or non-numeric setting makes parseLong throw, so the server never starts.
        TokenService tokenService = new TokenService(Long.parseLong(settings.getProperty("gateway.token.lifetime")));
        TicketService ticketService = new TicketService(Long.parseLong(settings.getProperty("gateway.ticket.lifetime")));
        DiscoveryService discoveryService = new DiscoveryService(parseTransports(settings.getProperty("gateway.transports")));
        TokenResource tokenResource = new TokenResource(tokenService,
                List.of(new ClientCredentialsApprover(settings.getProperty("gateway.clients"))));
        tokenResource.setLogService(new LogService());
        ApiScopeFilter scopeFilter = new ApiScopeFilter();
        scopeFilter.setScopeDefinitions(settings.getProperty("gateway.scopes"));

        ServletContextHandler context = new ServletContextHandler();
        // The servlet with the longest matching path wins, so /api/... goes to the second
        // application and everything else, such as /token, goes to this one.
        context.addServlet(application(tokenResource), "/*");
        // The token and scope filters are registered only in this application, so they guard /api
        // and not the token endpoints.
        context.addServlet(application(new TicketResource(ticketService),
                new EndpointResource(new DeviceService(), discoveryService),
                new ApiTokenFilter(tokenService), scopeFilter), "/api/*");
        Server server = new Server(Integer.parseInt(settings.getProperty("gateway.port")));
        server.setHandler(context);
        server.start();
        return server;
    }

    private static List<TransportInstance> parseTransports(String transports) {
        return Splitter.on(',').trimResults().omitEmptyStrings().splitToStream(transports)
                .map(URI::create)
                .map(uri -> new TransportInstance(uri.getScheme(), uri.getHost(), uri.getPort()))
                .collect(Collectors.toList());
    }

    private static ServletHolder application(Object... components) {
        ResourceConfig config = new ResourceConfig().registerInstances(components)
                .register(new JsonMapperResolver()).register(new ApiExceptionMapper());
        return new ServletHolder(new ServletContainer(config));
    }

    static class JsonMapperResolver implements ContextResolver<ObjectMapper> {
        @Override
        public ObjectMapper getContext(Class<?> type) {
            return MAPPER;
        }
    }

    /**
     * Answers an ApiException with HTTP 400 and its code and message.
     */
    static class ApiExceptionMapper implements ExceptionMapper<ApiException> {
        @Override
        public Response toResponse(ApiException exception) {
            // For example, ClientNotFoundException answers 400 with code 10002 and message "client
            // not found.".
            return Response.status(Response.Status.BAD_REQUEST).type(MediaType.APPLICATION_JSON)
                    .entity(ImmutableMap.of("code", exception.getCode(), "message", exception.getMessage()))
                    .build();
        }
    }
}
