/*
 * Starts AppActivity with SdkManager backed by AdMob and checks the order of ad callbacks reaching
 * cc.vv.PlatformSdk in the script layer. It then checks AdmobSdk's own rules on ad ids and devices
 * through a proxy callback. start builds the activity, asks for a rewarded video, waits for its
 * videoLoadCB and returns the number of script calls as a mark. callsSince keeps only the later
 * calls of one kind, with the prefix cut off.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.AdmobSdk;
import callbacks.AdCallback;
import logging.Logger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerAdmobTest {
    static final String CB = "cc.vv.PlatformSdk.";

    /** Starts the app; the SDK starts once per process, so later tests ask for a load instead. */
    private static int start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        SdkManager.LoadAdmobRwardVideo();
        Script.await(CB + "videoLoadCB();");
        Script.settle();
        return Script.calls().size();
    }

    private static List<String> callsSince(int mark, String kind) {
        // Calls before the mark belong to start or to earlier work, so the sublist begins at mark.
        // Cutting CB.length() characters relies on every matching call starting with the
        // cc.vv.PlatformSdk. prefix.
        return Script.calls().subList(mark, Script.calls().size()).stream()
                .filter(s -> s.contains(kind)).map(s -> s.substring(CB.length()))
                .collect(Collectors.toList());
    }

    @Test
    public void rewardedVideo() {
        int mark = start();
        SdkManager.showAdmobRewardedVideo();
        // Shown again before the reload has come: closed at once, unrewarded.
        SdkManager.showAdmobRewardedVideo();
        Script.settle();
        SdkManager.LoadAdmobRwardVideo();
        Script.settle();
        // The closed video reloads by itself, the second show loads too, then the script's load.
        assertEquals(List.of("videoOpenCB();", "videoCloseCB(true);", "videoCloseCB(false);", "videoLoadCB();",
                "videoLoadCB();", "videoLoadCB();"), callsSince(mark, "video"));
    }

    @Test
    public void interstitial() {
        int mark = start();
        // Nothing is loaded yet, so the first show answers popCloseCB(false). A popLoadCB(true)
        // follows, so the second show finds an ad and opens it.
        SdkManager.showAdmobInterstitial();
        Script.settle();
        SdkManager.showAdmobInterstitial();
        Script.settle();
        SdkManager.LoadAdmobInterstitial();
        Script.settle();
        assertEquals(List.of("popCloseCB(false);", "popLoadCB(true);", "popOpenCB();", "popCloseCB(true);",
                "popLoadCB(true);"), callsSince(mark, "pop"));
    }

    @Test
    public void admobRules() {
        start();
        // 320 dp wide screen: the adaptive banner is 320x50 dp.
        assertEquals(50, SdkManager.getBannerHeight());
        // No banner view is made, so hiding and showing it does nothing.
        SdkManager.mAdManager.hideBannerAd();
        SdkManager.mAdManager.showBannerAd();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        // A dynamic proxy implements AdCallback. It records only the callbacks whose names end in
        // Loaded, together with their first argument, and returns null for every method.
        AdCallback callback = (AdCallback) Proxy.newProxyInstance(AdCallback.class.getClassLoader(),
                new Class<?>[] {AdCallback.class}, (p, m, args) -> {
                    if (m.getName().endsWith("Loaded")) {
                        got.add(m.getName() + " " + args[0]);
                    }
                    return null;
                });
        // Locked ids keep the default test ids, refused unless debug or on a test device.
        AdmobSdk popup = new AdmobSdk(activity, callback);
        popup.setIdLocked(true);
        popup.setPopupAdUnitId("mine");
        popup.loadPopup();
        // Logging is on for this second locked popup load only, and is switched off again at once.
        Logger.setEnabled(true);
        popup.loadPopup();
        Logger.setEnabled(false);
        AdmobSdk video = new AdmobSdk(activity, callback);
        video.setIdLocked(true);
        video.setVideoAdUnitId("mine");
        video.loadVideo();
        // Only the build fingerprint changes between the two video loads.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu");
        video.loadVideo();
        AdmobSdk empty = new AdmobSdk(activity, callback);
        // This unit is not locked, and its popup id is set to empty.
        empty.setPopupAdUnitId("");
        empty.loadPopup();
        Script.settle();
        // The list is not in call order: both refusals come before both successful loads, and the
        // empty id's failure comes last.
        assertEquals(List.of("onInterstitialLoaded false", "onRewardedLoaded false", "onInterstitialLoaded true",
                "onRewardedLoaded true", "onInterstitialLoaded false"), got);
    }
}
