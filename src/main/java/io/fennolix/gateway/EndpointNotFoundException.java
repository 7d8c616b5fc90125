/*
 * Exception carrying error code 10014, thrown when no transport instance matches a client's
 * endpoint.
 */
package io.fennolix.gateway;

import io.fennolix.domain.ApiException;
import io.fennolix.domain.ApiExceptionMetadata;

@ApiExceptionMetadata(code = 10014, message = "endpoint not found.")
public class EndpointNotFoundException extends ApiException {
    private static final long serialVersionUID = 7864410063598467250L;
}
