/*
 * Connects an AdManager to the game's JavaScript layer through cc.vv.PlatformSdk script calls.
 * init picks the manager from a flag and installs a listener. The listener and the early-failure
 * paths post each script call to the GL thread with runOnGLThread. Load and show requests are
 * refused until the manager reports init success, which is tracked in isInitSuccess and also
 * triggers the first rewarded video load. init must run first, because getBannerHeight uses
 * mAdManager without a null check.
 */
package org.cocos2dx.javascript;

import logging.Logger;

import android.app.Activity;

import org.cocos2dx.javascript.ads.AdManager;
import org.cocos2dx.javascript.ads.AdmobManager;
import org.cocos2dx.javascript.ads.AdsListener;
import org.cocos2dx.javascript.ads.ApplovinManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SdkManager {
    public static String TAG = SdkManager.class.getSimpleName();
    public static Activity mActivity;
    public static boolean isInitBanner = false;
    public static boolean isInitInsert = false;

    /**
     * Set to true only in onInitSuccess and never reset, so calling init again keeps the earlier
     * value.
     */
    private static boolean isInitSuccess = false;

    /**
     * Null until init runs; the load and show methods check it, getBannerHeight does not.
     */
    public static AdManager mAdManager;

    public static void init(final Activity activity, boolean isGGPlayVersion){
        mActivity = activity;

        // true selects ApplovinManager and false selects AdmobManager; everything after this uses
        // only the AdManager interface.
        if (isGGPlayVersion) {
            mAdManager = new ApplovinManager(activity);
        } else {
            mAdManager = new AdmobManager(activity);
        }

        // Each callback that reaches script wraps the call in runOnGLThread, so evalString runs on
        // the GL thread whatever thread the ad manager calls from.
        mAdManager.setListener(new AdsListener() {
            @Override
            public void onInitSuccess() {
                // Set before the load so the guarded entry points below stop returning early; a
                // video is preloaded at once, so script does not need to call LoadAdmobRwardVideo
                // first.
                isInitSuccess = true;
                mAdManager.loadVideoAd();
            }

            @Override
            public void onPopLoaded(final boolean success) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "popAdLoadCallback: "+ (success ? "true" : "false"));
                        // The boolean is concatenated as the text true or false, so a failed load
                        // evaluates cc.vv.PlatformSdk.popLoadCB(false);.
                        Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.popLoadCB(" + success + ");");
                    }
                });
            }

            @Override
            public void onPopOpened(final boolean success) {
                // A failed open sends nothing to script.
                if (success) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log(TAG, "popAdOpenedCallback ");
                            Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.popOpenCB();");
                        }
                    });
                }
            }

            @Override
            public void onPopClosed(final boolean success) {
                // Goes through the same helper as the early-failure path in showAdmobInterstitial,
                // so script receives popCloseCB in both cases.
                showAdmobInterstitialCB(success);
            }

            @Override
            public void onVideoLoaded(final boolean success) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "videoAdLoadCallback");
                        // A failed video load is logged but sends nothing to script.
                        if (success) Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.videoLoadCB();");
                    }
                });
            }

            @Override
            public void onVideoOpened(final boolean success) {
                if (success) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log(TAG, "popAdOpenedCallback ");
                            Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.videoOpenCB();");
                        }
                    });
                }
            }

            @Override
            public void onVideoClosed(boolean success) {
                showAdmobRewardedVideoCB(success);
            }

            @Override
            public void onBannerLoaded(final boolean success) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "bannerAdLoadCallback: "+ (success ? "true" : "false"));
                        // Both banner load outcomes reach script, through two different functions.
                        if (success) {
                            Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.nativeLoadBannerCB();");
                        } else {
                            Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.bannerLoadFailedCallback();");
                        }
                    }
                });
            }

            @Override
            public void onBannerClicked() {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "bannerAdClickCallback");
                        Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.bannerClickCallback();");
                    }
                });
            }

            @Override
            public void onBannerOpened(final boolean success) {
                if (success) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log(TAG, "bannerAdOpenCallback");
                            Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.bannerOpenCallback();");
                        }
                    });
                }
            }

            @Override
            public void onBannerClosed(final boolean success) {
                if (success) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log(TAG, "bannerAdCloseCallback");
                            Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.bannerCloseCallback();");
                        }
                    });
                }
            }
        });

    }

    public static int getBannerHeight() {
        // Throws NullPointerException if called before init.
        return mAdManager.getBannerHeight();
    }

    public static void initBanner(){
    }

    public static void showAdmobBanner(){
    }

    public static void hideAdmobBanner(){
    }


    public static void initInterstitial(){
        // Only sets the flag; no ad request is made here.
        isInitInsert = true;
    }

    public static void LoadAdmobInterstitial() {
        // Before init, or before init success, the request is dropped and script gets no callback.
        if (mAdManager == null || !isInitSuccess) {
            return;
        }

        mAdManager.loadPopAd();
    }

    /**
     * show admob intersititial ad
     */
    public static void showAdmobInterstitial() {
        // A show request made before init success still answers script, with popCloseCB(false), so
        // a script waiting for the close event still receives one.
        if (mAdManager == null || !isInitSuccess) {
            showAdmobInterstitialCB(false);
            return;
        }

        mAdManager.showPopAd();
    }

    /**
     * notifies the script layer that the interstitial closed
     */
    private static void showAdmobInterstitialCB(final boolean isClosed) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "showAdmobInterstitial failed: admob init failed");
                // For example, isClosed false produces cc.vv.PlatformSdk.popCloseCB(false);.
                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.popCloseCB("+isClosed+");");
            }
        });
    }


    public static void LoadAdmobRwardVideo(){
        // Dropped silently under the same condition as the interstitial load.
        if (mAdManager == null || !isInitSuccess) {
            return;
        }

        mAdManager.loadVideoAd();
    }

    public static void showAdmobRewardedVideo(){
        // An early failure reaches script as videoCloseCB(false).
        if (mAdManager == null || !isInitSuccess) {
            showAdmobRewardedVideoCB(false);
            return;
        }

        mAdManager.showVideoAd();
    }

    /**
     * Shared by onVideoClosed and the early-failure path in showAdmobRewardedVideo; the flag
     * becomes the script argument, so true produces videoCloseCB(true);.
     */
    public static void showAdmobRewardedVideoCB(final boolean isVideoSuccess){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "showAdmobRewardedVideo failed: admob init failed");
                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.PlatformSdk.videoCloseCB("+isVideoSuccess+");");
            }
        });
    }
}
