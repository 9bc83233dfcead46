/*
 * Starts the launcher once under Robolectric and checks what that single start leaves behind. The
 * native library's shadow records one init call, the GL view is attached inside the shared layout,
 * and the social library is bound to the returned activity. The offline HTTP server answers on its
 * fixed local port with the pandora config. The printed lines only report these facts on the
 * console; they assert nothing.
 */
package com.solsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftCPHM.GameActivity;
import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.stubs.ShadowGL2JNILib;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the launcher starts the engine, shows its view and the offline services. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsEngineViewAndOfflineServices() throws Exception {
        GameActivity game = Launch.start();

        // Counting with frequency rather than contains proves that init ran exactly once during
        // start.
        assertEquals(1, Collections.frequency(ShadowGL2JNILib.calls, "init()"));
        assertTrue(GL2JNIActivity.view.isAttachedToWindow());
        assertSame(GL2JNIActivity.layout, GL2JNIActivity.view.getParent());
        assertSame(game, GameAPIAndroidGLSocialLib.s_instance.getGameActivity());

        // This is a real socket request, so the server must already be listening by the time start
        // returns.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:47391/config/pandora").openConnection();
        assertEquals(200, c.getResponseCode());
        String body;
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertEquals("{\"pandora\":\"127.0.0.1:47391\"}", body);

        System.out.println("launcher started: " + game.getClass().getName());
        System.out.println("engine stand-in calls: " + ShadowGL2JNILib.calls);
        System.out.println("GL view attached: " + GL2JNIActivity.view.isAttachedToWindow());
        System.out.println("GaiaServer answers GET /config/pandora: " + body);
    }
}
