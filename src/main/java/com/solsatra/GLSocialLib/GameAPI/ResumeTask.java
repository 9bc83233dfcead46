package com.solsatra.GLSocialLib.GameAPI;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

/**
 * onResume on the UI thread. Once the +1 flow has recorded the click, the button leaves
 * sFrameLayout. After a login request (sCallLoginOnResume, until a sign-out), the clients are
 * reconnected unless an init or auth request is still running; sIsConnectingOnResume makes the
 * sign-in callbacks report nothing for it.
 */
final class ResumeTask
        implements Runnable {
    final GameAPIAndroidGLSocialLib socialLib;

    ResumeTask(GameAPIAndroidGLSocialLib socialLib) {
        this.socialLib = socialLib;
    }

    public final void run() {
        if (GameAPIAndroidGLSocialLib.needRemoveViewOneButton) {
            GameAPIAndroidGLSocialLib.needRemoveViewOneButton = false;
            GameAPIAndroidGLSocialLib.canViewOneButton = false;
            GameAPIAndroidGLSocialLib.sFrameLayout.removeView(this.socialLib.getPlusOneButton());
        }
        if (!GameAPIAndroidGLSocialLib.sCallLoginOnResume || GameAPIAndroidGLSocialLib.sInitRequestIsCalling || GameAPIAndroidGLSocialLib.sAuthRequestIsCalling) return;
        ConsoleAndroidGLSocialLib.Log_Debug("Google: reconnecting on resume");
        GameAPIAndroidGLSocialLib.sIsConnectingOnResume = true;
        GameAPIAndroidGLSocialLib.getGameHelper().reconnectClients();
    }
}
