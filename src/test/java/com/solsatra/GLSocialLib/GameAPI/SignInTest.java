/*
 * Robolectric tests of Google sign-in through the library: init, connect and disconnect, the
 * resolution and Play services install flows, silent reconnection on resume, and the player,
 * avatar and friends queries. Before init, each test sets up the device in Robolectric's shadows
 * by adding accounts and installing the Play services package. It checks the ordered native
 * callbacks with expect, which also empties them. idle runs both the main looper and the library
 * thread's looper.
 */
package com.solsatra.GLSocialLib.GameAPI;

import static com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib.*;
import static com.solsatra.stubs.ShadowGameAPIAndroidGLSocialLib.calls;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.solsatra.Launch;
import com.solsatra.android.ANMP.GloftCPHM.GameActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    static final String OK = "nativeGameAPIComplete()";
    GameActivity a;

    /**
     * Unlike AchievementTest.reset, this also quits the library thread left by an earlier test and
     * clears calls, so each test starts without that thread or old callbacks.
     */
    @Before
    public void reset() {
        mHelper = null;
        mAchievementManager = null;
        mLeadearboardManager = null;
        AchievementManager.instance = null;
        GameHelper.mToken = null;
        sIsConnectingOnResume = sCallLoginOnResume = sAuthRequestIsCalling = sInitRequestIsCalling = sLoginRequestIsCalling = false;
        isAvatarRequest = needRemoveViewOneButton = false;
        if (m_Thread != null) m_Thread.quit();
        m_Thread = null;
        calls.clear();
    }

    void addAccount(String name) {
        shadowOf(AccountManager.get(a)).addAccount(new Account(name, "com.google"));
    }

    void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(a.getPackageManager()).installPackage(gms);
    }

    void init(int clients) {
        SetRequestedClients(clients);
        InitGameAPI(false, false, false);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // m_handler is null until the library thread has a handler; only then is its looper run as
        // well.
        if (GameAPIAndroidGLSocialLibThread.m_handler != null) shadowOf(GameAPIAndroidGLSocialLibThread.m_handler.getLooper()).idle();
    }

    /**
     * Compares the whole record in order, not just its end, and then clears it, so each expect
     * covers only the callbacks since the previous one.
     */
    static void expect(String... c) {
        assertEquals(Arrays.asList(c), calls);
        calls.clear();
    }

    /**
     * Formats a CompleteWithData callback the way the record shows it; for example, data("p")
     * gives nativeGameAPICompleteWithData(p,false).
     */
    static String data(String s) {
        return "nativeGameAPICompleteWithData(" + s + ",false)";
    }

    @Test
    public void initSignsInTheDeviceAccountForGamesPlusAndBoth() {
        a = Launch.start();
        addAccount("p@x.org");
        installPlayServices();
        // Indexed by client count: 1 asks for games, 2 for plus login, and 3 for both joined by a
        // space; index 0 is unused.
        String[] scopes = {"", "https://www.googleapis.com/auth/games", "https://www.googleapis.com/auth/plus.login",
                "https://www.googleapis.com/auth/games https://www.googleapis.com/auth/plus.login"};
        for (int clients = 1; clients <= 3; clients++) {
            // init repeats without a reset, so each round signs in again on top of the previous
            // one.
            init(clients);
            expect(OK);
            assertTrue(IsLoggedIn());
            GetPlayerID();
            GetPlayerName();
            expect(data("p@x.org"), data("p"));
            // The access token must equal a token fetched for the same account with oauth2:
            // followed by this round's scopes.
            assertEquals(GoogleAuthUtil.getToken(a, "p@x.org", "oauth2:" + scopes[clients]), GetAccessToken());
            ConnectToService();
            idle();
            expect(OK);
        }
    }

    @Test
    public void connectWithoutAccountGoesThroughTheResolution() {
        a = Launch.start();
        installPlayServices();
        // With no account present, connect fails, and the disconnect still completes even before
        // any init.
        ConnectToService();
        DisconnectFromService();
        expect("nativeGameAPIDidNotComplete(Sign In Failed!)", OK);
        init(3);
        expect(OK);
        assertFalse(IsLoggedIn());
        GetPlayerID();
        expect("nativeGameAPIDidNotComplete(Not logged in!)");

        // With the clients inited but no account, connect starts the resolution activity under
        // FAILED_SIGN_IN, and a cancelled result reports Sign In Failed.
        ConnectToService();
        idle();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FAILED_SIGN_IN, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        expect("nativeGameAPIDidNotComplete(Sign In Failed!)");

        ConnectToService();
        idle();
        r = shadowOf(a).getNextStartedActivityForResult();
        // The account is added before RESULT_OK is delivered, so the retried sign-in finds it and
        // login completes.
        addAccount("p@x.org");
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        idle();
        expect(OK);
        assertTrue(IsLoggedIn());
    }

    @Test
    public void missingPlayServicesOpenTheirInstallPage() {
        a = Launch.start();
        addAccount("p@x.org");
        // Without Play services, init opens their install page under OPEN_BROWSER and reports
        // nothing yet; isInstallCalling stays true until the result comes back.
        init(1);
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OPEN_BROWSER, r.requestCode);
        assertTrue(mHelper.isInstallCalling);
        expect();
        installPlayServices();
        // Once the package is installed, delivering the result lets init finish, and the account
        // signs in.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        idle();
        expect(OK);
        assertFalse(mHelper.isInstallCalling);
        assertTrue(IsLoggedIn());
    }

    @Test
    public void resumeReconnectsSilentlyUntilSignOut() {
        a = Launch.start();
        addAccount("p@x.org");
        installPlayServices();
        init(3);
        ConnectToService();
        idle();
        // One completion comes from init and one from connect.
        expect(OK, OK);

        // onResume starts a silent reconnect. A disconnect during it fails at once with the
        // reconnecting message, and the reconnect then finishes without a callback, leaving the
        // user logged in.
        s_instance.onResume();
        DisconnectFromService();
        expect("nativeGameAPIDidNotComplete(Sign out failed! A reconnecting request is in progress.)");
        idle();
        expect();
        assertTrue(IsLoggedIn());
        s_instance.onResume();
        ConnectToService();
        idle();
        expect(OK);
        ShowPlusOneButton("x");
        View b = mHelper.mPlusOneButton;
        assertSame(sFrameLayout, b.getParent());
        // A cancelled +1 result followed by onResume removes the button from sFrameLayout, with no
        // callback.
        s_instance.onActivityResult(PLUS_ONE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        s_instance.onResume();
        idle();
        assertNull(b.getParent());
        expect();

        // After a real sign-out the token is gone, and a later onResume does not reconnect.
        DisconnectFromService();
        idle();
        expect(OK);
        assertFalse(IsLoggedIn());
        assertNull(GetAccessToken());
        s_instance.onResume();
        idle();
        expect();
        assertFalse(IsLoggedIn());
    }

    @Test
    public void avatarUserDataAndFriends() {
        a = Launch.start();
        addAccount("p@x.org");
        addAccount("q@x.org");
        installPlayServices();
        init(1);
        expect(OK);
        // With the games client only, the avatar fails until the account has picture user data,
        // and both user data and friends fail without the plus client.
        GetPlayerAvatar();
        GetUserData("q@x.org");
        GetFriends();
        expect("nativeGameAPIDidNotComplete(currentPlayer does not have an image)",
                "nativeGameAPIDidNotComplete(No Plus Client)", "nativeGameAPIDidNotComplete(No Plus Client)");
        // The avatar is read from the account's picture user data, as set here.
        AccountManager.get(a).setUserData(new Account("p@x.org", "com.google"), "picture", "content://p.png");
        GetPlayerAvatar();
        expect(data("content://p.png"));

        for (int clients = 2; clients <= 3; clients++) {
            // reset clears calls and the library state but keeps the activity and its accounts, so
            // each round inits afresh with 2 and then 3 clients.
            reset();
            init(clients);
            expect(OK);
            GetPlayerAvatar();
            idle();
            GetUserData("q@x.org");
            idle();
            // An unknown account fails with error 8, while the known one returns its id and name
            // as JSON; friends lists the device's other account.
            GetUserData("nobody");
            idle();
            GetFriendsData(false, false, 0, 0);
            idle();
            expect(data("content://p.png"), data("{\"id\":\"q@x.org\",\"name\":\"q\"}"),
                    "nativeGameAPIDidNotComplete(onPersonLoaded: error 8)", data("[{\"id\":\"q@x.org\",\"name\":\"q\"}]"));
        }
    }
}
