package j;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the Facebook deep-link handler: a() logs the link in the activity's intent data,
 * and does nothing when there is none.
 */
public class c {
    private static final String TAG = "FacebookDeepLink";
    private final Activity activity;

    public c(Activity activity) {
        this.activity = activity;
    }

    public void a() {
        Uri link = activity.getIntent().getData();
        if (link != null) {
            Log.i(TAG, "deep link " + link);
        }
    }
}
