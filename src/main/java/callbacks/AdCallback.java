/*
 * Receives AdmobSdk's events. Load results come with a success flag, and on success a separate
 * call hands over the loaded ad object itself, so the implementer can keep hold of it.
 */
package callbacks;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * What AdmobSdk reports about its interstitial and rewarded ads and the SDK start.
 */
public interface AdCallback {
    void onInterstitialOpened();

    void onRewardedClosed(boolean rewarded);

    void onInterstitialLoaded(boolean success);

    void onInterstitialAvailable(InterstitialAd ad);

    void onRewardedLoaded(boolean success);

    void onRewardedAvailable(RewardedAd ad);

    void onRewardedShown(boolean success);

    void onInterstitialShown(boolean success);

    void onInitialized();
}
