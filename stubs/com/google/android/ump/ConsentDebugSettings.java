package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for the User Messaging Platform: debug settings, which carry nothing here.
 */
public class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    /**
     * No test device or debug geography can be set here, unlike the real builder.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
