package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: the SDK's settings.
 */
public class AppLovinSdkSettings {
    private boolean muted;

    AppLovinSdkSettings() {
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
