/*
 * Shows a splash image stretched with FIT_XY over the activity's content and hides it later. init
 * stores the context and builds the view immediately. removeLaunchImage hides the view on the UI
 * thread. Both methods cast the stored context to Cocos2dxActivity, so it must be one.
 */
package org.cocos2dx.javascript;

import resources.SplashResources;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SplashImg {
    private static ImageView mWelcome = null;
    private static Context mContext = null;

    public static void init(Context context) {
        mContext = context;
        createLaunchImage();
    }

    public static void createLaunchImage() {
        mWelcome = new ImageView(mContext);
        mWelcome.setImageResource(SplashResources.splashImage);

        mWelcome.setScaleType(ImageView.ScaleType.FIT_XY);
        mWelcome.setContentDescription("this is a splash img");

        ((Cocos2dxActivity) mContext).addContentView(mWelcome, new WindowManager.LayoutParams(1024, 1024));
    }

    public static void removeLaunchImage() {
        ((Cocos2dxActivity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                if (mWelcome != null) {
                    // GONE keeps the view attached to the activity, but it no longer takes space
                    // or draws.
                    mWelcome.setVisibility(View.GONE);
                }
            }
        });
    }
}
