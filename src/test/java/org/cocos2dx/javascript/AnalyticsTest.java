/*
 * Robolectric tests that call the analytics entry points and compare what Script.logs returns for
 * the UMengAnalytics and FirebaseAnalytics tags. CALLS pairs each UMengGame call with its expected
 * UMeng line and Firebase line. The first test replays every call after the activity starts and
 * pauses. The second calls FirebaseManager directly. The third clears the log before each call and
 * checks that only the level, buy, use, coin-bonus and player-level calls produce a Firebase line.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.provider.Settings;

import app.core.FirebaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Packs one case as {call, UMeng line, Firebase line}, so CALLS reads as a table.
     */
    private static Object[] row(Runnable call, String umeng, String firebase) {
        return new Object[]{call, umeng, firebase};
    }

    /** Each call the script layer makes, the UMeng line and the Firebase line (null: none). */
    private static final Object[][] CALLS = {
        row(() -> UMengGame.onCustomEvent("ev", "m"), "trackEvent [ev, m]", null),
        row(() -> UMengGame.onCustomEventObject("ev", "{}"), "trackEventObject [ev, {}]", null),
        row(() -> UMengGame.startLevel("3"), "startLevel [3]", "event level_start level=3"),
        row(() -> UMengGame.finishLevel("4"), "finishLevel [4]", "event level_end level=4"),
        row(() -> UMengGame.failLevel("5"), "failLevel [5]", "event level_fail level=5"),
        row(() -> UMengGame.buy("gem", "2", "9"), "buy [gem, 2, 9]", "event buy_item amount=2 item=gem price=9"),
        row(() -> UMengGame.use("axe", "1", "5"), "use [axe, 1, 5]", "event use_item amount=1 item=axe price=5"),
        row(() -> UMengGame.bonus("100", "ad"), "bonusCoin [100, ad]", "event bonus_coin coin=100 source=ad"),
        row(() -> UMengGame.bonus("gem", 2, 1.5, 3), "bonusItem [gem, 2, 1.5, 3]", null),
        row(() -> UMengGame.pay(1.5, 20, 2), "pay [1.5, 20.0, 2]", null),
        row(() -> UMengGame.pay(1.5, "usd", 20, 0.5, 3), "payWithCurrency [1.5, usd, 20, 0.5, 3]", null),
        row(() -> UMengGame.exchange(10, "usd", 2.5, 1, "shop"), "exchange [10.0, usd, 2.5, 1, shop]", null),
        row(() -> UMengGame.onProfileSignIn("u1"), "onProfileSignIn [u1]", null),
        row(() -> UMengGame.onProfileSignIn("gp", "u2"), "onProfileSignIn [gp, u2]", null),
        row(() -> UMengGame.setPlayerLevel(7), "setPlayerLevel [7]", "userProperty player_level=7"),
        row(() -> UMengGame.setTraceSleepTime(true), "setTraceSleepTime [true]", null),
    };

    /** A Bundle's keys come in no set order: sorts the params after the event name. */
    private static String sorted(String line) {
        String[] words = line.split(" ");
        // Sorts from index 2 on, since word 0 is "event" and word 1 the event name: "event
        // buy_item price=9 item=gem amount=2" becomes "event buy_item amount=2 item=gem price=9".
        // A userProperty line has only two words, so it passes unchanged.
        Arrays.sort(words, 2, words.length);
        return String.join(" ", words);
    }

    @Test
    public void umengGameReachesUMengWithItsValues() {
        // setup() runs create, start and resume, and pause() adds onPause, which gives the four
        // fixed lines expected before the CALLS lines.
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup().pause();
        List<String> want = new ArrayList<>(Arrays.asList("setLogEnabled [false]",
                "initSdk [" + app.get().getPackageName() + "]", "onResume []", "onPause []"));
        for (Object[] c : CALLS) {
            ((Runnable) c[0]).run();
            want.add((String) c[1]);
        }
        assertEquals(want, Script.logs("UMengAnalytics"));

        // ANDROID_ID is written first, so getTestDeviceInfo must return exactly that value.
        Settings.Secure.putString(app.get().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        assertArrayEquals(new String[]{"dev1"}, UMengGame.getTestDeviceInfo(app.get()));
    }

    @Test
    public void firebaseManagerReachesFirebase() {
        // Uses its own manager fed only by direct calls, so the Firebase log holds exactly these
        // four lines.
        FirebaseManager firebase = new FirebaseManager(Robolectric.buildActivity(AppActivity.class).setup().get());
        Bundle params = new Bundle();
        params.putString("k", "v");
        firebase.logEvent("open");
        firebase.logEventWithParams("shop", params);
        firebase.logEventWithParam("win", "score", "12");
        firebase.setUserProperty("tier", "gold");
        assertEquals(Arrays.asList("event open", "event shop k=v", "event win score=12", "userProperty tier=gold"),
                Script.logs("FirebaseAnalytics"));
    }

    @Test
    public void onlyLevelBuyUseCoinBonusAndPlayerLevelAlsoReachFirebase() {
        Robolectric.buildActivity(AppActivity.class).setup().pause();
        // Starting the activity on its own must send nothing to Firebase.
        assertEquals(0, Script.logs("FirebaseAnalytics").size());
        for (Object[] c : CALLS) {
            // Cleared before each call, so got holds only the lines that call produced.
            ShadowLog.clear();
            ((Runnable) c[0]).run();
            List<String> got = Script.logs("FirebaseAnalytics");
            got.replaceAll(AnalyticsTest::sorted);
            // The UMeng line serves as the assertion message, naming the case that fails.
            assertEquals((String) c[1], c[2] == null ? List.of() : List.of(c[2]), got);
        }
    }
}
