package com.solsatra.GLSocialLib.GameAPI;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

/**
 * DisconnectFromService on the UI thread: an auth request that signs out and ends the reconnects
 * on resume. Without a set-up helper there is nothing to sign out of, and it completes at once.
 */
final class DisconnectFromServiceTask
        implements Runnable {

    DisconnectFromServiceTask() {
    }

    public final void run() {
        GameAPIAndroidGLSocialLib.sCallLoginOnResume = false;
        GameAPIAndroidGLSocialLib.sAuthRequestIsCalling = true;
        if ((GameAPIAndroidGLSocialLib.mHelper == null) || (GameAPIAndroidGLSocialLib.mHelper.mListener == null)) {
            ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is not set up");
            GameAPIAndroidGLSocialLib.s_instance.onSignOutSucceeded();
            return;
        }
        GameAPIAndroidGLSocialLib.mHelper.signOut();
    }
}
