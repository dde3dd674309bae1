/*
 * Builds an AppLovin MAX banner view, attaches it to the activity's content root, and offers load,
 * show, hide and destroy. The constructor posts creation to the UI thread, so adView stays null
 * until that runnable has run. Until then every method is a no-op because each one checks for
 * null. Show and hide toggle visibility together with auto refresh on the UI thread.
 */
package org.cocos2dx.javascript.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class ApplovinAdBanner {
    private String TAG = "ApplovinAdBanner";
    private Activity mActivity;
    private MaxAdView adView;
    private String AD_BANNER_Id = "";
    private MaxAdViewAdListener mListener;

    public ApplovinAdBanner(Activity activity, String id, MaxAdViewAdListener listener) {
        mActivity = activity;
        AD_BANNER_Id = id;
        mListener = listener;
        // Views must be created and attached on the UI thread; runOnUiThread runs the task at once
        // if it is already on that thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createBannerAd();
            }
        });
    }

    private void createBannerAd() {
        adView = new MaxAdView(AD_BANNER_Id, mActivity);
        adView.setListener(mListener);
        // The height is the adaptive banner height converted from dp to pixels, and the width
        // fills the parent.
        int heightPx = AppLovinSdkUtils.dpToPx(mActivity, MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
        adView.setLayoutParams(params);

        adView.setExtraParameter( "adaptive_banner", "true" );
        adView.setLocalExtraParameter( "adaptive_banner_width", 400 );
        int calculatedHeight = adView.getAdFormat().getAdaptiveSize( 400, mActivity  ).getHeight();

        adView.setBackgroundColor(Color.WHITE);

        // The content root holds the activity's layout, so the banner is added on top of what is
        // already there.
        ViewGroup rootView = mActivity.findViewById( android.R.id.content );

        rootView.addView(adView);

        // The first load starts as soon as the view is attached, so callers do not need to call
        // loadAd first.
        adView.loadAd();
    }
    /**
     * Unlike show and hide, this runs on the calling thread and is not posted to the UI thread.
     */
    public void destroyAd(){
        if (adView != null) {
            adView.destroy();
        }
    }

    public void hideAd() {
        if(adView != null) {
            mActivity.runOnUiThread( new Runnable()
            {
                public void run()
                {
                    // GONE frees the banner's space in the layout, and stopping auto refresh keeps
                    // hidden banners from loading new ads.
                    adView.setVisibility(View.GONE);

                    adView.stopAutoRefresh();
                }
            } );

        }
    }

    public void loadAd() {
        if(adView != null) {
            adView.loadAd();
        }
    }

    /*
    Shows the banner ad and resumes its automatic refresh.
     */
    public void showAd() {
        if(adView != null) {
            mActivity.runOnUiThread( new Runnable()
            {
                public void run()
                {
                    adView.setVisibility(View.VISIBLE);

                    adView.startAutoRefresh();

                }
            } );

        }
    }
}
