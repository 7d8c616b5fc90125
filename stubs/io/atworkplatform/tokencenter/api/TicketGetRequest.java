// Stand-in for the token center's ticket look-up request.
package io.atworkplatform.tokencenter.api;

public record TicketGetRequest(String ticketId) {
}
