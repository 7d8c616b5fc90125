/*
 * Exposes ticket operations under /ticket, backed by the single ticket service given to the
 * constructor. POST issues a ticket for the client found in ClientContext, using its tenant,
 * client and device ids, and returns the ticket id with its issue and expiry times. GET
 * /{ticketId} resolves a ticket and returns the tenant, client and device it was granted to. It
 * rejects unknown and expired tickets with separate exceptions.
 */
package io.fennolix.gateway;

import com.google.common.collect.ImmutableMap;

import io.fennolix.domain.identityaccess.Client;
import io.fennolix.domain.identityaccess.ClientContext;
import io.fennolix.domain.identityaccess.ClientNotFoundException;
import io.atworkplatform.tokencenter.api.Ticket;
import io.atworkplatform.tokencenter.api.TicketGetRequest;
import io.atworkplatform.tokencenter.api.TicketGrantRequest;
import io.atworkplatform.tokencenter.api.TicketService;

import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.dayatang.utils.Assert;

@Path("/ticket")
public class TicketResource {

    private TicketService ticketService;

    public TicketResource(TicketService ticketService) {
        // The service is checked once here; the handlers below call it without any further null
        // check.
        Assert.notNull(ticketService, "ticketService must not be null.");
        this.ticketService = ticketService;
    }

    @GET
    @Path("/{ticketId}")
    @Produces({MediaType.APPLICATION_JSON})
    public Map<String, Object> getTicket(@PathParam("ticketId") String ticketId) {
        TicketGetRequest request = new TicketGetRequest(ticketId);
        Ticket ticket = ticketService.get(request);
        if (null == ticket) {
            throw new TicketNotFoundException();
        }
        // This must follow the null check, because isExpired is called on the returned ticket. An
        // expired ticket yields TicketExpiredException and discloses none of its ids.
        if (ticket.isExpired()) {
            throw new TicketExpiredException();
        }
        return ImmutableMap.of(
                "tenant_id", ticket.tenantId(),
                "client_id", ticket.clientId(),
                "device_id", ticket.deviceId()
        );
    }

    @POST
    @Produces({MediaType.APPLICATION_JSON})
    public Map<String, Object> grantTicket() {
        Client client = ClientContext.get();
        if (null == client) {
            throw new ClientNotFoundException();
        }
        // No request input is read, so the ticket is tied entirely to the identity of the client
        // in context.
        TicketGrantRequest request = new TicketGrantRequest(client.tenantId(), client.clientId(), client.deviceId());
        Ticket ticket = ticketService.grant(request);
        return ImmutableMap.of(
                "ticket_id", ticket.ticketId(),
                "issued_time", ticket.issuedTime(),
                "expire_time", ticket.expireTime()
        );
    }

}
