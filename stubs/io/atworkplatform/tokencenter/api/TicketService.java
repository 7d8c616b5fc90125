// Stand-in for the token center's ticket service: keeps the tickets it grants in memory.
package io.atworkplatform.tokencenter.api;

import io.atworkcommons.UUIDGenerator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TicketService {

    private final Map<String, Ticket> tickets = new ConcurrentHashMap<>();
    private final long lifetimeMillis;

    public TicketService(long lifetimeMillis) {
        this.lifetimeMillis = lifetimeMillis;
    }

    public Ticket grant(TicketGrantRequest request) {
        long now = System.currentTimeMillis();
        Ticket ticket = new Ticket(UUIDGenerator.nextUUID(), request.tenantId(), request.clientId(), request.deviceId(),
                now, now + lifetimeMillis);
        tickets.put(ticket.ticketId(), ticket);
        return ticket;
    }

    /**
     * The ticket with that id, expired or not; null when there is none.
     */
    public Ticket get(TicketGetRequest request) {
        return tickets.get(request.ticketId());
    }
}
