package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK: a banner size in dp.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Keeps the width and takes a height of width / 6.4, held between 50 and 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The real SDK picks this height from the device rather than from a formula; here a width
        // of 640 gives 100, which is capped to 90.
        int height = Math.max(50, Math.min(90, Math.round(width / 6.4f)));
        return new AdSize(width, height);
    }
}
