package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK: the status handed over once initialisation completes.
 */
public class InitializationStatus {
}
