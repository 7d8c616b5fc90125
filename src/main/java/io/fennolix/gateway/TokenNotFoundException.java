/*
 * API exception carrying error code 10011 and the message that no matching token was found.
 */
package io.fennolix.gateway;

import io.fennolix.domain.ApiException;
import io.fennolix.domain.ApiExceptionMetadata;

@ApiExceptionMetadata(code = 10011, message = "token not found.")
public class TokenNotFoundException extends ApiException {
    private static final long serialVersionUID = 1508423451948675016L;
}
