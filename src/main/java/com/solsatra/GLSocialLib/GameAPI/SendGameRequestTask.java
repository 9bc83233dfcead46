/*
 * Runnable used by sendGameRequestToFriends to launch its share Intent under POST_ON_PAGE, so the
 * result is reported exactly like a wall post. A failed launch is only logged, with no native
 * report.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

final class SendGameRequestTask
        implements Runnable {
    final Intent shareIntent;

    SendGameRequestTask(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    public final void run() {
        try {
            GameAPIAndroidGLSocialLib.mGameActivity.startActivityForResult(this.shareIntent, GameAPIAndroidGLSocialLib.POST_ON_PAGE);
            return;
        } catch (Exception e) {
            ConsoleAndroidGLSocialLib.Log_Debug("sendGameRequestToFriends Exception: " + e);
        }
    }
}
