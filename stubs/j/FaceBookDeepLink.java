package j;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the Facebook deep-link handler: handleDeepLink() logs the link in the activity's intent data,
 * and does nothing when there is none.
 */
public class FaceBookDeepLink {
    private static final String TAG = "FacebookDeepLink";
    private final Activity activity;

    public FaceBookDeepLink(Activity activity) {
        this.activity = activity;
    }

    public void handleDeepLink() {
        Uri link = activity.getIntent().getData();
        if (link != null) {
            Log.i(TAG, "deep link " + link);
        }
    }
}
