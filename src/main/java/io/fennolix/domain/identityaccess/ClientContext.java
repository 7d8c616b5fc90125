package io.fennolix.domain.identityaccess;

/**
 * Holds the client of the request that the current thread serves.
 */
public final class ClientContext {

    private static final ThreadLocal<Client> CURRENT = new ThreadLocal<>();

    private ClientContext() {
    }

    public static Client get() {
        return CURRENT.get();
    }

    public static void set(Client client) {
        CURRENT.set(client);
    }

    public static void unset() {
        CURRENT.remove();
    }
}
