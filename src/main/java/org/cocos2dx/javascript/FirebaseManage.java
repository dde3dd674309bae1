/*
 * Keeps one FirebaseManager, created by init, and turns each game call into a named Firebase event
 * with string parameters. The level calls log a single "level" param, buy and use share
 * itemBundle, bonus sends coin and source, and setPlayerLevel writes a user property. Every method
 * is static and checks for the manager first.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;

import app.core.FirebaseManager;

/**
 * Static facade over FirebaseManager for UMengGame: level, buy, use and coin-bonus events, and the
 * player level as a user property.
 */
public class FirebaseManage {
    /**
     * Replaced on every init call, so a second init drops the earlier manager.
     */
    private static FirebaseManager mFirebaseManager;

    public static void init(Context context) {
        mFirebaseManager = new FirebaseManager(context);
    }

    public static void startLevel(String level) {
        // Calls made before init are silently dropped, because the manager stays null until init
        // runs.
        if (mFirebaseManager != null) {
            mFirebaseManager.logEventWithParam("level_start", "level", level);
        }
    }

    public static void finishLevel(String level) {
        if (mFirebaseManager != null) {
            mFirebaseManager.logEventWithParam("level_end", "level", level);
        }
    }

    public static void failLevel(String level) {
        if (mFirebaseManager != null) {
            mFirebaseManager.logEventWithParam("level_fail", "level", level);
        }
    }

    /**
     * Amount and price stay strings: buy("gem", "2", "9") logs buy_item with item=gem, amount=2
     * and price=9.
     */
    public static void buy(String item, String amount, String price) {
        if (mFirebaseManager != null) {
            mFirebaseManager.logEventWithParams("buy_item", itemBundle(item, amount, price));
        }
    }

    public static void use(String item, String amount, String price) {
        if (mFirebaseManager != null) {
            mFirebaseManager.logEventWithParams("use_item", itemBundle(item, amount, price));
        }
    }

    public static void bonus(String coin, String source) {
        if (mFirebaseManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("coin", coin);
            bundle.putString("source", source);
            mFirebaseManager.logEventWithParams("bonus_coin", bundle);
        }
    }

    /**
     * The int is stored as its decimal string, so 7 becomes "7".
     */
    public static void setPlayerLevel(int level) {
        if (mFirebaseManager != null) {
            mFirebaseManager.setUserProperty("player_level", String.valueOf(level));
        }
    }

    /**
     * A fresh Bundle per call keeps one event's parameters from leaking into another's.
     */
    private static Bundle itemBundle(String item, String amount, String price) {
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putString("amount", amount);
        bundle.putString("price", price);
        return bundle;
    }
}
