/*
 * Decides whether the app runs on an emulator by OR-ing string tests on the build fingerprint,
 * model, hardware and product, so any one match is enough: a PRODUCT starting with "sdk" makes it
 * true on its own.
 */
package app.core;

import android.content.Context;
import android.os.Build;

public class Utils {
    /**
     * True on an emulator build, judged from the android.os.Build fields; false on a device.
     */
    public static boolean isTestDevice(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
