/*
 * Wraps a MAX interstitial. The constructor posts creation to the UI thread, and that step sets
 * the listener and starts the first load. loadAd and showAd also post to the UI thread, and both
 * do nothing before creation has run. Showing without a ready ad starts a new load and reports a
 * display failure with a null ad.
 */
package org.cocos2dx.javascript.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class ApplovinAdPop {
    private String TAG = "ApplovinAdPop";
    private Activity mActivity;
    private MaxInterstitialAd interstitialAd;
    private String AD_POP_Id = "";
    private MaxAdListener mListener;

    public ApplovinAdPop(Activity activity, String id, MaxAdListener listener) {
        mActivity = activity;
        AD_POP_Id = id;
        mListener = listener;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createInterstitialAd();
            }
        });
    }

    /**
     * Called only from the constructor's UI-thread runnable.
     */
    void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(AD_POP_Id, mActivity);
        interstitialAd.setListener(mListener);

        interstitialAd.loadAd();
    }

    public void loadAd() {
        if (interstitialAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    interstitialAd.loadAd();
                }
            });
        }
    }

    public void showAd() {
        if (interstitialAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {

                    // Readiness is checked inside the runnable, so it reflects the ad's state when
                    // the task actually runs.
                    if (interstitialAd.isReady()) {
                        interstitialAd.showAd();
                    } else {
                        interstitialAd.loadAd();
                        // The null ad and null error tell this case apart from a real SDK display
                        // failure, which carries the ad.
                        mListener.onAdDisplayFailed(null, null);
                    }
                }
            });
        }
    }
}
