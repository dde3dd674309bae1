package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform: the parameters of a consent update, which carry
 * nothing here.
 */
public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    /**
     * No setters exist, unlike the real builder's under-age tag and debug settings.
     */
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
