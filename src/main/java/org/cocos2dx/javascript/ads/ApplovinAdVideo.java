/*
 * Wraps a MAX rewarded ad in the same way ApplovinAdPop wraps an interstitial. The constructor
 * posts creation to the UI thread, that step sets the listener and starts a load, and loadAd and
 * showAd post to the UI thread. The ad object comes from MaxRewardedAd.getInstance for the unit ID
 * instead of a constructor.
 */
package org.cocos2dx.javascript.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class ApplovinAdVideo {
    private String TAG = "ApplovinAdVideo";
    private Activity mActivity;
    private MaxRewardedAd rewardedAd;
    private String AD_VIDEO_Id = "";
    private MaxRewardedAdListener mListener;

    public ApplovinAdVideo(Activity activity, String id, MaxRewardedAdListener listener) {
        mActivity = activity;
        AD_VIDEO_Id = id;
        mListener = listener;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createRewardedAd();
            }
        });
    }

    void createRewardedAd() {
        // Obtained from the SDK per unit ID and activity instead of being constructed.
        rewardedAd = MaxRewardedAd.getInstance(AD_VIDEO_Id, mActivity);
        rewardedAd.setListener(mListener);

        // The first load starts right after the listener is attached, so its load callback reaches
        // the listener.
        rewardedAd.loadAd();
    }

    public void loadAd() {
        if (rewardedAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Posted to the UI thread like creation, so it runs after any pending creation
                    // task.
                    rewardedAd.loadAd();
                }
            });
        }
    }

    /**
     * When no ad is ready, a load starts and a display failure is reported with a null ad and a
     * null error, as ApplovinAdPop does.
     */
    public void showAd() {
        // Before creation has run this is a no-op, and no listener call is made.
        if (rewardedAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (rewardedAd.isReady()) {
                        rewardedAd.showAd();
                    } else {
                        rewardedAd.loadAd();
                        mListener.onAdDisplayFailed(null, null);
                    }
                }
            });
        }
    }
}
