package io.fennolix.domain;

/**
 * Base of the errors reported to API callers. Code and message come from the
 * {@link ApiExceptionMetadata} of the class that is thrown.
 */
public class ApiException extends RuntimeException {
    private static final long serialVersionUID = -2471566513465236081L;

    public int getCode() {
        return getMetadata().code();
    }

    @Override
    public String getMessage() {
        return getMetadata().message();
    }

    private ApiExceptionMetadata getMetadata() {
        return getClass().getAnnotation(ApiExceptionMetadata.class);
    }
}
