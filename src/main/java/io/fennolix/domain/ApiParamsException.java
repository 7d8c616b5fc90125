package io.fennolix.domain;

/**
 * Error code 10001: a request parameter is missing or invalid.
 */
@ApiExceptionMetadata(code = 10001, message = "invalid params.")
public class ApiParamsException extends ApiException {
    private static final long serialVersionUID = 3264501190546382174L;
}
