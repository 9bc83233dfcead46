/*
 * Drives the three screens the engine can open through GL2JNIActivity statics: the video player,
 * the customer-care page in the in-game browser, and the welcome screen. Each test reads the
 * intent that the started game activity recorded and builds the target activity from it with
 * Robolectric. It then acts on that screen as a player would. The video test loops over the three
 * ways playback can end. It expects the same outcome each time: the video stopped, the player
 * finishing with RESULT_OK, and launchedFromGame cleared.
 */
package com.solsatra.android.ANMP.GloftCPHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsatra.Launch;
import com.solsatra.glf.GL2JNIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    @Test
    public void videoReturnsToTheGameByItsEndATapOrAnError() {
        GameActivity game = Launch.start();
        // way 0 lets playback complete, way 1 taps the video, and way 2 reports a playback error.
        for (int way = 0; way < 3; way++) {
            assertTrue(GL2JNIActivity.sLaunchVideoPlayer("intro.mp4"));
            ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
            // The player is started for a result with request code 200.
            assertEquals(200, started.requestCode);
            // The bare file name given to sLaunchVideoPlayer is resolved under the app's external
            // files folder, and the player must receive that full path.
            String path = "/sdcard/Android/data/com.solsatra.android.ANMP.GloftCPHM/files/intro.mp4";
            assertEquals(path, started.intent.getStringExtra("video_name"));
            MyVideoView player = Robolectric.buildActivity(MyVideoView.class, started.intent).setup().get();
            ShadowVideoView video = shadowOf(player.videoView);
            assertEquals(path, video.getVideoPath());
            // Setup alone must already have started the video, before any prepare callback.
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            if (way == 0) {
                MediaPlayer mp = new MediaPlayer();
                video.getOnPreparedListener().onPrepared(mp);
                // Once prepared, the player is muted: the left volume reads zero.
                assertEquals(0F, shadowOf(mp).getLeftVolume(), 0F);
                video.getOnCompletionListener().onCompletion(mp);
            } else if (way == 1) {
                player.videoView.performClick();
            } else {
                // The error listener returns true, so the error counts as handled by the player.
                assertTrue(video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            }
            assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
            assertTrue(player.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
            assertFalse(MyVideoView.launchedFromGame);
        }
    }

    @Test
    public void customerCareOpensTheCarePageForCpid() {
        GameActivity game = Launch.start();
        // The IDs contain a space and an ampersand, so the checks below show they survive encoding
        // into the query intact.
        GL2JNIActivity.sInGameBrowserSetAnonID("anon 1");
        GL2JNIActivity.sInGameBrowserSetFBID("fb&2");
        GL2JNIActivity.sInGameBrowserSetGoolgeID("g3");
        GL2JNIActivity.sShowCustomerCare(7);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(InGameBrowser.class.getName(), intent.getComponent().getClassName());
        Uri uri = Uri.parse(intent.getStringExtra("url"));
        // Only the host suffix is checked.
        assertTrue(uri.getHost().endsWith(".example"));
        assertEquals("7", uri.getQueryParameter("cpid"));
        assertEquals("anon 1", uri.getQueryParameter("anonid"));
        assertEquals("fb&2", uri.getQueryParameter("fbid"));
        assertEquals("g3", uri.getQueryParameter("googleid"));
    }

    @Test
    public void welcomeScreenShowsVariantAndTypeNegativeAsZeroAndClosesOnTap() {
        GameActivity game = Launch.start();
        // Runs once with the pau variant off and once with it on; the type passed is -3 without it
        // and 2 with it.
        for (boolean pau : new boolean[] {false, true}) {
            GL2JNIActivity.sSetIsPauWS(pau);
            GL2JNIActivity.sWelcomeScreenLaunch(pau ? 2 : -3);
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
            SplashScreenActivity screen = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
            // The screen's own layout; its child 0 is the art and child 1 the text.
            ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ImageView art = (ImageView) root.getChildAt(0);
            assertEquals(pau ? R.drawable.welcome_pau : R.drawable.welcome, shadowOf(art.getDrawable()).getCreatedFromResId());
            // A negative type is shown as 0: type -3 gives text formatted with 0, while type 2
            // gives text formatted with 2.
            String text = screen.getString(pau ? R.string.welcome_pau : R.string.welcome, pau ? 2 : 0);
            assertEquals(text, ((TextView) root.getChildAt(1)).getText().toString());
            // Tapping the layout anywhere closes the screen.
            root.performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
