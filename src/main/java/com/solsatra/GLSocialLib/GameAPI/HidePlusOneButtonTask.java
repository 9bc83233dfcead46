package com.solsatra.GLSocialLib.GameAPI;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

/**
 * HidePlusOneButton: takes the +1 button out of sFrameLayout. Errors are only logged, and native
 * gets no callback.
 */
final class HidePlusOneButtonTask
        implements Runnable {

    public final void run() {
        try {
            GameAPIAndroidGLSocialLib.sFrameLayout.removeView(GameAPIAndroidGLSocialLib.s_instance.getPlusOneButton());
        } catch (Exception e) {
            ConsoleAndroidGLSocialLib.Log_Debug("HidePlusOneButton Exception: " + e);
        }
    }
}
