package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for the AppLovin MAX SDK: a banner view. A load answers on the main thread with an ad
 * of the banner's adaptive size, or a failure for an empty unit id. Auto refresh is only a flag.
 */
public class MaxAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** Extra parameters tune the real network's requests; the stand-in has none to tune. */
    public void setExtraParameter(String key, String value) {
    }

    /**
     * Ignored as well, whereas the SDK applies local extra parameters to the view's requests.
     */
    public void setLocalExtraParameter(String key, Object value) {
    }

    public MaxAdFormat getAdFormat() {
        return MaxAdFormat.BANNER;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            // With no listener set, or after destroy, a load does nothing here; the SDK loads
            // whether or not a listener is set.
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "Empty ad unit id"));
            } else {
                listener.onAdLoaded(new MaxAd(getAdFormat().getAdaptiveSize(getContext())));
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        stopAutoRefresh();
        listener = null;
    }
}
