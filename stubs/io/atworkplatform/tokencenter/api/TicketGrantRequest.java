// Stand-in for the token center's ticket grant request.
package io.atworkplatform.tokencenter.api;

public record TicketGrantRequest(String tenantId, String clientId, String deviceId) {
}
