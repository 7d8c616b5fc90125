/*
 * Exception with error code 10016, thrown by TicketResource when the ticket service returns no
 * ticket.
 */
package io.fennolix.gateway;

import io.fennolix.domain.ApiException;
import io.fennolix.domain.ApiExceptionMetadata;

@ApiExceptionMetadata(code = 10016, message = "ticket not found.")
public class TicketNotFoundException extends ApiException {
    private static final long serialVersionUID = 763039895911862886L;
}
