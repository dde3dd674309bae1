package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: the SDK's settings. The stand-in plays no sound to mute.
 */
public class AppLovinSdkSettings {
    AppLovinSdkSettings() {
    }

    public void setMuted(boolean muted) {
    }
}
