package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

import j.c;
import j.d_2;
import logging.Logger;

public class FBManager {
    private static d_2 mFaceBookEvent;
    private static c mFaceBookDeepLink;

    private static String Tag = "FBManager";


    /**
     * Calling init again replaces both instances built for the earlier activity.
     */
    public static void init(Activity activity) {
        mFaceBookEvent = new d_2(activity);
        mFaceBookDeepLink = new c(activity);
    }

    public static void handDeepLink() {
        Logger.log(Tag, "handDeepLink");
        // Calls made before init are silently dropped, because both fields stay null until init
        // runs.
        if (mFaceBookDeepLink != null) {
            mFaceBookDeepLink.a();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void logEvent(String eventName) {
        Logger.log(Tag, "logEvent:" + eventName);
        if (mFaceBookEvent != null) {
            mFaceBookEvent.a(eventName);
        }
    }

    public static void logEventObject(String eventName, String eventStr) {
        // Only eventName reaches the log line; eventStr is passed on unlogged.
        Logger.log(Tag, "logEvent:" + eventName);
        if (mFaceBookEvent != null) {
            mFaceBookEvent.a(eventName, eventStr);
        }
    }

}
