package com.google.android.gms.games;

import android.content.Context;

/**
 * Stand-in for the Play Games SDK entry point: initialize records that the SDK was started, and
 * PlayGames refuses to hand out clients before that.
 */
public class PlayGamesSdk {
    static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
