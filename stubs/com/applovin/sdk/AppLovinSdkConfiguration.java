package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: the configuration an initialized SDK reports.
 */
public class AppLovinSdkConfiguration {
    /**
     * Carries no fields, while the real configuration reports values such as the country code.
     */
    AppLovinSdkConfiguration() {
    }
}
