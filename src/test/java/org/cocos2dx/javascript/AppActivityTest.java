/*
 * Starts AppActivity under Robolectric and checks the application class and the splash ImageView,
 * found by its content description and its drawable id. It then waits for the script callback that
 * follows the first rewarded-video load, removes the splash and checks that it is gone.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsTheSplashAndBringsUpTheAdsSdk() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZhiyuApplication);

        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "this is a splash img",
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // get(0) throws if no view carries that description, so a missing splash fails the test
        // before any assertion runs.
        ImageView splash = (ImageView) found.get(0);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());

        // Consent is given, the ads SDK starts and preloads a rewarded video.
        Script.await("cc.vv.PlatformSdk.videoLoadCB();");

        SplashImg.removeLaunchImage();
        // The GONE check follows Script.settle, so the removal has been given time to take effect
        // before visibility is read.
        Script.settle();
        assertEquals(View.GONE, splash.getVisibility());
    }
}
