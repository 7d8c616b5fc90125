package io.fennolix.domain.identityaccess;

/**
 * Decides whether a client gets the token it asks for.
 */
public interface Approver {

    boolean supports(ApproveRequest request);

    ApproveResult approve(ApproveRequest request);
}
