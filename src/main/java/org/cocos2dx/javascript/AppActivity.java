/*
 * Cocos2d-x host activity. onCreate calls each helper's static init with this activity, and the
 * life-cycle overrides always call super first, then forward resume and pause to UMengGame, stop
 * to GPSavedgame, and activity results to GPSavedgame and FBManager.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.javascript.GPSaveGame.GPSavedgame;
import org.cocos2dx.javascript.cmp.CmpUtility;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: starts every part the script layer calls and forwards the activity's life-cycle
 * and results to them. Consent comes last, because it starts the ads SDK.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashImg.init(this);
        UMengGame.init(this);
        FirebaseManage.init(this);
        FBManager.init(this);
        GPSavedgame.init(this);
        CmpUtility.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengGame.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengGame.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only GPSavedgame is given the stop event.
        GPSavedgame.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GPSavedgame.onActivityResult(requestCode, resultCode, data);
        FBManager.onActivityResult(requestCode, resultCode, data);
    }
}
