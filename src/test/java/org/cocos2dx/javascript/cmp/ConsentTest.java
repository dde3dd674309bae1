/*
 * Follows consent through the app's start. Before any activity exists, no privacy options are
 * required and ad shows answer false at once. After AppActivity starts, ads may be requested and
 * an AdmobManager is in place. A second start with the once-flag cleared must replace the ad
 * manager exactly once. The privacy options form then answers the script only when
 * IABTCF_SpecialFeaturesOptIns is "1", and CmpUtility.reset withdraws consent.
 */
package org.cocos2dx.javascript.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Script;
import org.cocos2dx.javascript.SdkManager;
import org.cocos2dx.javascript.ads.AdManager;
import org.cocos2dx.javascript.ads.AdmobManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    static final String LOADED = "cc.vv.PlatformSdk.videoLoadCB();";
    static final String PRIVACY = "cc.vv.PlatformSdk.showPrivacyOptionsFormCB();";

    @Test
    public void consentThenAdsStart() throws Exception {
        // Before anything starts: no privacy options, and shows answer false at once.
        assertFalse(CmpUtility.isPrivacyOptionsRequired());
        SdkManager.showAdmobRewardedVideo();
        SdkManager.showAdmobInterstitial();
        // Both refusals are the only script calls so far, and they are made synchronously.
        assertEquals(List.of("cc.vv.PlatformSdk.videoCloseCB(false);",
                "cc.vv.PlatformSdk.popCloseCB(false);"), Script.calls());

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(activity);
        Script.await(LOADED);
        assertTrue(consent.canRequestAds());
        AdManager first = SdkManager.mAdManager;
        assertTrue(first instanceof AdmobManager);
        // No opt-ins stored: the form callback takes "0".
        assertTrue(CmpUtility.isPrivacyOptionsRequired());

        // A second start is a new process (once-flag clear) with consent kept: the SDK starts
        // before the consent update has answered, and only once.
        Field once = CmpUtility.class.getDeclaredField("isMobileAdsInitializeCalled");
        // isMobileAdsInitializeCalled is private and static, so it is reached through reflection.
        once.setAccessible(true);
        ((AtomicBoolean) once.get(null)).set(false);
        // Only create runs here, without start or resume.
        Robolectric.buildActivity(AppActivity.class).create();
        // The loop sleeps without idling the main looper, so a replacement seen here came before
        // any posted consent answer ran.
        for (int i = 0; i < 500 && SdkManager.mAdManager == first; i++) {
            Thread.sleep(10);
        }
        AdManager second = SdkManager.mAdManager;
        assertNotSame(first, second);
        Script.settle();
        // Settling lets the consent update answer. mAdManager is still the same object afterwards,
        // which shows that no further start replaced it.
        assertSame(second, SdkManager.mAdManager);

        // Opt-ins "0": the privacy form ends silently.
        CmpUtility.showPrivacyOptionsForm();
        Script.settle();
        assertFalse(Script.calls().contains(PRIVACY));

        // commit writes synchronously, so the next form call reads "1".
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_SpecialFeaturesOptIns", "1").commit();
        CmpUtility.showPrivacyOptionsForm();
        Script.settle();
        List<String> calls = Script.calls();
        // The form's callback is followed by a video load; these are the last two calls.
        assertEquals(List.of(PRIVACY, LOADED), calls.subList(calls.size() - 2, calls.size()));
        assertFalse(CmpUtility.isPrivacyOptionsRequired());

        CmpUtility.reset();
        // reset makes canRequestAds false again on the same ConsentInformation.
        assertFalse(consent.canRequestAds());
    }
}
