/*
 * Parameter exception carrying error code 10012 and a token-missing message; its parent is
 * ApiParamsException, not ApiException.
 */
package io.fennolix.gateway;

import io.fennolix.domain.ApiExceptionMetadata;
import io.fennolix.domain.ApiParamsException;

@ApiExceptionMetadata(code = 10012, message = "token missing.")
public class TokenMissingException extends ApiParamsException {
    private static final long serialVersionUID = 5222697643470778761L;
}
