/*
 * Wraps Firebase Analytics for a single Context. The constructor initializes FirebaseApp, logs
 * whether that worked and then gets the analytics instance that every logging method uses. Each
 * method passes an event name, an optional Bundle or a user property straight to that instance.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import logging.Logger;

public class FirebaseManager {

    private final String tag = "FireBase";
    public Context context = null;
    private FirebaseAnalytics analytics;

    public FirebaseManager(Context context){
        Logger.debug(tag, "firebaseManage create");
        this.context = context;
        checkFirebaseInit();
        analytics = FirebaseAnalytics.getInstance(this.context);
    }

    /**
     * A null result from initializeApp is only logged; construction continues either way.
     */
    private boolean checkFirebaseInit(){
        if (FirebaseApp.initializeApp(this.context) == null) {
            Logger.debug(tag, "FirebaseApp initialization unsuccessful");
        }else{
            Logger.debug(tag, "FirebaseApp initialization successful");
        }
        return false;
    }

    public void logEvent(String name) {
        // Sends an empty Bundle instead of null parameters.
        Bundle bundle = new Bundle();
        analytics.logEvent(name, bundle);
    }
    public void logEventWithParams(String name, Bundle bundle) {
        analytics.logEvent(name, bundle);
    }

    public void setUserProperty(String property, String value) {
        analytics.setUserProperty(property, value);
    }

    /**
     * Wraps one string parameter in a new Bundle for the event.
     */
    public void logEventWithParam(String name, String param, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(param, value);
        analytics.logEvent(name, bundle);
    }
}
