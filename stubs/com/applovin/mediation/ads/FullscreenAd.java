package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Stand-in for the AppLovin MAX SDK: what the interstitial and the rewarded ad share. A load
 * answers on the main thread (an ad for a non-empty unit id, a failure for an empty one); a
 * loaded ad shows once, displayed then hidden.
 */
abstract class FullscreenAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Activity activity;
    MaxAdListener listener;
    private MaxAd loadedAd;

    FullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadedAd = null;
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "Empty ad unit id"));
            } else {
                loadedAd = new MaxAd(screenSize());
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        mainHandler.post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(new MaxAd(screenSize()), new MaxError(-2, "No ad is ready"));
                return;
            }
            // onAdHidden follows straight after onAdDisplayed in the same posted task; in the SDK
            // it comes only when the user closes the ad.
            listener.onAdDisplayed(ad);
            onShown(ad);
            listener.onAdHidden(ad);
        });
    }

    /** Runs between displayed and hidden. */
    void onShown(MaxAd ad) {
    }

    private AppLovinSdkUtils.Size screenSize() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AppLovinSdkUtils.Size(Math.round(metrics.widthPixels / metrics.density),
                Math.round(metrics.heightPixels / metrics.density));
    }
}
