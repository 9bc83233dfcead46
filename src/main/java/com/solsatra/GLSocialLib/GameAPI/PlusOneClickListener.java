package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

/**
 * sPlusOneListener: a click on the +1 button hands its intent to PlusOneLaunchTask on
 * the UI thread.
 */
final class PlusOneClickListener
        implements PlusOneButton.OnPlusOneClickListener {

    public final void onPlusOneClick(Intent intent) {
        GameAPIAndroidGLSocialLib.mGameActivity.runOnUiThread(new PlusOneLaunchTask(this, intent));
    }
}
