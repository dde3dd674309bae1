/*
 * Drives Google Mobile Ads interstitial and rewarded ads for one Activity and turns every SDK
 * callback into a call on the AdCallback. A caller starts the SDK with initAds, arms each format
 * by passing its unit ID to setPopupAdUnitId or setVideoAdUnitId, then pairs loadPopup or
 * loadVideo with showPopup or showVideo. Each format holds at most one loaded ad in a field. A
 * load made while an ad is held reports success without sending a request. The field is cleared
 * once the ad is shown (interstitial) or dismissed (rewarded), and a new load follows. A show made
 * with no ad held starts a load and reports a failed or unrewarded outcome straight away.
 */
package app.core;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import callbacks.AdCallback;
import logging.Logger;

/**
 * Wraps the interstitial ("popup") and rewarded ("video") ads for one Activity and forwards every
 * outcome to the AdCallback. SDK calls are posted to the UI thread through runOnUiThread.
 */
public class AdmobSdk {
    /**
     * Tag passed to every Logger call in this class, so all of its output can be filtered under
     * one name.
     */
    private String logTag = "Admob";

    /**
     * When true, the unit ID setters keep the current ID but still mark that ad format as ready.
     */
    private boolean idLocked = false;
    private boolean unusedFlag = false;

    /**
     * These flags only become true through setPopupAdUnitId and setVideoAdUnitId; until then every
     * load reports failure.
     */
    private boolean popupReady = false;
    private boolean videoReady = false;

    /**
     * Only interstitials honour this flag; a dismissed rewarded ad always triggers loadVideo.
     */
    private boolean autoReload = true;
    private int loadCount = 0;
    private boolean pendingFlag = false;

    private LinearLayout bannerLayout;

    /**
     * These defaults are refused at load time unless Utils.isTestDevice or Logger.isDebug is true;
     * the video toast calls them test ids.
     */
    private String popupAdUnitId = "ca-app-pub-3940256099942544/1033173712";
    private String videoAdUnitId = "ca-app-pub-3940256099942544/5224354917";
    private String bannerAdUnitId = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Context for every load and show, and the activity whose UI thread all SDK work is posted to
     * through runOnUiThread.
     */
    private Activity activity;
    private AdCallback listener;
    /**
     * Null means no interstitial is held; loadPopup and showPopup both branch on this, and the SDK
     * callbacks set or clear it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Null means no rewarded ad is held; it is set on load and cleared on a failed load or after
     * dismissal.
     */
    private RewardedAd rewardedAd;

    /**
     * Reset by each showVideo, set by the reward listener and read when the ad closes.
     */
    private boolean rewardEarned = false;

    private boolean sdkReady = false;

    /**
     * Only stores the activity and callback; nothing is requested until initAds, a unit ID setter
     * and a load call are made.
     */
    public AdmobSdk(Activity activity, AdCallback callback) {
        this.activity = activity;
        this.listener = callback;
    }

    /**
     * Reached from onAdShowedFullScreenContent before the held interstitial is cleared and the
     * automatic reload starts.
     */
    private void onPopupOpened() {
        Logger.debug(logTag, "pop ad opened callback");
        listener.onInterstitialOpened();
    }

    /**
     * Called both after a real dismissal and from showVideo when no ad was held; in that second
     * case the flag is false, because showVideo has just reset it.
     */
    private void onVideoClosed() {
        Logger.debug(logTag, String.format("video ad close callback: %b ", rewardEarned));
        listener.onRewardedClosed(rewardEarned);
    }

    /**
     * onInterstitialLoaded always fires; onInterstitialAvailable fires only when an ad is actually
     * held.
     */
    private void onPopupLoadResult(boolean success) {
        Logger.debug(logTag, String.format("pop ad success load callback: %b ", success));
        listener.onInterstitialLoaded(success);
        if (success && interstitialAd != null) {
            listener.onInterstitialAvailable(interstitialAd);
        }
    }

    /**
     * Same pattern as onPopupLoadResult: onRewardedLoaded always fires, and onRewardedAvailable
     * fires only when an ad is held.
     */
    private void onVideoLoadResult(boolean success) {
        Logger.debug(logTag, String.format("video ad success load callback: %b ", success));
        listener.onRewardedLoaded(success);
        if (success && rewardedAd != null) {
            listener.onRewardedAvailable(rewardedAd);
        }
    }

    /**
     * Gets true when the rewarded ad opened and false when it failed to show; the close is
     * reported separately through onVideoClosed.
     */
    private void onVideoShowResult(boolean success) {
        Logger.debug(logTag, String.format("video ad close callback: %b ", success));
        listener.onRewardedShown(success);
    }

    /**
     * Gets true on dismissal and false from showPopup when nothing was held, so for interstitials
     * a successful show means a closed ad; the open goes through onPopupOpened.
     */
    private void onPopupShowResult(boolean success) {
        Logger.debug(logTag, String.format("pop ad show callback: %b ", success));
        listener.onInterstitialShown(success);
    }

    /**
     * Checks run in order: ID configured, default-ID guard, then a held ad is reported as loaded
     * without a new request.
     */
    public void loadPopup() {
        if (!popupReady) {
            onPopupLoadResult(false);
            return;
        }

        // The refusal needs all three conditions: a real device, logging off and the ID still
        // equal to its default. On an emulator, for example, the default ID loads normally.
        if (!Utils.isTestDevice(activity) && !Logger.isDebug() && popupAdUnitId.equals("ca-app-pub-3940256099942544/1033173712")) {
            onPopupLoadResult(false);
            return;
        }

        // A held ad counts as loaded and no second request is sent, so calling loadPopup twice
        // fires two success reports but only one request.
        if (interstitialAd != null) {
            onPopupLoadResult(true);
            return;
        }

        // The request is posted to the UI thread; its result comes back through the load callback
        // below, not as a return value.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(AdmobSdk.this.activity, popupAdUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        
                        Logger.debug(logTag, "pop ad success to load");
                        // Stored before onPopupLoadResult so onInterstitialAvailable receives this
                        // ad.
                        AdmobSdk.this.interstitialAd = interstitialAd;
                        onPopupLoadResult(true);
                        // These content callbacks belong to this one ad object; every successful
                        // load attaches a fresh set.
                        AdmobSdk.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Logger.debug(logTag, "pop ad success to close");
                                // Dismissal is the only point where a successful interstitial show
                                // is reported.
                                onPopupShowResult(true);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Only logged; the ad stays held, so a later showPopup tries it
                                // again.
                                Logger.debug(logTag, "pop ad failed to show, errorCode= " + adError.getCode());
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Logger.debug(logTag, "pop ad success to open");
                                onPopupOpened();
                                // Cleared on show so the following loadPopup requests a fresh ad
                                // instead of reporting this one as cached.
                                AdmobSdk.this.interstitialAd = null;
                                if (autoReload) {
                                    loadPopup();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.debug(logTag, "pop ad failed to load, errorCode= " + loadAdError.getCode());
                        // Cleared so the next loadPopup sends a new request instead of reporting a
                        // cached ad.
                        AdmobSdk.this.interstitialAd = null;
                        onPopupLoadResult(false);
                    }

                });
            }
        });
    }

    /**
     * The checks run inside the UI runnable because they may show a Toast.
     */
    public void loadVideo() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!videoReady) {
                    Toast.makeText(activity, "video ad is not init: initVideoAd", Toast.LENGTH_LONG).show();
                    onVideoLoadResult(false);
                    return;
                }
                if (!Utils.isTestDevice(activity) && !Logger.isDebug() && videoAdUnitId.equals("ca-app-pub-3940256099942544/5224354917")) {
                    Toast.makeText(activity, "video id is test id, please check code", Toast.LENGTH_LONG).show();
                    onVideoLoadResult(false);
                    return;
                }
                // As in loadPopup, a held ad is reported as loaded and no new request is sent.
                if (rewardedAd != null) {
                    onVideoLoadResult(true);
                    return;
                }

                // Built inside the runnable, so the request and the checks above all run on the UI
                // thread.
                AdRequest adRequest = new AdRequest.Builder().build();

                RewardedAd.load(activity, videoAdUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Logger.debug(logTag, "video ad success to load ");
                        rewardedAd = ad;
                        onVideoLoadResult(true);
                        // Attached after the success report; each load attaches a new set for the
                        // new ad.
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Logger.debug(logTag, String.format("video ad closed: %b", rewardEarned));
                                onVideoClosed();
                                // Cleared only after dismissal, then a reload starts whatever
                                // autoReload says.
                                rewardedAd = null;
                                loadVideo();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Logger.debug(logTag, "video ad failed to open");
                                // No close is reported here and rewardedAd stays held, so the next
                                // showVideo tries the same ad again.
                                onVideoShowResult(false);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Logger.debug(logTag, "video ad success to open");
                                onVideoShowResult(true);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.debug(logTag, " video ad failed to load, errorCode=" + loadAdError.getMessage());
                        // Cleared so the next loadVideo sends a new request rather than reporting
                        // a cached ad.
                        rewardedAd = null;
                        onVideoLoadResult(false);
                    }
                });
            }
        });
    }

    /**
     * With no ad held, this starts a load and reports the show as failed at once.
     */
    public void showPopup() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdmobSdk.this.interstitialAd != null) {
                    // show only opens the ad; the outcome comes back through the content callback
                    // attached in loadPopup.
                    AdmobSdk.this.interstitialAd.show(activity);
                }
                else {
                    loadPopup();
                    // Reported false right after the load starts; the load's own result still
                    // arrives later through onInterstitialLoaded.
                    onPopupShowResult(false);
                    Logger.debug(logTag, "pop ad wasn't ready yet.");
                }
            }
        });
    }

    /**
     * With an ad held, onRewardedShown fires on open or failure, then onRewardedClosed carries
     * rewardEarned after dismissal.
     */
    public void showVideo() {
        // Reset before posting so a reward from an earlier show is never reported for this one.
        rewardEarned = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdmobSdk.this.rewardedAd != null) {
                    AdmobSdk.this.rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            Logger.debug(logTag, "video ad success to play complete");
                            // Handle the reward.
                            rewardEarned = true;
                        }
                    });
                }
                else {
                    // Nothing was shown: a load starts and the show is reported closed, unrewarded.
                    Logger.debug(logTag, "video ad wasn't ready yet.");
                    loadVideo();
                    onVideoClosed();
                }
            }
        });
    }

    /**
     * Does nothing while no bannerLayout is set; it must sit in a FrameLayout, or the cast throws.
     * This also makes the banner visible.
     */
    public void setBannerGravity(int gravity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerLayout == null) {
                    return;
                }

                // The cast requires the banner's parent to be a FrameLayout; gravity is captured
                // by the runnable and applied later on the UI thread.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bannerLayout.getLayoutParams();

                params.gravity = gravity;

                // Reassigning the params makes the view request a new layout, so the changed
                // gravity takes effect.
                bannerLayout.setLayoutParams(params);
                bannerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Marks the popup ready even when idLocked keeps the old ID.
     */
    public void setPopupAdUnitId(String id) {
        if (!idLocked) {
            popupAdUnitId = id;
        }
        popupReady = true;
    }

    /**
     * Reads the default display in physical pixels and converts the width to dp, the unit the
     * adaptive banner call takes.
     */
    public AdSize getAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, truncated: 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get the adaptive banner size for the current screen width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Same rule as setPopupAdUnitId: while idLocked is set the new ID is dropped, but loadVideo is
     * still enabled.
     */
    public void setVideoAdUnitId(String id) {
        if (!idLocked) {
            videoAdUnitId = id;
        }
        videoReady = true;
    }

    /**
     * INVISIBLE keeps the banner's layout space, unlike GONE. Does nothing while no bannerLayout
     * is set.
     */
    public void hideBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Affects only later setter calls; an ID already stored stays in place after locking.
     */
    public void setIdLocked(boolean locked)
    {
        this.idLocked = locked;
    }

    /**
     * sdkReady and onInitialized wait for the completion callback. A synchronous exception is only
     * logged, so onInitialized never fires in that case.
     */
    public void initAds() {
        try {
            // The listener is called asynchronously once the SDK finishes, so initAds returns
            // before onInitialized fires.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Logger.debug(logTag, "init success");
                    sdkReady = true;
                    listener.onInitialized();
                }
            });
        } catch (Exception e) {
            Logger.error(logTag, "GoogleMobileAds Init Error: "+ e.toString());
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * autoReload is read at the moment an interstitial is shown, so a change also applies to an ad
     * that is already loaded.
     */
    public void setAutoReload(boolean value) {this.autoReload = value;}
}
