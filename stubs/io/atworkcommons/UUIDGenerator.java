// Stand-in for the atwork commons library's UUID generator.
package io.atworkcommons;

import java.util.UUID;

public final class UUIDGenerator {

    private UUIDGenerator() {
    }

    public static String nextUUID() {
        return UUID.randomUUID().toString();
    }
}
