// Stand-in for the token center's ticket.
package io.atworkplatform.tokencenter.api;

public record Ticket(String ticketId, String tenantId, String clientId, String deviceId, long issuedTime, long expireTime) {

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }
}
