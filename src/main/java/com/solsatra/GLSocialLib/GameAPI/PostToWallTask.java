/*
 * Runnable that launches a prepared share Intent from the game activity with POST_ON_PAGE, so the
 * result reaches onActivityResult's POST_ON_PAGE branch. A failed launch is only logged, with no
 * native report.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

final class PostToWallTask
        implements Runnable {
    final Intent shareIntent;

    PostToWallTask(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    public final void run() {
        try {
            GameAPIAndroidGLSocialLib.mGameActivity.startActivityForResult(this.shareIntent, GameAPIAndroidGLSocialLib.POST_ON_PAGE);
            return;
        } catch (Exception e) {
            ConsoleAndroidGLSocialLib.Log_Debug("PostToWall Exception: " + e);
        }
    }
}
