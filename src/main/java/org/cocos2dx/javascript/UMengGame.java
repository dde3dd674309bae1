/*
 * Static facade that forwards game analytics calls to UMengAnalytics and, for level progress, item
 * buys and uses, coin bonuses and player level, also to FirebaseManage, so both receive the same
 * arguments. Every method is static and the class holds no state except Tag and mContext. init
 * stores the context and starts the SDK. Several methods log their arguments under Tag before
 * forwarding.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import logging.Logger;
import com.a.a.e.UMengAnalytics;

public class UMengGame {
    public static String Tag = "UMengGame";
    /**
     * Assigned only in init, so it stays null until init has run.
     */
    public static Context mContext;
    public static String[] getTestDeviceInfo(Context context){
        return   UMengAnalytics.getTestDeviceInfo(context);
    }
    public static void init(Context m) {

        mContext = m;
        // The SDK's logging follows Logger.isDebug() and is set just before initSdk is called with
        // the stored context.
        UMengAnalytics.setLogEnabled(Logger.isDebug());
        UMengAnalytics.initSdk(mContext);

    }

    public static void onResume() {
        UMengAnalytics.onResume();
    }

    public static void onPause() {
        UMengAnalytics.onPause();
    }

    /**
     * jsonMap is passed on as a raw string and is not parsed or checked here.
     */
    public static void onCustomEventObject(String id, String jsonMap) {
        UMengAnalytics.trackEventObject(id, jsonMap);
    }

    public static void onCustomEvent(String id, String mark) {
        Logger.log(Tag,"onCustomEvent id="+id+",mark="+mark);
        UMengAnalytics.trackEvent(id, mark);
    }
    //关卡游戏统计
    public static void startLevel(String level){
        // The same level string goes to UMeng and then Firebase; finishLevel does the same, and
        // failLevel does too but without logging.
        Logger.log(Tag,"startLevel level="+level);
        UMengAnalytics.startLevel(level);
        FirebaseManage.startLevel(level);
    }
    public static void finishLevel(String level){
        Logger.log(Tag,"finishLevel level="+level);
        UMengAnalytics.finishLevel(level);
        FirebaseManage.finishLevel(level);
    }
    public static void failLevel(String level){
        UMengAnalytics.failLevel(level);
        FirebaseManage.failLevel(level);
    }

    public static void setTraceSleepTime(boolean b) {
        UMengAnalytics.setTraceSleepTime(b);
    }

    /**
     * amount and price stay strings and reach both back ends unchanged.
     */
    public static void buy(String item, String amount, String price) {
        Logger.log(Tag, ":buy "+item+", "+amount + ", "+price);
        UMengAnalytics.buy(item, amount, price);
        FirebaseManage.buy(item, amount, price);
    }

    public static void pay(double cash, double coin, int platform) {
        // This pay overload and the one below go to UMeng only; Firebase gets no pay events.
        Logger.log(Tag, "pay =" + cash+", "+coin+", "+platform);
        UMengAnalytics.pay(cash, coin, platform);
    }

    public static void pay(double cash, String source, int coin, double price, int num) {
        UMengAnalytics.payWithCurrency(cash, source, coin, price, num);
    }

    public static void exchange(double coin_pre, String currency, double purchase_amount, int channel, String origin) {
        UMengAnalytics.exchange(coin_pre, currency, purchase_amount, channel, origin);
    }

    public static void use(String item, String amount, String price) {
        Logger.log(Tag, "use =" + item+", "+amount+", "+price);
        UMengAnalytics.use(item, amount, price);
        FirebaseManage.use(item, amount, price);
    }

    public static void bonus(String coin, String source) {
        // This two-string bonus reaches both back ends, while the four-argument overload below
        // reaches UMeng only.
        Logger.log(Tag, "bonus coin="+ coin+",trigger="+source);
        UMengAnalytics.bonusCoin(coin, source);
        FirebaseManage.bonus(coin, source);
    }

    public static void bonus(String item, int num, double price, int trigger) {
        Logger.log(Tag, "bonus item="+ item+",num="+num+",price="+price+",trigger="+trigger);
        UMengAnalytics.bonusItem(item, num, price, trigger);
    }

    public static void onProfileSignIn(String puid) {
        UMengAnalytics.onProfileSignIn(puid);
    }

    public static void onProfileSignIn(String provider, String puid) {
        UMengAnalytics.onProfileSignIn(provider, puid);
    }
    public static void setPlayerLevel(int level){
        // The int level is logged, then sent to UMeng and Firebase.
        Logger.log(Tag, "setPlayerLevel =" + level);
        UMengAnalytics.setPlayerLevel(level);
        FirebaseManage.setPlayerLevel(level);
    }

}
