// Stand-in for the dayatang utility library's Assert (not served by Maven Central).
package org.dayatang.utils;

public final class Assert {

    private Assert() {
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
