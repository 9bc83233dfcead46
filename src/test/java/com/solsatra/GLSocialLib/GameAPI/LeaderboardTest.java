/*
 * Robolectric tests of score submission and the leaderboard screens. They use AchievementTest's
 * reset, signIn and idle helpers and the calls record.
 */
package com.solsatra.GLSocialLib.GameAPI;

import static com.solsatra.GLSocialLib.GameAPI.AchievementTest.*;
import static com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib.*;
import static com.solsatra.stubs.ShadowGameAPIAndroidGLSocialLib.calls;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.GamesClient;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    @Before
    public void before() {
        reset();
    }

    @Test
    public void submitAndShowLeaderboards() {
        ShadowActivity sa = shadowOf(signIn(3));
        SubmitScore("lb", 10);
        ShowAllLeadearboards();
        ShowLeadearboardWithId("lb");
        idle();
        // The first activity taken is the one that was started last. So, as the assertion below
        // confirms, one is the single-board screen and all is the all-boards screen.
        IntentForResult one = sa.getNextStartedActivityForResult(), all = sa.getNextStartedActivityForResult();
        GamesClient c = mHelper.getGamesClient();
        // Compares each started intent by its URI string with the intent the games client gives,
        // and both request codes with 1002.
        assertEquals(List.of(c.k().toUri(0), 1002, c.a("lb").toUri(0), 1002),
                List.of(all.intent.toUri(0), all.requestCode, one.intent.toUri(0), one.requestCode));
        // Only the single-board screen's result is delivered, and the test expects two
        // completions.
        sa.receiveResult(one.intent, -1, null);
        assertEquals(Collections.nCopies(2, "nativeGameAPIComplete()"), calls);
    }

    @Test
    public void withoutGamesClientOrConnection() {
        signIn(2);
        // 2 asks for the plus client only, so each of the three calls fails at once with No Game
        // Client connected, before any idle.
        SubmitScore("lb", 1);
        ShowAllLeadearboards();
        ShowLeadearboardWithId("lb");
        assertEquals(Collections.nCopies(3, "nativeGameAPIDidNotComplete(No Game Client connected)"), calls);

        // The second part starts over with both clients and then disconnects, so the submit
        // reaches a games client that is not connected; its failure arrives only after idle, with
        // error 2.
        reset();
        signIn(3);
        DisconnectFromService();
        idle();
        calls.clear();
        SubmitScore("lb", 1);
        idle();
        assertEquals(List.of("nativeGameAPIDidNotComplete(onScoreSubmitted: error 2)"), calls);
    }
}
