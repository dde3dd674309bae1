package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: the configuration an initialized SDK reports.
 */
public class AppLovinSdkConfiguration {
    private final AppLovinSdkInitializationConfiguration initializationConfiguration;

    AppLovinSdkConfiguration(AppLovinSdkInitializationConfiguration initializationConfiguration) {
        this.initializationConfiguration = initializationConfiguration;
    }
}
