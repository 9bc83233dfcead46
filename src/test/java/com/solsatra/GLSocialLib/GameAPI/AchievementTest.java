/*
 * Robolectric tests of the library's achievement calls, checked through calls, the ordered record
 * of native callbacks. reset clears the library's static state before each test. signIn and idle
 * are shared with the other GameAPI tests: signIn launches the game with one Google account and
 * Play services present, inits the requested clients, runs the main looper and then empties calls,
 * so each test sees only its own callbacks.
 */
package com.solsatra.GLSocialLib.GameAPI;

import static com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib.*;
import static com.solsatra.stubs.ShadowGameAPIAndroidGLSocialLib.calls;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.solsatra.Launch;
import com.solsatra.android.ANMP.GloftCPHM.GameActivity;

import java.net.ServerSocket;
import java.util.Collections;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
    @Before
    public void before() {
        reset();
    }

    static void reset() {
        mHelper = null;
        mRequestedClients = 0;
        mAchievementManager = null;
        mLeadearboardManager = null;
        AchievementManager.instance = null;
        GameHelper.mToken = null;
        // These flags are static, so a flag left set by one test would carry into the next unless
        // it is cleared here.
        sIsConnectingOnResume = sCallLoginOnResume = sAuthRequestIsCalling = sInitRequestIsCalling = sLoginRequestIsCalling = false;
        isAvatarRequest = needRemoveViewOneButton = canViewOneButton = isLogged = false;
    }

    /** Launched with a Google account and Play services; clients inited. */
    static GameActivity signIn(int clients) {
        GameActivity a = Launch.start();
        shadowOf(AccountManager.get(a)).addAccount(new Account("p@x.o", "com.google"));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(a.getPackageManager()).installPackage(gms);
        SetRequestedClients(clients);
        InitGameAPI(false, false, false);
        // Runs the posted init work so sign-in has finished before the test goes on; calls is
        // cleared afterwards so that init's own callback is not counted.
        idle();
        calls.clear();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unlockRevealIncrementZeroShow() {
        // 3 asks for both clients, games and plus, matching the scopes that SignInTest checks.
        GameActivity a = signIn(3);
        UnlockAchievement("gpgsleaderboard_id");
        AchievementManager.getInstance().revealAchievement("r");
        IncrementAchievement("gpgsleaderboard_id", 0);
        ShowAchievements();
        idle();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1001, r.requestCode);
        // The achievements screen was started under request 1001, and result code 0 is delivered
        // back for it; the test then expects exactly four completions and no failure.
        shadowOf(a).receiveResult(r.intent, 0, null);
        assertEquals(Collections.nCopies(4, "nativeGameAPIComplete()"), calls);
    }

    @Test
    public void incrementAndResetPost() throws Exception {
        signIn(3);
        StringBuffer got = new StringBuffer();
        // a local proxy that answers nothing: no outside host is reached
        try (ServerSocket s = RestTest.serve("", got)) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "" + s.getLocalPort());
            // Both calls go through the local proxy, whose empty reply makes each of them fail
            // with the same REST error, so two failures are expected.
            IncrementAchievement("gpgsleaderboard_id", 3);
            ResetAchievements();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals(Collections.nCopies(2, "nativeGameAPIDidNotComplete(Rest Error:Something went wrong)"), calls);
        // The CONNECT line shows the request was aimed at the Google APIs host on port 443, yet it
        // only reached the local proxy.
        assertTrue(got.toString().startsWith("CONNECT www.googleapis.com:443 "));
    }
}
