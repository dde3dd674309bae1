/*
 * Gates android.util.Log behind one static flag that is on by default and decides whether debug,
 * info, warn and error write anything. isDebug exposes the same flag, so turning logging off also
 * turns off the debug-only paths elsewhere.
 */
package logging;

import android.util.Log;

/**
 * The app's one logger: each level writes to android.util.Log while output is enabled.
 */
public class Logger {
    /**
     * Static, so a setEnabled call affects every caller in the process.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Answers whether output is on; the ad and analytics code treat that as a debug build.
     */
    public static boolean isDebug() {
        return enabled;
    }

    /**
     * Alias for debug, so its output is written at debug level and is gated the same way.
     */
    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }
}
