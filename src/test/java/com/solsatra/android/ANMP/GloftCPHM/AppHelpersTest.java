/*
 * Checks helpers that the engine reaches through static methods of GL2JNIActivity, each after the
 * launcher has started. These are the shared integer store, the in-game browser URL whose
 * placeholders are filled from device data, and the immersive system-bar flags that the game
 * activity restores. The browser test runs the same request twice to show that one identifier
 * stays the same between calls. It then builds the browser activity from the last intent and
 * checks that it loads that URL. The bar test drives one ActivityController through resume and
 * pause.
 */
package com.solsatra.android.ANMP.GloftCPHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsatra.Launch;
import com.solsatra.glf.GL2JNIActivity;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {
    /**
     * The three flags the game sets to hide the bars; tests AND the visibility with this mask so
     * other flags do not matter.
     */
    static final int HIDDEN = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    @Test
    public void sharedValueIsKeptAndAbsentKeyGivesZero() {
        Launch.start();
        GL2JNIActivity.sActivitySetSharedValue("level", 42);
        assertEquals(42, GL2JNIActivity.sActivityGetSharedValue("level"));
        // A key that was never set reads back as zero rather than failing.
        assertEquals(0, GL2JNIActivity.sActivityGetSharedValue("never"));
    }

    @Test
    public void browserUrlGetsEveryPlaceholderAndKeepsTheVendorId() {
        GameActivity game = Launch.start();
        // Fixing ANDROID_ID lets the test check the exact value substituted for that placeholder.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        String url = "https://igb.example/p?f=FROM&o=OPERATOR&c=COUNTRY&u=UDID&a=ANDROID_ID&h=HDIDFV&v=VERSION&d=DEVICE&w=FIRMWARE";
        String[] ids = new String[2];
        Intent intent = null;
        // Two rounds, each consuming one started intent; the h values of both rounds must match,
        // so that identifier is kept rather than drawn anew.
        for (int n = 0; n < 2; n++) {
            GL2JNIActivity.sShowInGameBrowserWithUrl(url, 3);
            intent = shadowOf(game).getNextStartedActivity();
            assertEquals(InGameBrowser.class.getName(), intent.getComponent().getClassName());
            String shown = intent.getStringExtra("url");
            for (String p : "FROM OPERATOR COUNTRY UDID ANDROID_ID HDIDFV VERSION DEVICE FIRMWARE".split(" ")) {
                // The shown URL doubles as the assertion message, so a failure prints it.
                assertFalse(shown, shown.contains(p));
            }
            Uri uri = Uri.parse(shown);
            assertEquals("aid1", uri.getQueryParameter("a"));
            assertNotEquals("", uri.getQueryParameter("u"));
            // UUID.fromString throws on a malformed value, so this also checks that h is a UUID.
            ids[n] = UUID.fromString(uri.getQueryParameter("h")).toString();
        }
        assertEquals(ids[0], ids[1]);
        InGameBrowser browser = Robolectric.buildActivity(InGameBrowser.class, intent).setup().get();
        // The WebView is taken as the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void barsHiddenOnResumeWhenTheyReturnAndAfterVolumeKeys() {
        ActivityController<GameActivity> c = Launch.controller();
        GameActivity game = c.get();
        View decor = game.getWindow().getDecorView();
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);
        decor.setSystemUiVisibility(0);
        // Dispatching a change to 0 imitates the bars coming back; the activity must hide them
        // again.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);
        decor.setSystemUiVisibility(0);
        // An ordinary key leaves the cleared flags at zero; only the volume keys below hide the
        // bars again.
        game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals(0, decor.getSystemUiVisibility());
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            decor.setSystemUiVisibility(0);
            game.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);
        }
        // Once paused, a bars-returned change no longer hides them, so the flags stay at zero.
        c.pause();
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(0, decor.getSystemUiVisibility());
    }
}
