/*
 * Runs SdkManager on a plain Activity with true as its second argument, which puts an
 * ApplovinManager behind SdkManager.mAdManager, and checks the cc.vv.PlatformSdk callbacks from
 * the first one on. start waits for the first videoLoadCB, so a rewarded video is loaded before
 * each test goes on. calls strips the prefix so that expected lists name only the callback.
 */
package org.cocos2dx.javascript.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.Script;
import org.cocos2dx.javascript.SdkManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplovinManagerTest {
    static final String CB = "cc.vv.PlatformSdk.";

    private static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.init(activity, true);
        Script.await(CB + "videoLoadCB();");
        return activity;
    }

    private static List<String> calls() {
        return Script.calls().stream().map(s -> s.substring(CB.length())).collect(Collectors.toList());
    }

    @Test
    public void videoInterstitialAndBanner() {
        Activity activity = start();
        SdkManager.showAdmobRewardedVideo();
        Script.settle();
        SdkManager.LoadAdmobRwardVideo();
        SdkManager.LoadAdmobInterstitial();
        Script.settle();
        SdkManager.showAdmobInterstitial();
        Script.settle();
        ApplovinManager manager = (ApplovinManager) SdkManager.mAdManager;
        // No banner has loaded yet, so the height is 0.
        assertEquals(0, SdkManager.getBannerHeight());
        // The banner load goes straight to the manager, and nativeLoadBannerCB is its only answer.
        manager.loadBannerAd();
        Script.settle();
        // Videos and interstitials reload after closing.
        assertEquals(List.of("videoLoadCB();", "videoOpenCB();", "videoCloseCB(true);", "videoLoadCB();",
                "videoLoadCB();", "popLoadCB(true);", "popOpenCB();", "popCloseCB(true);", "popLoadCB(true);",
                "nativeLoadBannerCB();"), calls());
        // 320 dp wide screen: the adaptive banner is 50 dp high.
        assertEquals(50, SdkManager.getBannerHeight());

        // The banner view is taken to be the last child added to the content view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        manager.hideBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        manager.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void notReadyAnswersFalse() {
        start();
        // Never loaded, then shown while its first load is still on the way.
        SdkManager.showAdmobInterstitial();
        SdkManager.LoadAdmobInterstitial();
        SdkManager.showAdmobInterstitial();
        Script.settle();
        // Both shows fail before any load answers. The two popLoadCB(true) answers arrive only
        // once the looper settles.
        assertEquals(List.of("videoLoadCB();", "popCloseCB(false);", "popCloseCB(false);", "popLoadCB(true);",
                "popLoadCB(true);"), calls());
        // A video shown again while its reload is on the way.
        SdkManager.showAdmobRewardedVideo();
        SdkManager.showAdmobRewardedVideo();
        Script.settle();
        // The second show answers videoCloseCB(false) at once, ahead of the first show's open and
        // close, which arrive through the main looper. Index 5 skips the callbacks already checked
        // above.
        assertEquals(List.of("videoCloseCB(false);", "videoOpenCB();", "videoCloseCB(true);", "videoLoadCB();",
                "videoLoadCB();"), calls().subList(5, calls().size()));
    }
}
