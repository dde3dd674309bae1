package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK: what to initialize with. The stand-in needs no key or provider.
 */
public class AppLovinSdkInitializationConfiguration {
    private AppLovinSdkInitializationConfiguration() {
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        /**
         * The provider is dropped and never reaches the built configuration.
         */
        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
