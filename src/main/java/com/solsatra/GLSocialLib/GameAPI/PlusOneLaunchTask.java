/*
 * Runnable that starts the given +1 Intent from the shared game activity with
 * PLUS_ONE_REQUEST_CODE, so onActivityResult's +1 branch handles the outcome. A failed launch is
 * only logged, with no native report.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

class PlusOneLaunchTask
        implements Runnable {
    final PlusOneClickListener listener;
    final Intent intent;

    PlusOneLaunchTask(PlusOneClickListener listener, Intent intent) {
        this.listener = listener;
        this.intent = intent;
    }

    public void run() {
        ConsoleAndroidGLSocialLib.Log_Debug("Google:  mGameActivity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);");
        try {
            GameAPIAndroidGLSocialLib.mGameActivity.startActivityForResult(this.intent, GameAPIAndroidGLSocialLib.PLUS_ONE_REQUEST_CODE);
        } catch (Exception e) {
            ConsoleAndroidGLSocialLib.Log_Debug("PlusOneButton Exception: " + e);
        }
    }
}
