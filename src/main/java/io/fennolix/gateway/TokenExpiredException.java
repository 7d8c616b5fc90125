/*
 * API exception carrying error code 10013 and the message that a token has expired.
 */
package io.fennolix.gateway;

import io.fennolix.domain.ApiException;
import io.fennolix.domain.ApiExceptionMetadata;

@ApiExceptionMetadata(code = 10013, message = "token expired.")
public class TokenExpiredException extends ApiException {
    private static final long serialVersionUID = 953877035637427812L;
}
