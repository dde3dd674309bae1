/*
 * Reads back what the app sent to the script layer from Robolectric's log, and drives the main
 * looper until expected work has run. calls gives every string logged under the JS bridge's tag,
 * in order, so callers take its size as a mark and compare the entries after it. await polls for
 * one exact script; settle only runs queued and delayed main-thread work.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

/**
 * Reads what reached the script layer: every evalString is logged by the engine stand-in.
 */
public class Script {

    public static List<String> calls() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** What was logged under the tag, such as a stand-in's. */
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Runs the main looper (and waits for SDK threads) until the script has arrived. */
    public static void await(String script) {
        // Up to 500 rounds with a 10 ms sleep, about five seconds, before failing. The sleep gives
        // other threads time to post back to the main looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (calls().contains(script)) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("never reached the script layer: " + script + " in " + calls());
    }

    /** Lets queued and delayed main-thread work run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
