/*
 * Connects an AdmobSdk wrapper to the AdManager interface. Load and show requests for banner,
 * interstitial ("pop") and rewarded ("video") ads go to the wrapper, and the wrapper's AdCallback
 * events go to an AdsListener. The wrapper exists only after setListener has run init. Until then,
 * the request methods do nothing, and the show methods report a failed close instead. The
 * activity, the wrapper and the banner height are static, so every instance shares them, and init
 * uses whichever activity was passed to a constructor most recently.
 */
package org.cocos2dx.javascript.ads;

import app.core.AdmobSdk;
import logging.Logger;

import callbacks.AdCallback;

import android.app.Activity;
import android.view.Gravity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdmobManager extends AdManager {
    private static String APP_ID = "YOUR_ADMOB_APP_ID";
    private static String AD_BANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static String AD_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private static String AD_VIDEO_ID = "YOUR_ADMOB_REWARDED_UNIT_ID";

    /**
     * Defaults to 100 until init replaces it with the height of the wrapper's adaptive AdSize.
     */
    public static int mBannerHeight = 100;
    public static boolean isInitBanner = false;
    public static boolean isInitInsert = false;

    public static String TAG = "AdmobManager";
    public AdsListener mListener;
    private static boolean isInitSuccess = false;
    private static AdmobSdk mAdmob;
    public static Activity mActivity;


    /**
     * Stored in a static field, so a constructor must run before setListener or init, or the
     * wrapper is built with a null activity.
     */
    public AdmobManager(Activity activity) {
        mActivity = activity;
    }

    public static void initAdmob() {
    }

    public static void initBanner() {
    }

    /**
     * Only sets the flag; no interstitial is created or loaded here.
     */
    public static void initInterstitial() {
        isInitInsert = true;
    }

    @Override
    public int getBannerHeight() {
        return mBannerHeight;
    }

    @Override
    public void hideBannerAd() {
        if (mAdmob != null) {
            mAdmob.hideBanner();
        }
    }

    @Override
    public void showBannerAd() {
        if (mAdmob != null) {
            // Only moves the wrapper's banner to the bottom of the screen; whatever else showing
            // involves happens inside AdmobSdk.
            mAdmob.setBannerGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void loadVideoAd() {
        if (mAdmob != null) {
            mAdmob.loadVideo();
        }
    }

    @Override
    public void showVideoAd() {
        if (mAdmob != null) {
            mAdmob.showVideo();
        } else {
            if (mListener != null) {
                mListener.onVideoClosed(false);
            }
        }
    }

    @Override
    public void loadPopAd() {
        if (mAdmob != null) {
            mAdmob.loadPopup();
        }
    }

    @Override
    public void showPopAd() {
        if (mAdmob != null) {
            mAdmob.showPopup();
        } else {
            if (mListener != null) {
                mListener.onPopClosed(false);
            }
        }
    }

    @Override
    public void setListener(AdsListener listener) {
        // The listener is assigned before init, because every callback registered in init calls
        // mListener without a null check.
        mListener = listener;
        init();
    }

    public void init() {
        // Each call builds a new wrapper and replaces any earlier one in the shared static field.
        mAdmob = new AdmobSdk(mActivity, new AdCallback() {
            @Override
            public void onRewardedLoaded(boolean success) {
                Logger.log(TAG, "videoAdLoadCallback: " + (success ? "true" : "false"));
                mListener.onVideoLoaded(success);
            }

            @Override
            public void onInterstitialOpened() {
                Logger.log(TAG, "popAdOpenedCallback ");
                mListener.onPopOpened(true);
            }

            @Override
            public void onRewardedShown(boolean success) {
                Logger.log(TAG, "videoAdOpenedCallback: " + (success ? "true" : "false"));
                mListener.onVideoOpened(success);
            }

            @Override
            public void onRewardedClosed(boolean success) {
                Logger.log(TAG, "videoAdCloseCallback: " + (success ? "true" : "false"));
                mListener.onVideoClosed(success);
            }

            @Override
            public void onInterstitialShown(boolean success) {
                Logger.log(TAG, "popAdCloseCallback: " + (success ? "true" : "false"));
                // The wrapper's interstitial "shown" result reaches the listener as a pop close
                // carrying the same flag.
                mListener.onPopClosed(success);
            }

            @Override
            public void onInterstitialLoaded(boolean success) {
                Logger.log(TAG, "popAdLoadCallback: " + (success ? "true" : "false"));
                mListener.onPopLoaded(success);
            }

            // Loaded ad objects are not kept here; only the boolean load callbacks are forwarded.
            @Override
            public void onInterstitialAvailable(InterstitialAd ad) {

            }

            @Override
            public void onRewardedAvailable(RewardedAd rewardedAd) {

            }

            @Override
            public void onInitialized() {
                Logger.log(TAG, "initSuccessCallback");
                mListener.onInitSuccess();
            }
        });

        // Locks the IDs when Logger reports a debug build.
        mAdmob.setIdLocked(Logger.isDebug());
        mAdmob.setPopupAdUnitId(AD_INTERSTITIAL_ID);
        mAdmob.setVideoAdUnitId(AD_VIDEO_ID);
        // With auto reload off, new ads load only when loadVideoAd or loadPopAd is called.
        mAdmob.setAutoReload(false);
        // Volume zero plus muted makes the ads play silently.
        MobileAds.setAppVolume(0);
        MobileAds.setAppMuted(true);
        AdSize size = mAdmob.getAdSize();
        // The adaptive banner's height in dp.
        mBannerHeight = size.getHeight();
        // Runs last so the IDs and settings are in place before initialization; completion arrives
        // through onInitialized.
        mAdmob.initAds();
    }
}
