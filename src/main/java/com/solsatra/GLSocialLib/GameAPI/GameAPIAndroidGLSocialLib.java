/*
 * Exposes Google Play games and Google+ features through static methods that share one activity,
 * one GameHelper and a bitmask of requested clients. Most calls either post a Runnable to the UI
 * thread or call the achievement and leaderboard managers. They report back through the native
 * callbacks nativeGameAPIComplete, nativeGameAPICompleteWithData and nativeGameAPIDidNotComplete
 * rather than by return value. The constructor has to run first, since it stores the activity that
 * getGameHelper and every UI-thread post rely on. SetRequestedClients decides which client each
 * query uses. Activity results and sign-in events are handled in onActivityResult and the
 * GameHelperListener methods, where static flags choose which pending request gets the answer.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftCPHM.GLUtils.SUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.File;

public class GameAPIAndroidGLSocialLib
        implements GameHelper.GameHelperListener, PlusClient.OnPeopleLoadedListener, PlusClient.OnPersonLoadedListener
{
    /**
     * Bitmask of all three client bits: GAMES 1 | PLUS 2 | APPSTATE 4 = 7.
     */
    public static final int CLIENT_ALL = 7;
    public static final int CLIENT_APPSTATE = 4;
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    /**
     * The codes 1001 to 1006 are the request codes onActivityResult switches on; RC_UNUSED (9999)
     * matches none of its cases, so a result carrying it only reaches the log line.
     */
    public static final int FAILED_SIGN_IN = 1003;
    public static final int OPEN_BROWSER = 1006;
    public static final int PLUS_ONE_REQUEST_CODE = 1005;
    public static final int POST_ON_PAGE = 1004;
    public static final int RC_UNUSED = 9999;
    public static final int REQUEST_ACHIEVEMENTS = 1001;
    public static final int REQUEST_LEADEARBOARD = 1002;
    public static final String REST_AVATAR = "https://www.googleapis.com/plus/v1/people/me?fields=image";
    private static final String TAG = "GAPI_DEBUG";
    static AchievementManager mAchievementManager = null;
    static Activity mGameActivity = null;
    static LeadearboardManager mLeadearboardManager = null;
    /**
     * Set by SetData and passed unchanged as rawData to every nativeGameAPICompleteWithData call
     * in this class; null until SetData runs.
     */
    static byte[] mRawData = null;

    /**
     * Set by GetPlayerAvatar only after it has issued the Plus person lookup; if that call throws,
     * the flag keeps its old value.
     */
    static boolean isAvatarRequest = false;
    public static boolean needRemoveViewOneButton;
    /**
     * Bitwise OR of CLIENT_* flags from SetRequestedClients; at its default 0 every client bit
     * test fails, so the friend, avatar and share calls report a missing client.
     */
    protected static int mRequestedClients = 0;
    /**
     * Set by the constructor to the most recently built instance and passed as the listener
     * argument to the Plus client's a() calls.
     */
    public static GameAPIAndroidGLSocialLib s_instance;
    public static boolean isLogged = false;
    public static boolean canViewOneButton = false;
    /**
     * Set to mShopUrl whenever insideShowPlusOneButton runs while signed in, before the "clicked"
     * preference check.
     */
    public static String sOneButtonLink = "";

    public static RelativeLayout sFrameLayout;
    /**
     * Created lazily by getGameHelper; methods that read mHelper directly throw a
     * NullPointerException before that, and several of them catch it and report "Not logged in!".
     */
    protected static GameHelper mHelper = null;

    /**
     * Shared URL for wall posts, game requests and the +1 button; the constructor may swap it for
     * a second store page.
     */
    private static String mShopUrl = "https://play.google.com/store/apps/details?id=com.solsatra.android.ANMP.GloftCPHM";

    public static String mPreferencesName = "GameActivityPrefs";

    static GameAPIAndroidGLSocialLibThread m_Thread;

    /**
     * When true, DisconnectFromService refuses to sign out, and the next sign-in callback clears
     * it without any native report unless an init request is pending.
     */
    static boolean sIsConnectingOnResume = false;

    static boolean sCallLoginOnResume = false;

    static boolean sAuthRequestIsCalling = false;

    /**
     * When true, the next sign-in callback, success or failure, clears it and reports
     * nativeGameAPIComplete.
     */
    static boolean sInitRequestIsCalling = false;

    /**
     * Cleared by a sign-in callback only when neither the init flag nor the resume flag decides
     * the outcome first.
     */
    static boolean sLoginRequestIsCalling = false;

    /**
     * One shared listener for the +1 button, attached in insideShowPlusOneButton.
     */
    public static PlusOneButton.OnPlusOneClickListener sPlusOneListener = new PlusOneClickListener();

    /**
     * Stores the activity, this instance and the layout in static fields, so the static methods
     * only ever see the most recent construction.
     */
    public GameAPIAndroidGLSocialLib(Activity activity, RelativeLayout layout)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib constructor");
        mGameActivity = activity;
        s_instance = this;
        sFrameLayout = layout;

        // The marker path is read from the "SDFolder" preference in the mPreferencesName store,
        // with the fixed external-storage folder given as the default; a directory with that name
        // does not count.
        File marker = new File(SUtils.getPreferenceString("SDFolder", "/sdcard/Android/data/com.solsatra.android.ANMP.GloftCPHM/files", mPreferencesName) + "/QATEST.txt");

        // A QATEST.txt marker file switches the shared store link to another store page
        if (marker.exists() && !(marker.isDirectory())) mShopUrl = "https://play.google.com/store/apps/details?id=com.solsatra.android.ANMP.GloftA8HM";
    }

    /**
     * Posts the connect work to the UI thread and returns at once, so no outcome is available from
     * this call.
     */
    public static void ConnectToService()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("ConnectToService()");
        mGameActivity.runOnUiThread(new ConnectToServiceTask());
    }

    /**
     * While the resume reconnect flag is set, sign-out is refused with a native failure instead of
     * being queued.
     */
    public static void DisconnectFromService()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("Signing out!!");

        if (sIsConnectingOnResume) nativeGameAPIDidNotComplete("Sign out failed! A reconnecting request is in progress.");
        else mGameActivity.runOnUiThread(new DisconnectFromServiceTask());
    }

    /**
     * getGameHelper is called only to make sure a helper exists; the token is read from the static
     * GameHelper.mToken and returned directly, with no native callback.
     */
    public static String GetAccessToken()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("GetAccessToken");
        getGameHelper();
        return GameHelper.mToken;
    }

    /**
     * Needs the Plus bit: with mRequestedClients = 1 (games only), 1 & 2 = 0 and "No Plus Client"
     * is reported. Any exception, such as mHelper still being null, is reported as not logged in.
     */
    public static void GetFriends()
    {
        try
        {
            if ((mRequestedClients & CLIENT_PLUS) == 0) nativeGameAPIDidNotComplete("No Plus Client");
            else
                mHelper.getPlusClient().a(s_instance, 0);
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    /**
     * All four parameters are ignored; this just runs GetFriends, which already catches its own
     * exceptions.
     */
    public static void GetFriendsData(boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2)
    {
        try
        {
            GetFriends();
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    /**
     * The id source and the lookup path are chosen separately. With mRequestedClients = 3, the id
     * comes from the Games client because bit 1 is tested first, but the lookup goes through the
     * Plus client because bit 2 is set. The Games player image is reported here only when the Plus
     * path is not taken.
     */
    public static void GetPlayerAvatar()
    {
        try
        {
            String playerId;

            if ((mRequestedClients & CLIENT_GAMES) != 0) playerId = mHelper.getGamesClient().g();
            else if ((mRequestedClients & CLIENT_PLUS) != 0) playerId = mHelper.getPlusClient().f().G();
            else
            {
                nativeGameAPIDidNotComplete("No Game Client & no Plus Client");
                return;
            }
            ConsoleAndroidGLSocialLib.Log_Debug("Google: GetPlayerAvatar(). Getting URL. playerID = " + playerId);

            // The Plus path returns without any native report of its own.
            if ((mHelper.getPlusClient() != null) && ((mRequestedClients & CLIENT_PLUS) != 0))
            {
                getGameHelper().getPlusClient().a(s_instance, playerId);
                isAvatarRequest = true;
                return;
            }

            if ((mHelper.getGamesClient() != null) && ((mRequestedClients & CLIENT_GAMES) != 0))
            {
                Player player = mHelper.getGamesClient().h();

                // A missing player or a missing image both end in a failure report rather than an
                // empty URL.
                if (player == null) nativeGameAPIDidNotComplete("currentPlayer is null");
                else
                {
                    Uri image = player.d();
                    if (image == null) nativeGameAPIDidNotComplete("currentPlayer does not have an image");
                    else if (image.toString() == null) nativeGameAPIDidNotComplete("currentPlayer does not have an image");
                    else
                    {
                        String avatarUrl = image.toString();
                        ConsoleAndroidGLSocialLib.Log_Debug("Google: onPersonLoaded: avatarUrl = " + avatarUrl);
                        nativeGameAPICompleteWithData(avatarUrl, false, mRawData);
                    }

                }

            }
            else
            {

                nativeGameAPIDidNotComplete("No Game Client & no Plus Client");
            }
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    /**
     * Gated on IsLoggedIn; the Games bit wins over the Plus bit, and the value goes back through
     * nativeGameAPICompleteWithData together with mRawData.
     */
    public static void GetPlayerID()
    {
        if (IsLoggedIn())
            try
            {
                if ((mRequestedClients & CLIENT_GAMES) != 0) nativeGameAPICompleteWithData(getGameHelper().getGamesClient().g(), false, mRawData);
                else if ((mRequestedClients & CLIENT_PLUS) != 0) nativeGameAPICompleteWithData(getGameHelper().getPlusClient().f().G(), false, mRawData);
                else nativeGameAPIDidNotComplete("No Game Client & no Plus Client");
            }
            catch (Exception e)
            {
                nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
            }
        else
            nativeGameAPIDidNotComplete("Not logged in!");
    }

    /**
     * Same login gate and Games-before-Plus priority as GetPlayerID, with a different value read
     * from each client.
     */
    public static void GetPlayerName()
    {
        if (IsLoggedIn())
            try
            {
                if ((mRequestedClients & CLIENT_GAMES) != 0) nativeGameAPICompleteWithData(getGameHelper().getGamesClient().h().b(), false, mRawData);
                else if ((mRequestedClients & CLIENT_PLUS) != 0) nativeGameAPICompleteWithData(getGameHelper().getPlusClient().f().z(), false, mRawData);
                else nativeGameAPIDidNotComplete("No Game Client & no Plus Client");
            }
            catch (Exception e)
            {
                nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
            }
        else
            nativeGameAPIDidNotComplete("Not logged in!");
    }

    /**
     * Issues a Plus lookup for uID with s_instance as the listener argument; nothing is reported
     * here when the call succeeds.
     */
    public static void GetUserData(String uID)
    {
        try
        {
            if ((mRequestedClients & CLIENT_PLUS) == 0) nativeGameAPIDidNotComplete("No Plus Client");
            else
                mHelper.getPlusClient().a(s_instance, uID);
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    public static void HidePlusOneButton()
    {
        mGameActivity.runOnUiThread(new HidePlusOneButtonTask());
    }

    /**
     * The achievement and leaderboard calls share one pattern: any exception, including a null
     * manager before initialisation, becomes a "Not logged in!" failure.
     */
    public static void IncrementAchievement(String achievementID, int numSteps)
    {
        try
        {
            mAchievementManager.incrementAchievement(achievementID, numSteps);
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    /**
     * The three flags are handed unchanged to InitGameAPITask, which runs on the UI thread.
     */
    public static void InitGameAPI(boolean query, boolean puch, boolean store)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("Setting up Game Services & Plus Client");

        mGameActivity.runOnUiThread(new InitGameAPITask(query, puch, store));
    }

    /**
     * Returns false at the first failed check. The helper must exist and be signed in. Only when
     * the Games bit is set, both mAchievementManager's client and the
     * AchievementManager.getInstance() client must exist and return true from b(). Finally, each
     * requested Games or Plus client from the helper must return true from b(). An exception in
     * these checks also yields false.
     */
    public static boolean IsLoggedIn()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("Google: Checking connection!!");
        if (mHelper == null)
        {
            ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null!!");
            return false;
        }
        if (!(mHelper.isSignedIn()))
        {
            ConsoleAndroidGLSocialLib.Log_Debug("Google: is logged out");
            return false;
        }
        if ((mRequestedClients & CLIENT_GAMES) != 0)
        {
            if (mAchievementManager == null)
            {
                ConsoleAndroidGLSocialLib.Log_Debug("Google: mAchievementManager is null");
                return false;
            }

            if (mAchievementManager.getGameClient() == null)
            {
                ConsoleAndroidGLSocialLib.Log_Debug("Google: mAchievementManager.getGameClient() is null");
                return false;
            }

            if (!(mAchievementManager.getGameClient().b()))
            {
                ConsoleAndroidGLSocialLib.Log_Debug("Google: mAchievementManager.getGameClient() is not connected");
                return false;
            }

            if (AchievementManager.getInstance() == null) {
                ConsoleAndroidGLSocialLib.Log_Debug("Google: AchievementManager.getInstance() is null");
                return false;
            }
            if ((AchievementManager.getInstance().getGameClient() == null) || (!(AchievementManager.getInstance().getGameClient().b())))
            {
                ConsoleAndroidGLSocialLib.Log_Debug("Google: AchievementManager.getInstance() is not connected");
                return false;
            }
        }
        try
        {
            if (((mRequestedClients & CLIENT_GAMES) != 0) && (!(getGameHelper().getGamesClient().b())))
            {
                ConsoleAndroidGLSocialLib.Log_Debug("Google: GameClient is not connected!");
                return false;
            }

            if (((mRequestedClients & CLIENT_PLUS) != 0) && (!(getGameHelper().getPlusClient().b())))
            {
                ConsoleAndroidGLSocialLib.Log_Debug("Google: PlusClient is not connected!");
                return false;
            }
        }
        catch (Exception e)
        {
            ConsoleAndroidGLSocialLib.Log_Debug("Google: Exception in isLoggedIn: " + e.toString());
            return false;
        }
        return ((mHelper != null) && (mHelper.isSignedIn()));
    }

    /**
     * Builds a Google+ share Intent around mShopUrl with the Plus client and launches it on the UI
     * thread under POST_ON_PAGE, so the outcome is reported from onActivityResult.
     */
    public static void PostToWall(String msg, String link, String actionLabel, String deepLinkID)
    {
        ConsoleAndroidGLSocialLib.Log_Info("postToWall()");
        ConsoleAndroidGLSocialLib.Log_Info("postToWall() msg: " + msg);
        ConsoleAndroidGLSocialLib.Log_Info("postToWall() link: " + link);
        ConsoleAndroidGLSocialLib.Log_Info("postToWall() actionLabel: " + actionLabel);
        ConsoleAndroidGLSocialLib.Log_Info("postToWall() deepLinkID: " + deepLinkID);
        if ((mRequestedClients & CLIENT_PLUS) == 0)
        {
            nativeGameAPIDidNotComplete("No Plus Client");
            return;
        }
        Uri shopUri = Uri.parse(mShopUrl);

        Intent shareIntent = new PlusShare.Builder(mGameActivity, mHelper.getPlusClient()).a((CharSequence) msg).a("text/plain").a(shopUri).a(actionLabel, shopUri, deepLinkID).b(mShopUrl).a();

        // If the target activity is already in the task, the activities above it are closed and it
        // is brought forward instead of a new copy being stacked.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mGameActivity.runOnUiThread(new PostToWallTask(shareIntent));
    }

    public static void ResetAchievements()
    {
        try
        {
            mAchievementManager.resetAchievement("all", mGameActivity);
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    /**
     * Replaces the mask outright; SetRequestedClients(CLIENT_GAMES | CLIENT_PLUS) gives 3,
     * enabling both client paths but not app state.
     */
    public static void SetRequestedClients(int clients)
    {
        mRequestedClients = clients;
    }

    public static void ShowAchievements()
    {
        try
        {
            mAchievementManager.showAchievements();
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    public static void ShowAllLeadearboards()
    {
        try
        {
            mLeadearboardManager.showAllLeadearboards();
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    public static void ShowLeadearboardWithId(String leaderboardID)
    {
        try
        {
            mLeadearboardManager.ShowLeadearboard(leaderboardID);
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    public static void ShowPlusOneButton(String link)
    {
        mGameActivity.runOnUiThread(new ShowPlusOneButtonTask(link));
    }

    public static void ShowPlusOneButton(String link, int left, int top, int paramInt3, int paramInt4)
    {
        // The coordinates are handed to ShowPlusOneButtonAtTask, which runs on the UI thread.
        mGameActivity.runOnUiThread(new ShowPlusOneButtonAtTask(left, top, link, paramInt3, paramInt4));
    }

    /**
     * The manager takes the score first and the leaderboard id second, the reverse of this
     * method's parameters.
     */
    public static void SubmitScore(String leadearboardID, int score)
    {
        try
        {
            mLeadearboardManager.submitScore(score, leadearboardID);
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    public static void UnlockAchievement(String achievementID)
    {
        try
        {
            mAchievementManager.unlockAchievement(achievementID);
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString() + " " + e.getMessage());
        }
    }

    /**
     * Lazily creates the shared helper from mGameActivity, so the constructor must have run first;
     * later calls return the same helper.
     */
    static GameHelper getGameHelper()
    {
        if (mHelper == null)
        {
            ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib create a new GameHelper");
            mHelper = new GameHelper(mGameActivity);
        }
        return mHelper;
    }

    /**
     * Does nothing unless signed in. It attaches the shared click listener each time, but once the
     * "PlusOneClicked" preference holds "clicked" it returns before initialising or showing the
     * button. The button is therefore offered only until the first PLUS_ONE_REQUEST_CODE result
     * arrives.
     */
    public static void insideShowPlusOneButton(String link, int left, int top)
    {
        try
        {
            if ((mHelper != null) && (mHelper.isSignedIn()))
            {
                getGameHelper().mPlusOneButton.a(sPlusOneListener);
                sOneButtonLink = mShopUrl;

                if (SUtils.getPreferenceString("PlusOneClicked", "", mPreferencesName).equals("clicked")) return;
                ConsoleAndroidGLSocialLib.Log_Debug("Google:  mHelper.mPlusOneButton.initialize");
                mHelper.mPlusOneButton.a(mHelper.mPlusClient, mShopUrl, PLUS_ONE_REQUEST_CODE);
                ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib ShowPlusOneButton");
                canViewOneButton = true;
                // Removing the view first keeps addView from failing when the button is already a
                // child of sFrameLayout, since a View can have only one parent.
                sFrameLayout.removeViewInLayout(mHelper.mPlusOneButton);
                sFrameLayout.addView(mHelper.mPlusOneButton);
                // The cast expects the button to carry RelativeLayout.LayoutParams after being
                // added; the margins then offset it by left and top pixels.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mHelper.mPlusOneButton.getLayoutParams();
                params.leftMargin = left;
                params.topMargin = top;
                getGameHelper().mPlusOneButton.setLayoutParams(params);
            }
        }
        catch (Exception e)
        {
            // Failures here are only logged; no native callback is sent.
            ConsoleAndroidGLSocialLib.Log_Debug("Google: Error on initialize mPlusOneButton: " + e.toString());
        }
    }

    /**
     * The asynchronous requests in this class report their outcome through these native callbacks.
     */
    public static native void nativeGameAPIComplete();

    public static native void nativeGameAPICompleteWithData(String data, boolean paramBoolean, byte[] rawData);

    public static native void nativeGameAPIDidNotComplete(String reason);

    public static native void nativeGameAPIDidPlusOneButton();

    public static native void nativeInit();

    /**
     * Uses the same share flow as PostToWall, with an empty action label and deep-link id, and
     * reuses POST_ON_PAGE, so its result is handled exactly like a post. The message is logged
     * only when non-null but is passed to the builder either way.
     */
    public static void sendGameRequestToFriends(String uids, String message, String paramString3)
    {
        if (message != null) ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends() message: " + message);

        ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends() uids: " + uids);

        if ((mRequestedClients & CLIENT_PLUS) == 0)
        {
            nativeGameAPIDidNotComplete("No Plus Client");
            return;
        }

        Uri shopUri = Uri.parse(mShopUrl);

        Intent shareIntent = new PlusShare.Builder(mGameActivity, mHelper.getPlusClient()).a((CharSequence) message).a("text/plain").a(shopUri).a("", shopUri, "").b(mShopUrl).a();

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mGameActivity.runOnUiThread(new SendGameRequestTask(shareIntent));
    }

    /**
     * An instance method writing the static mRawData, so the bytes apply to every later data
     * callback, whichever instance set them.
     */
    public void SetData(byte[] data)
    {
        mRawData = data;
    }

    public Activity getGameActivity()
    {
        return mGameActivity;
    }

    /**
     * Returns null when the Games bit is clear, even if the helper holds a Games client.
     */
    public GamesClient getGameClient()
    {
        if ((mRequestedClients & CLIENT_GAMES) != 0) return mHelper.getGamesClient();
        return null;
    }

    /**
     * Requires mHelper to exist; unlike getGameClient, it does not test the Plus bit.
     */
    public PlusClient getPlusClient()
    {
        return mHelper.getPlusClient();
    }

    public PlusOneButton getPlusOneButton()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("Google: getPlusOneButton()");
        return getGameHelper().mPlusOneButton;
    }

    protected String getScopes()
    {
        return mHelper.getScopes();
    }

    /**
     * Dispatches on the request codes defined above; any code it does not list falls through the
     * switch with nothing but the log line.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("Google: onActivityResult() requestCode=" + requestCode+" and resultCode="+resultCode);
        switch (requestCode)
        {
            // Closing the leaderboard or achievement screen reports completion whatever resultCode
            // is.
            case REQUEST_LEADEARBOARD:
            case REQUEST_ACHIEVEMENTS:
                nativeGameAPIComplete();
                break;

            // Sign-in resolution results are passed on to the helper to handle.
            case FAILED_SIGN_IN:
                if (mHelper == null) {
                    ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
                    return;
                }
                mHelper.onActivityResult(requestCode, resultCode, data);
                break;

            case POST_ON_PAGE:
                // Anything but RESULT_OK, including backing out, is reported as cancelled.
                if (resultCode == Activity.RESULT_OK) nativeGameAPIComplete(); else nativeGameAPIDidNotComplete("User Canceled!");
                break;

            // The first +1 result of any kind stores the "clicked" preference and sets
            // needRemoveViewOneButton. The stored preference also stops insideShowPlusOneButton
            // from showing the button again.
            case PLUS_ONE_REQUEST_CODE:
                ConsoleAndroidGLSocialLib.Log_Debug("PLUS_ONE_REQUEST_CODE: resultCode=" + resultCode);
                if (!SUtils.getPreferenceString("PlusOneClicked", "", mPreferencesName).equals("clicked"))
                {
                    ConsoleAndroidGLSocialLib.Log_Debug("setPreference: PlusOneClicked");
                    SUtils.setPreference("PlusOneClicked", "clicked", mPreferencesName);
                    needRemoveViewOneButton = true;
                }

                // Any code but RESULT_CANCELED is treated as a +1.
                if (resultCode != Activity.RESULT_CANCELED)
                {
                    ConsoleAndroidGLSocialLib.Log_Debug("onPlusOneButton: You set +1 for this app!");
                    nativeGameAPIDidPlusOneButton();
                }
                break;

            case OPEN_BROWSER:
                ConsoleAndroidGLSocialLib.Log_Debug("OPEN_BROWSER: resultCode=" + resultCode);
                if (mHelper == null) {
                    ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
                    onSignInFailed();
                    return;
                }
                // The helper's isInstallCalling is cleared before deciding how to report.
                mHelper.isInstallCalling = false;

                // With Play services available, the code reconnects instead of reporting. Otherwise
                // it reports by the current login state and the result code.
                if (mHelper.isGooglePlayServicesAvailable() == ConnectionResult.SUCCESS) {
                    ConnectToService();
                }
                else if ((IsLoggedIn() == false) || (resultCode != Activity.RESULT_OK)) {
                    onSignInFailed();
                }
                else {
                    onSignInSucceeded();
                }
        }
    }

    /**
     * Both loader callbacks hand their results to GameAPIAndroidGLSocialLibThread.m_handler, so
     * processing runs on that handler's thread rather than the caller's. m_handler is used without
     * a null check, so it has to be set up before any lookup returns.
     */
    public void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("onPeopleLoaded");
        GameAPIAndroidGLSocialLibThread.m_handler.post(new PeopleLoadedTask(this, personBuffer, status));
    }

    public void onPersonLoaded(ConnectionResult status, Person person)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("Google: onPersonLoaded");
        GameAPIAndroidGLSocialLibThread.m_handler.post(new PersonLoadedTask(this, person, status));
    }

    public void onResume()
    {
        // Posts ResumeTask with this instance to the UI thread.
        mGameActivity.runOnUiThread(new ResumeTask(this));
    }

    /**
     * The flags are tested in order. A pending init completes successfully even though sign-in
     * failed. Otherwise, unless a resume reconnect is pending, the login request gets "Sign In
     * Failed!". A resume reconnect just clears its flag silently. sAuthRequestIsCalling is cleared
     * in every case.
     */
    public void onSignInFailed()
    {
        sAuthRequestIsCalling = false;
        ConsoleAndroidGLSocialLib.Log_Debug("onSignInFailed");
        if(sInitRequestIsCalling)
        {
            sInitRequestIsCalling = false;
            GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
        }else if (!sIsConnectingOnResume) {
            sLoginRequestIsCalling = false;
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Sign In Failed!");
        } else {
            sIsConnectingOnResume = false;
        }
    }

    /**
     * Same order as onSignInFailed, but both init and login requests report completion; a resume
     * reconnect again produces no native call.
     */
    public void onSignInSucceeded()
    {
        sAuthRequestIsCalling = false;
        ConsoleAndroidGLSocialLib.Log_Debug("onSignInSucceeded");
        if(sInitRequestIsCalling)
        {
            sInitRequestIsCalling = false;
            GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
        }else if (!sIsConnectingOnResume) {
            sLoginRequestIsCalling = false;
            GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
        } else {
            sIsConnectingOnResume = false;
        }
    }

    /**
     * Reports completion unconditionally and clears sAuthRequestIsCalling, without touching the
     * init, login or resume flags.
     */
    public void onSignOutSucceeded()
    {
        sAuthRequestIsCalling = false;
        ConsoleAndroidGLSocialLib.Log_Debug("onSignOutSucceeded");
        GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
    }
}
