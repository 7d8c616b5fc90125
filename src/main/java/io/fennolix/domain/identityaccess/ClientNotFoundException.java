package io.fennolix.domain.identityaccess;

import io.fennolix.domain.ApiException;
import io.fennolix.domain.ApiExceptionMetadata;

/**
 * Error code 10002: the calling client is not known.
 */
@ApiExceptionMetadata(code = 10002, message = "client not found.")
public class ClientNotFoundException extends ApiException {
    private static final long serialVersionUID = -7358019232846218513L;
}
