package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the User Messaging Platform: consent is given once a consent form has been
 * dismissed, and is kept in the app's SharedPreferences so a restart keeps it. An update always
 * succeeds, answering on the main thread.
 */
public class ConsentInformation {
    private static final String PREFS = "ump_consent";
    private static final String KEY_CONSENT_GIVEN = "consent_given";

    public enum PrivacyOptionsRequirementStatus {
        /**
         * Only REQUIRED exists; the real enum also has NOT_REQUIRED and UNKNOWN.
         */
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }

    public boolean canRequestAds() {
        // False until a form has been dismissed, while the real check is also true where no
        // consent is required.
        return preferences.getBoolean(KEY_CONSENT_GIVEN, false);
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void reset() {
        preferences.edit().remove(KEY_CONSENT_GIVEN).apply();
    }

    void recordConsent() {
        preferences.edit().putBoolean(KEY_CONSENT_GIVEN, true).apply();
    }
}
