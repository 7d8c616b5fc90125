/*
 * Runs the whole gateway in-process over HTTP. Three servers start once on free ports: one with
 * the bundled settings unchanged, one with tickets that expire at once and no transports, and one
 * with tokens that expire at once. All three are stopped after the tests. Each test sends JSON and
 * checks either the JSON reply or the error code in a 400 body. Tokens and tickets come from the
 * real endpoints through the token and ticketId helpers, so most tests depend on /token working.
 */
package io.fennolix.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each job over HTTP, against gateways that {@link Gateway} starts from the shipped settings.
 */
class GatewayTest {

    /**
     * Bodies use snake_case keys. APP asks for the app scope with no device, and USER asks for the
     * user scope with a device id and platform.
     */
    private static final String APP = "{\"tenant_id\":\"acme\",\"client_id\":\"backend\",\"client_secret\":\"backend-secret\","
            + "\"grant_type\":\"client_credentials\",\"scope\":\"app\"}";
    private static final String USER = "{\"tenant_id\":\"acme\",\"client_id\":\"mobile\",\"client_secret\":\"mobile-secret\","
            + "\"grant_type\":\"client_credentials\",\"scope\":\"user\",\"device_id\":\"phone-1\",\"device_platform\":\"ios\"}";

    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final List<Server> SERVERS = new ArrayList<>();
    private static String gateway;
    /** Tickets expire at once and no transport is configured. */
    private static String bareGateway;
    private static String expiringTokenGateway;

    @BeforeAll
    static void startGateways() throws Exception {
        gateway = start();
        bareGateway = start("gateway.ticket.lifetime", "0", "gateway.transports", "");
        expiringTokenGateway = start("gateway.token.lifetime", "0");
    }

    @AfterAll
    static void stopGateways() throws Exception {
        for (Server server : SERVERS) {
            server.stop();
        }
    }

    @Test
    void grantsTokens() throws Exception {
        JsonNode token = call("POST", gateway + "/token", APP, 200);
        assertEquals(36, token.get("refresh_token").asText().length());
        // This fixed gap ties the check to the shipped settings.
        assertEquals(7200000, token.get("expire_time").asLong() - token.get("issued_time").asLong());
        // Renaming tenant_id to tenant drops that parameter, which gives 10001, and a wrong secret
        // gives 10002.
        assertEquals(10001, error("POST", gateway + "/token", APP.replace("tenant_id", "tenant")));
        assertEquals(10002, error("POST", gateway + "/token", APP.replace("backend-secret", "wrong")));
    }

    @Test
    void grantsTemporaryTokens() throws Exception {
        assertEquals(36, call("POST", gateway + "/token/temporary", null, 200).get("temporary_token").asText().length());
    }

    @Test
    void grantsTickets() throws Exception {
        JsonNode ticket = call("POST", gateway + "/api/ticket?access_token=" + token(gateway, USER), null, 200);
        assertEquals(300000, ticket.get("expire_time").asLong() - ticket.get("issued_time").asLong());
    }

    @Test
    void looksUpTickets() throws Exception {
        // The ticket is granted with a USER token but read with an APP token, so the reply shows
        // the granting client's tenant, client and device.
        JsonNode ticket = call("GET", gateway + "/api/ticket/" + ticketId(gateway) + "?access_token=" + token(gateway, APP), null, 200);
        assertEquals("acme", ticket.get("tenant_id").asText());
        assertEquals("mobile", ticket.get("client_id").asText());
        assertEquals("phone-1", ticket.get("device_id").asText());
        assertEquals(10016, error("GET", gateway + "/api/ticket/unknown?access_token=" + token(gateway, APP), null));
        // The ticket lifetime is 0 on bareGateway, so a ticket it has just granted gives 10015,
        // unlike the unknown id's 10016.
        String expired = bareGateway + "/api/ticket/" + ticketId(bareGateway) + "?access_token=" + token(bareGateway, APP);
        assertEquals(10015, error("GET", expired, null));
    }

    @Test
    void givesBoundDevicesTheirEndpoint() throws Exception {
        String body = "{\"push_token\":\"push-1\",\"push_enabled\":true,\"system_model\":\"phone\",\"compress_type\":1}";
        JsonNode endpoint = call("POST", gateway + "/api/endpoint?access_token=" + token(gateway, USER), body, 200);
        // The endpoint comes from the shipped gateway.transports. bareGateway has none, so the
        // same call there gives 10014.
        assertEquals("tcp://localhost:7100", endpoint.get("session_endpoint").asText());
        assertEquals(36, endpoint.get("session_secret").asText().length());
        assertEquals(10014, error("POST", bareGateway + "/api/endpoint?access_token=" + token(bareGateway, USER), body));
    }

    @Test
    void guardsTheApiWithAccessTokens() throws Exception {
        // A missing access_token gives 10012, an unknown one gives 10011, and a token from the
        // zero-lifetime gateway gives 10013.
        assertEquals(10012, error("POST", gateway + "/api/ticket", null));
        assertEquals(10011, error("POST", gateway + "/api/ticket?access_token=unknown", null));
        String expired = token(expiringTokenGateway, USER);
        assertEquals(10013, error("POST", expiringTokenGateway + "/api/ticket?access_token=" + expired, null));
    }

    @Test
    void guardsTheApiWithScopes() throws Exception {
        // An APP token passes the token check but not the scope check on /api/endpoint.
        assertEquals(10004, error("POST", gateway + "/api/endpoint?access_token=" + token(gateway, APP), "{}"));
    }

    /**
     * Overrides come as name, value pairs, such as start("gateway.token.lifetime", "0"), so an odd
     * count throws. The real port is read back from the first connector.
     */
    private static String start(String... overrides) throws Exception {
        Properties settings = Gateway.loadSettings();
        settings.setProperty("gateway.port", "0");
        for (int i = 0; i < overrides.length; i += 2) {
            settings.setProperty(overrides[i], overrides[i + 1]);
        }
        Server server = Gateway.start(settings);
        SERVERS.add(server);
        return "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    private static String token(String base, String request) throws Exception {
        return call("POST", base + "/token", request, 200).get("access_token").asText();
    }

    private static String ticketId(String base) throws Exception {
        return call("POST", base + "/api/ticket?access_token=" + token(base, USER), null, 200).get("ticket_id").asText();
    }

    private static int error(String method, String url, String body) throws Exception {
        return call(method, url, body, 400).get("code").asInt();
    }

    /**
     * A null body is sent as an empty body. A status other than the expected one fails with the
     * reply body as the message, and a reply that is not JSON makes readTree throw.
     */
    private static JsonNode call(String method, String url, String body, int status) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build();
        HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        assertEquals(status, response.statusCode(), response.body());
        return MAPPER.readTree(response.body());
    }
}
