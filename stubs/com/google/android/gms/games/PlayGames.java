package com.google.android.gms.games;

import android.app.Activity;

/**
 * Stand-in for the Play Games client factory: answers the sign-in and saved-games clients once
 * PlayGamesSdk.initialize has run.
 */
public class PlayGames {

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        checkInitialized();
        return new GamesSignInClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        checkInitialized();
        return new SnapshotsClient();
    }

    private static void checkInitialized() {
        if (!PlayGamesSdk.initialized) {
            throw new IllegalStateException("PlayGamesSdk.initialize has not been called");
        }
    }
}
