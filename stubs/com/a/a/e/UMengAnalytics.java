/*
 * Each call only writes its name and arguments to the Android log; nothing is sent, stored or
 * counted, unlike the real analytics SDK, which reports events to its service. setLogEnabled and
 * setTraceSleepTime change nothing here and only log the flag.
 */
package com.a.a.e;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the UMeng analytics SDK: each call writes its event name and values to the Android
 * log under this tag.
 */
public class UMengAnalytics {
    private static final String TAG = "UMengAnalytics";

    private static void log(String name, Object... values) {
        Log.i(TAG, name + " " + Arrays.toString(values));
    }

    /** Answers the device's id (Settings.Secure.ANDROID_ID). */
    public static String[] getTestDeviceInfo(Context context) {
        return new String[]{Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)};
    }

    public static void setLogEnabled(boolean enabled) {
        log("setLogEnabled", enabled);
    }

    public static void initSdk(Context context) {
        log("initSdk", context.getPackageName());
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void trackEventObject(String id, String jsonMap) {
        log("trackEventObject", id, jsonMap);
    }

    public static void trackEvent(String id, String mark) {
        log("trackEvent", id, mark);
    }

    public static void startLevel(String level) {
        log("startLevel", level);
    }

    public static void finishLevel(String level) {
        log("finishLevel", level);
    }

    public static void failLevel(String level) {
        log("failLevel", level);
    }

    public static void setTraceSleepTime(boolean enabled) {
        log("setTraceSleepTime", enabled);
    }

    public static void buy(String item, String amount, String price) {
        log("buy", item, amount, price);
    }

    public static void pay(double cash, double coin, int platform) {
        log("pay", cash, coin, platform);
    }

    public static void payWithCurrency(double cash, String source, int coin, double price, int num) {
        log("payWithCurrency", cash, source, coin, price, num);
    }

    public static void exchange(double coin, String currency, double amount, int channel, String origin) {
        log("exchange", coin, currency, amount, channel, origin);
    }

    public static void use(String item, String amount, String price) {
        log("use", item, amount, price);
    }

    public static void bonusCoin(String coin, String source) {
        log("bonusCoin", coin, source);
    }

    public static void bonusItem(String item, int num, double price, int trigger) {
        log("bonusItem", item, num, price, trigger);
    }

    public static void onProfileSignIn(String puid) {
        log("onProfileSignIn", puid);
    }

    public static void onProfileSignIn(String provider, String puid) {
        log("onProfileSignIn", provider, puid);
    }

    public static void setPlayerLevel(int level) {
        log("setPlayerLevel", level);
    }
}
