package com.solsatra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solsatra.android.ANMP.GloftCPHM.GameActivity;
import com.solsatra.android.ANMP.GloftCPHM.offline.GaiaServer;
import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.stubs.ShadowGL2JNILib;
import com.solsatra.stubs.ShadowGameAPIAndroidGLSocialLib;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the launcher as the system would, with the static state of an earlier test cleared. */
public final class Launch {
    private Launch() {}

    public static ActivityController<GameActivity> controller() {
        // Robolectric runs no @Resetter of a shadow listed in robolectric.properties
        ShadowGL2JNILib.reset();
        ShadowGameAPIAndroidGLSocialLib.reset();
        GL2JNIActivity.instance = null;
        GL2JNIActivity.firstStart = true;
        GL2JNIActivity.keepScreenOnFlag = true;
        // reward tracking asks this machine's GaiaServer, never an outside host
        GL2JNIActivity.rewardsUrl = "http://127.0.0.1:" + GaiaServer.PORT + "/igaredir/rewards.php?action=retrieveItems";
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    public static GameActivity start() {
        return controller().get();
    }
}
