/*
 * Contract each ad network implements: banner show, hide and height, plus separate load and show
 * calls for video and pop ads, with results reported later to the listener rather than returned.
 */
package org.cocos2dx.javascript.ads;

/**
 * One ad network behind SdkManager: AdmobManager or ApplovinManager. Every outcome goes to the
 * AdsListener given to setListener.
 */
public abstract class AdManager {
    public abstract void setListener(AdsListener listener);

    public abstract int getBannerHeight();

    public abstract void hideBannerAd();

    public abstract void showBannerAd();

    public abstract void loadVideoAd();

    public abstract void showVideoAd();

    public abstract void loadPopAd();

    public abstract void showPopAd();
}
