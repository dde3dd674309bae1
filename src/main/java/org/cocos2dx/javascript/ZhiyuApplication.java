/*
 * Publishes the running Application instance in a static field and turns off Logger output at
 * startup.
 */
package org.cocos2dx.javascript;

import logging.Logger;

import androidx.multidex.MultiDexApplication;

public class ZhiyuApplication extends MultiDexApplication {

    public static ZhiyuApplication application;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;

        Logger.setEnabled(false);
    }
}
