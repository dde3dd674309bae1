package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Stand-in for the AppLovin MAX SDK: a loaded ad, which knows its size in dp.
 */
public class MaxAd {
    private final AppLovinSdkUtils.Size size;

    /**
     * In the SDK MaxAd is an interface with many getters. Here it is a class built from a size,
     * and getSize is its only getter.
     */
    public MaxAd(AppLovinSdkUtils.Size size) {
        this.size = size;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }
}
