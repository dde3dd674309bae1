package n0;

import android.content.Context;

/**
 * Stand-in for the Firebase app: the one initialised app of the process, created on the first call.
 */
public class e_2 {
    private static e_2 instance;

    public static synchronized e_2 p(Context context) {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }
}
