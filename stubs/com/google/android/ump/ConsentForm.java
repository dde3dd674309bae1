package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform: the consent form's dismissal listener.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
