/*
 * Exception with error code 10015, thrown by TicketResource when a looked-up ticket reports itself
 * expired.
 */
package io.fennolix.gateway;

import io.fennolix.domain.ApiException;
import io.fennolix.domain.ApiExceptionMetadata;

@ApiExceptionMetadata(code = 10015, message = "ticket expired.")
public class TicketExpiredException extends ApiException {
    private static final long serialVersionUID = -6032627373363399740L;
}
