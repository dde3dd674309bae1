/*
 * Keeps one static FaceBookEvent and one FaceBookDeepLink, both created by init from an activity,
 * and forwards event and deep-link calls to them. Until init runs, both fields are null, so those
 * calls only write the local log line and are otherwise dropped.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

import j.FaceBookDeepLink;
import j.FaceBookEvent;
import logging.Logger;

public class FBManager {
    private static FaceBookEvent mFaceBookEvent;
    private static FaceBookDeepLink mFaceBookDeepLink;

    private static String Tag = "FBManager";


    /**
     * Each call replaces both instances with new ones bound to the given activity.
     */
    public static void init(Activity activity) {
        mFaceBookEvent = new FaceBookEvent(activity);
        mFaceBookDeepLink = new FaceBookDeepLink(activity);
    }

    public static void handDeepLink() {
        Logger.log(Tag, "handDeepLink");
        if (mFaceBookDeepLink != null) {
            mFaceBookDeepLink.handleDeepLink();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void logEvent(String eventName) {
        Logger.log(Tag, "logEvent:" + eventName);
        if (mFaceBookEvent != null) {
            mFaceBookEvent.logEvent(eventName);
        }
    }

    /**
     * The log line carries only the event name, while eventStr is passed on to the two-argument
     * logEvent.
     */
    public static void logEventObject(String eventName, String eventStr) {
        Logger.log(Tag, "logEvent:" + eventName);
        if (mFaceBookEvent != null) {
            mFaceBookEvent.logEvent(eventName, eventStr);
        }
    }

}
