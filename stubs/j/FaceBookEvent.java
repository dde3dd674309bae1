package j;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Facebook app-events logger: each event is written to the Android log under
 * this tag.
 */
public class FaceBookEvent {
    private static final String TAG = "FacebookEvents";

    public FaceBookEvent(Activity activity) {
    }

    public void logEvent(String name) {
        Log.i(TAG, "event " + name);
    }

    public void logEvent(String name, String json) {
        Log.i(TAG, "event " + name + " " + json);
    }
}
