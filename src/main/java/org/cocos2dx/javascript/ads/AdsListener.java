/*
 * Callbacks an AdManager fires. Most of them carry a success flag, so a failed load, open or close
 * arrives on the same method as a success. Only onBannerClicked carries no flag.
 */
package org.cocos2dx.javascript.ads;

/**
 * The events an AdManager reports: SDK start, then load, open and close of the interstitial
 * ("pop"), the rewarded video and the banner.
 */
public interface AdsListener {
    void onInitSuccess();

    void onPopLoaded(boolean success);

    void onPopOpened(boolean success);

    void onPopClosed(boolean success);

    void onVideoLoaded(boolean success);

    void onVideoOpened(boolean success);

    void onVideoClosed(boolean success);

    void onBannerLoaded(boolean success);

    void onBannerClicked();

    void onBannerOpened(boolean success);

    void onBannerClosed(boolean success);
}
