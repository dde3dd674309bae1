/*
 * Gathers user consent through Google's User Messaging Platform and starts the ad SDK once consent
 * lets ads be requested. init stores the activity, requests a consent information update, then
 * reads the stored IABTCF_SpecialFeaturesOptIns string from default shared preferences. When the
 * update succeeds, the consent form is loaded and shown if needed. After it closes, the cached
 * opt-in value is filled in and the ad SDK is started on a background thread at most once. Later,
 * the privacy options form can be shown; a dismissal without error and with a non-"0" value
 * notifies the script side and requests a rewarded video load. All state is static, so init must
 * run before the other methods.
 */
package org.cocos2dx.javascript.cmp;

import logging.Logger;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.SdkManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CmpUtility {
    private static String TAG = CmpUtility.class.getSimpleName();
    /**
     * CMP
     * */
    private static ConsentInformation consentInformation;
    private static SharedPreferences mPreferences= null;
    private static Activity mActivity;
    /**
     * Keeps the SDK start to a single run even when both the immediate check in
     * updateConsentInformation and the form callback find that ads are allowed.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Only the exact value "0" makes isPrivacyOptionsRequired report true.
     */
    private static String IABTCF_SpecialFeaturesOptIns = "";

    public static void init(Activity activity)
    {
        // Must be assigned first, because updateConsentInformation builds its request and reads
        // consent information with this activity.
        mActivity = activity;
        updateConsentInformation();

        mPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing key gives an empty string here; the form callback later turns that into "0".
        IABTCF_SpecialFeaturesOptIns = mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "");
        Logger.info(TAG, String.format("IABTCF_SpecialFeaturesOptIns = %s", IABTCF_SpecialFeaturesOptIns));
    }
    private static void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so the first caller sees false and continues,
        // while every later caller returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        Logger.debug(TAG, "initializeMobileAdsSdk =");

        // SdkManager.init runs off the calling thread, so the consent callbacks are not held up by
        // SDK startup.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        SdkManager.init(mActivity,false);
                    }
                })
                .start();

    }

    public static boolean isPrivacyOptionsRequired() {
        // Before init has fetched consent information, no privacy options entry is offered.
        if (consentInformation == null) {
            return false;
        }
        // With stored opt-ins "0" and status REQUIRED this returns true; with "1" it returns false
        // whatever the status is.
        return IABTCF_SpecialFeaturesOptIns.equals( "0") &&
                consentInformation.getPrivacyOptionsRequirementStatus()
                        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }
    private static void loadForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                mActivity,
                loadAndShowError -> {
                    if (loadAndShowError != null) {
                        Logger.info(TAG, String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                    }

                    // Fills the value only when init found nothing stored, so a missing key
                    // becomes "0".
                    if(IABTCF_SpecialFeaturesOptIns.isEmpty()){
                        IABTCF_SpecialFeaturesOptIns =  mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "0");
                    }

                    // Checked whether or not the form reported an error.
                    if (consentInformation.canRequestAds()) {
                        Logger.debug(TAG, "loadForm initializeMobileAdsSdk 1=");
                        initializeMobileAdsSdk();
                    }
                });

    }
    public static void reset() {
        // Does nothing before init.
        if(consentInformation != null) {
            consentInformation.reset();
        }
    }
    public static void showPrivacyOptionsForm() {
        // The form is shown on the UI thread, so this method can be called from another thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.showPrivacyOptionsForm(
                        mActivity,
                        new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(FormError formError) {
                                handlePrivacyOptionsResult(formError);
                            }
                        });
            }
        });

    }
    private static void handlePrivacyOptionsResult(FormError formError) {
        // A dismissal with an error leaves the cached value unchanged and triggers nothing.
        if (formError == null) {
            IABTCF_SpecialFeaturesOptIns = mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "0");
            Logger.debug(TAG, String.format(" showPrivacyOptionsForm IABTCF_SpecialFeaturesOptIns = %s", IABTCF_SpecialFeaturesOptIns));
            // After the form closes, only a non-"0" value notifies the script side and calls
            // SdkManager.LoadAdmobRwardVideo.
            if(!IABTCF_SpecialFeaturesOptIns.equals( "0")) {
                showPrivacyOptionsFormCB();
                SdkManager.LoadAdmobRwardVideo();
            }
        }
    }
    private static void showPrivacyOptionsFormCB() {
        // The script call is posted to the Cocos GL thread instead of running on the dismiss
        // callback's thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.showPrivacyOptionsFormCB();");
            }
        });
    }


    private static void updateConsentInformation() {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(mActivity)
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);
        // On success this continues to loadForm; a failure is only logged, and the check below
        // still runs.
        consentInformation.requestConsentInfoUpdate(
                mActivity,
                params,
                () -> loadForm(),
                formError -> Logger.info(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()))
        );

        // Runs right after the asynchronous request is sent and uses the consent state already
        // stored, so ads can start without waiting for the form.
        if (consentInformation.canRequestAds()) {
            Logger.debug(TAG, "loadForm initializeMobileAdsSdk 0=");
            initializeMobileAdsSdk();
        }
    }
}
