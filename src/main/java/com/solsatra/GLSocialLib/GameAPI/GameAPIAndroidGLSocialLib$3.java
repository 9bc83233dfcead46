package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

/**
 * sPlusOneListener: a click on the +1 button hands its intent to GameAPIAndroidGLSocialLib$3$1 on
 * the UI thread.
 */
final class GameAPIAndroidGLSocialLib$3
        implements PlusOneButton.OnPlusOneClickListener {

    public final void onPlusOneClick(Intent paramIntent) {
        GameAPIAndroidGLSocialLib.mGameActivity.runOnUiThread(new GameAPIAndroidGLSocialLib$3$1(this, paramIntent));
    }
}
