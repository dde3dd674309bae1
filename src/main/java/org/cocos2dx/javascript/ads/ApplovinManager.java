/*
 * Implements AdManager with AppLovin MAX. setListener initializes the SDK, and the banner, pop and
 * video wrappers are created lazily by the first matching load call. Each wrapper gets an
 * anonymous MAX listener that turns SDK events into AdsListener calls. The rewarded flow tracks
 * the reward in isSuccessPlayed: each show resets it, onUserRewarded sets it, and the close
 * reports it. After a pop closes or fails to display, it reloads only while isPopAutoLoad is true,
 * but the video always reloads. setListener must run before any load, because the listeners use
 * mListener without checks.
 */
package org.cocos2dx.javascript.ads;

import logging.Logger;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

public class ApplovinManager extends AdManager {
    public String TAG = "ApplovinManager";
    /**
     * Zero until a banner loads; each load then overwrites it with that ad's height.
     */
    public int bannerHeight = 0;
    public ApplovinAdBanner mBannerAd = null;
    public ApplovinAdPop mPopAd = null;
    public ApplovinAdVideo mVideoAd = null;
    public Activity mActivity;
    public AdsListener mListener;
    /**
     * The rewarded-view result reported on close. It is reset before each show and set by
     * onUserRewarded.
     */
    private boolean isSuccessPlayed = false;
    private boolean isPopAutoLoad = true;

    private String AD_BANNER_UNIT_ID = "YOUR_APPLOVIN_BANNER_UNIT_ID";
    private String AD_INTERSTITIAL_ID = "YOUR_APPLOVIN_INTERSTITIAL_UNIT_ID";
    private String AD_VIDEO_ID = "YOUR_APPLOVIN_REWARDED_UNIT_ID";

    public ApplovinManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Decides whether the pop reloads after it is hidden or after a display failure that carries
     * an ad.
     */
    public void setPopAdAutoLoad(boolean value) {
        isPopAutoLoad = value;
    }

    @Override
    public int getBannerHeight() {
        return bannerHeight;
    }

    @Override
    public void hideBannerAd() {
        if (mBannerAd != null) {
            mBannerAd.hideAd();
        }
    }

    @Override
    public void showBannerAd() {
        if (mBannerAd != null) {
            mBannerAd.showAd();
        }
    }

    /**
     * The first call only creates the wrapper, which starts its own load. Later calls reload
     * through the existing wrapper.
     */
    public void loadBannerAd() {
        if (mBannerAd == null) {
            initBannerAd();
        } else {
            mBannerAd.loadAd();
        }
    }

    @Override
    public void loadVideoAd() {
        if (mVideoAd == null) {
            initVideoAd();
        } else {
            mVideoAd.loadAd();
        }
    }

    @Override
    public void showVideoAd() {
        if (mVideoAd != null) {
            // Reset before showing, so an earlier reward does not carry over. A rewarded view
            // reports true; the next view closed without a reward reports false.
            isSuccessPlayed = false;
            mVideoAd.showAd();
        } else {
            // No wrapper exists yet, so the close is reported as failed and callers are not left
            // waiting.
            if (mListener != null) {
                mListener.onVideoClosed(false);
            }
        }
    }

    @Override
    public void loadPopAd() {
        if (mPopAd == null) {
            initPopAd();
        } else {
            mPopAd.loadAd();
        }
    }

    @Override
    public void showPopAd() {
        if (mPopAd != null) {
            mPopAd.showAd();
        } else {
            if (mListener != null) {
                mListener.onPopClosed(false);
            }
        }
    }

    @Override
    public void setListener(AdsListener listener) {
        mListener = listener;
        init();
    }

    public void init() {
        // The configuration names "max" as the mediation provider. Completion is reported
        // asynchronously through the listener below.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", mActivity)
                .setMediationProvider("max")
                .build();
        final AppLovinSdk instance = AppLovinSdk.getInstance(mActivity);
        instance.initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Logger.log(TAG, "onInitSuccess");
                mListener.onInitSuccess();
            }
        });
        // Mutes every ad served by this SDK instance.
        instance.getSettings().setMuted(true);
    }

    public void initBannerAd() {
        mBannerAd = new ApplovinAdBanner(mActivity, AD_BANNER_UNIT_ID, new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                AppLovinSdkUtils.Size size = maxAd.getSize();
                int bannerWidth = size.getWidth();
                // Overwritten on every successful banner load, so getBannerHeight returns the
                // latest ad's height.
                bannerHeight = size.getHeight();
                Logger.log(TAG, "banner loaded success, bannerWidth=" + bannerWidth
                        + ", bannerHeight=" + bannerHeight);
                mListener.onBannerLoaded(true);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Logger.log(TAG, "banner onAdLoadFailed");

                mListener.onBannerLoaded(false);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Logger.log(TAG, "banner onAdDisplayed");
                mListener.onBannerOpened(true);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Logger.log(TAG, "banner onAdClicked");
                mListener.onBannerClicked();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Logger.log(TAG, "banner onAdDisplayFailed");
                mListener.onBannerOpened(false);
            }

            // A hidden banner is reported as a successful close.
            @Override
            public void onAdHidden(MaxAd maxAd) {
                Logger.log(TAG, "banner onAdHidden");

                mListener.onBannerClosed(true);
            }

            // Expand and collapse events are only logged and are not forwarded to the listener.
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                Logger.log(TAG, "banner onAdExpanded");

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                Logger.log(TAG, "banner onAdCollapsed");

            }
        });
    }

    public void initPopAd() {
        mPopAd = new ApplovinAdPop(mActivity, AD_INTERSTITIAL_ID, new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.log(TAG, "pop onAdLoaded");
                mListener.onPopLoaded(true);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Logger.log(TAG, "pop onAdDisplayed");
                mListener.onPopOpened(true);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Logger.log(TAG, "pop onAdHidden");
                // The close is reported before any reload, so the listener hears about it first.
                mListener.onPopClosed(true);
                if (isPopAutoLoad) {
                    mPopAd.loadAd();
                }
            }

            // Pop clicks are only logged.
            @Override
            public void onAdClicked(MaxAd maxAd) {
                Logger.log(TAG, "pop onAdClicked");

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Logger.log(TAG, "pop onAdLoadFailed");
                mListener.onPopLoaded(false);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Logger.log(TAG, "pop onAdDisplayFailed");
                // A null ad comes from ApplovinAdPop.showAd when nothing was ready. That method
                // already started a load, so the event is a failed close with no reload here.
                if (maxAd == null) {
                    if (mListener != null) {
                        mListener.onPopClosed(false);
                    }
                } else {
                    // A real SDK display failure is reported as a failed open and then reloads if
                    // auto load is on.
                    mListener.onPopOpened(false);
                    if (isPopAutoLoad) {
                        mPopAd.loadAd();
                    }
                }
            }
        });
    }

    public void initVideoAd() {
        mVideoAd = new ApplovinAdVideo(mActivity, AD_VIDEO_ID, new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.log(TAG, "video onAdLoaded");
                mListener.onVideoLoaded(true);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Logger.log(TAG, "video onAdDisplayed");
                mListener.onVideoOpened(true);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Logger.log(TAG, "video onAdHidden");
                // Reports whether onUserRewarded fired during this view, then always reloads,
                // whatever isPopAutoLoad says.
                mListener.onVideoClosed(isSuccessPlayed);
                mVideoAd.loadAd();
            }

            // Video clicks are neither logged nor forwarded.
            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Logger.log(TAG, "video onAdLoadFailed");

                mListener.onVideoLoaded(false);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Logger.log(TAG, "video onAdDisplayFailed");
                // A null ad comes from ApplovinAdVideo.showAd when nothing was ready. It is reported
                // as a failed close, with no reload here because showAd already started one.
                if (maxAd == null) {
                    mListener.onVideoClosed(false);
                } else {
                    // A real display failure carries the ad; it is reported as a failed open and a
                    // reload starts at once.
                    mListener.onVideoOpened(false);
                    mVideoAd.loadAd();
                }
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                Logger.log(TAG, "video onUserRewarded");
                // The reward counts only if this arrives before onAdHidden, which reads the flag.
                isSuccessPlayed = true;
            }
        });
    }

}
