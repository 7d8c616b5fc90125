package io.fennolix.domain.identityaccess;

import io.fennolix.domain.ApiException;
import io.fennolix.domain.ApiExceptionMetadata;

/**
 * Error code 10003: no approver supports the token request.
 */
@ApiExceptionMetadata(code = 10003, message = "approver not found.")
public class ApproverNotFoundException extends ApiException {
    private static final long serialVersionUID = 4125785004421337316L;
}
