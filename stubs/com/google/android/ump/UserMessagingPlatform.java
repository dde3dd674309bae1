package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the User Messaging Platform: no form is shown; each form is dismissed at once on
 * the main thread with no error, which records consent.
 */
public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        dismiss(activity, listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        dismiss(activity, listener);
    }

    private static void dismiss(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Consent is recorded for the privacy options form as well, and the error passed is
            // always null, with no user choice involved.
            getConsentInformation(activity).recordConsent();
            Log.i("UserMessagingPlatform", "consent form dismissed");
            listener.onConsentFormDismissed(null);
        });
    }
}
