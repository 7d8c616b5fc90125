// Stand-in for the atwork commons library's logger facade, writing through java.util.logging.
package io.atworkcommons.logging;

import java.util.logging.Logger;

public final class Loggers {

    private static final Loggers ME = new Loggers();

    public static Loggers me() {
        return ME;
    }

    public void warn(Class<?> type, String message) {
        Logger.getLogger(type.getName()).warning(message);
    }
}
