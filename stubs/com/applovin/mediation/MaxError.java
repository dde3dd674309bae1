package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK: why a load or a display failed.
 */
public class MaxError {
    private final String message;

    /**
     * In the SDK MaxError is an interface read through getCode and getMessage. Here the code and
     * message are only joined into the toString text.
     */
    public MaxError(int code, String message) {
        this.message = code + ": " + message;
    }

    @Override
    public String toString() {
        return message;
    }
}
