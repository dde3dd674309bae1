/*
 * Checks that FBManager passes nothing on before AppActivity has started, then forwards events and
 * the deep link once an activity launched with a VIEW intent is set up. What was forwarded is read
 * back from the FacebookEvents and FacebookDeepLink log tags.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Own class: FBManager's fields are static, so "before init" needs a fresh process. */
@RunWith(RobolectricTestRunner.class)
public class FBManagerTest {

    @Test
    public void eventsReachFacebookAfterInitOnlyAndTheDeepLinkIsRead() {
        // These early calls must leave both tags empty, which the assertion below checks before
        // any activity exists.
        FBManager.logEvent("early");
        FBManager.logEventObject("early", "{}");
        FBManager.handDeepLink();
        assertTrue(Script.logs("FacebookEvents").isEmpty() && Script.logs("FacebookDeepLink").isEmpty());

        Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open/7"))).setup();
        FBManager.logEvent("win");
        FBManager.logEventObject("buy", "{\"n\":2}");
        FBManager.handDeepLink();
        assertEquals(List.of("event win", "event buy {\"n\":2}"), Script.logs("FacebookEvents"));
        assertEquals(List.of("deep link game://open/7"), Script.logs("FacebookDeepLink"));
    }
}
