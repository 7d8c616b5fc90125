package io.fennolix.domain.identityaccess;

import io.fennolix.domain.ApiException;
import io.fennolix.domain.ApiExceptionMetadata;

/**
 * Error code 10004: no approved scope of the client is allowed on the path.
 */
@ApiExceptionMetadata(code = 10004, message = "scope limited.")
public class ScopeLimitedException extends ApiException {
    private static final long serialVersionUID = 8856041218733562918L;
}
