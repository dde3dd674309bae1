package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the engine's script bridge. No script engine runs: each script handed to the
 * script layer is written to the Android log under this tag, so a run can read every answer.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
