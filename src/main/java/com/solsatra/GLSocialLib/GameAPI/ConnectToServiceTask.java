package com.solsatra.GLSocialLib.GameAPI;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

/**
 * ConnectToService on the UI thread: a login request and a sign-in the user asked for. A reconnect
 * on resume still running answers this login instead of reporting nothing. Without a set-up
 * helper (InitGameAPI not run) the sign-in fails.
 */
final class ConnectToServiceTask
        implements Runnable {

    ConnectToServiceTask() {
    }

    public final void run() {
        GameAPIAndroidGLSocialLib.sLoginRequestIsCalling = true;
        GameAPIAndroidGLSocialLib.sAuthRequestIsCalling = true;
        GameAPIAndroidGLSocialLib.sIsConnectingOnResume = false;
        if ((GameAPIAndroidGLSocialLib.mHelper == null) || (GameAPIAndroidGLSocialLib.mHelper.mListener == null)) {
            ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is not set up");
            GameAPIAndroidGLSocialLib.s_instance.onSignInFailed();
            return;
        }
        GameAPIAndroidGLSocialLib.sCallLoginOnResume = true;
        GameAPIAndroidGLSocialLib.mHelper.beginUserInitiatedSignIn();
    }
}
