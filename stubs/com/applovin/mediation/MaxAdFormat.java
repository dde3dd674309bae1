package com.applovin.mediation;

import android.content.Context;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Stand-in for the AppLovin MAX SDK: the banner format and its adaptive size in dp. The height
 * follows the width (an eighth of it), kept between 50 and 90 dp.
 */
public class MaxAdFormat {
    /**
     * Only BANNER exists here, while the SDK also defines other formats such as MREC, LEADER,
     * INTERSTITIAL and REWARDED.
     */
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    private MaxAdFormat() {
    }

    /** Adaptive size for the full width of the display. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return getAdaptiveSize(Math.round(metrics.widthPixels / metrics.density), context);
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) {
        return new AppLovinSdkUtils.Size(widthDp, Math.max(50, Math.min(90, widthDp / 8)));
    }
}
