package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine helper. There is no GL thread: the caller's thread stands in
 * for it.
 */
public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
