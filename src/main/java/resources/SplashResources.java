/*
 * The field is not final, so another drawable id can be assigned before it is read.
 */
package resources;

import org.cocos2dx.javascript.R;

/**
 * Id of the image SplashImg shows while the game starts.
 */
public abstract class SplashResources {

    public static int splashImage = R.drawable.splash;
}
