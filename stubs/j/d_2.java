package j;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Facebook app-events logger: each event is written to the Android log under
 * this tag.
 */
public class d_2 {
    private static final String TAG = "FacebookEvents";

    public d_2(Activity activity) {
    }

    public void a(String name) {
        Log.i(TAG, "event " + name);
    }

    public void a(String name, String json) {
        Log.i(TAG, "event " + name + " " + json);
    }
}
