package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;

/**
 * Signs the player in to the games and plus clients that setup asks for, one client after the
 * other, and tells its listener the outcome. Only a sign-in the user started resolves a failure,
 * through FAILED_SIGN_IN; when Play services are missing, their install page is opened for
 * OPEN_BROWSER instead.
 */
public class GameHelper
        implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener
{
    public interface GameHelperListener
    {
        void onSignInFailed();

        void onSignInSucceeded();

        void onSignOutSucceeded();
    }

    static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    static final String INSTALL_PAGE = "https://play.google.com/store/apps/details?id=com.google.android.gms";

    /**
     * Access token of the signed-in account for getScopes(); null while signed out.
     */
    public static String mToken = null;

    /**
     * Set while the Play services install page is open; onActivityResult(OPEN_BROWSER) clears it.
     */
    public boolean isInstallCalling = false;

    Activity mActivity;
    GameHelperListener mListener = null;
    int mRequestedClients = 0;
    GamesClient mGamesClient = null;
    PlusClient mPlusClient = null;
    PlusOneButton mPlusOneButton;

    boolean mSignedIn = false;
    boolean mConnecting = false;
    boolean mUserInitiatedSignIn = false;
    int mConnectedClients = 0;
    int mClientCurrentlyConnecting = 0;

    public GameHelper(Activity activity)
    {
        mActivity = activity;
        mPlusOneButton = new PlusOneButton(activity);
    }

    /**
     * Makes the clients that the CLIENT_* mask asks for; results go to the listener.
     */
    public void setup(GameHelperListener listener, int clientsToUse)
    {
        disconnectClients();
        mSignedIn = false;
        mListener = listener;
        mRequestedClients = clientsToUse;
        mGamesClient = null;
        mPlusClient = null;
        if ((clientsToUse & GameAPIAndroidGLSocialLib.CLIENT_GAMES) != 0) mGamesClient = new GamesClient(mActivity, this, this);
        if ((clientsToUse & GameAPIAndroidGLSocialLib.CLIENT_PLUS) != 0) mPlusClient = new PlusClient(mActivity, this, this);
    }

    public GamesClient getGamesClient()
    {
        return mGamesClient;
    }

    public PlusClient getPlusClient()
    {
        return mPlusClient;
    }

    public boolean isSignedIn()
    {
        return mSignedIn;
    }

    /**
     * 0 (ConnectionResult.SUCCESS) when Play services are available.
     */
    public int isGooglePlayServicesAvailable()
    {
        return GooglePlayServicesUtil.a(mActivity);
    }

    /**
     * The OAuth scopes of the requested clients, separated by spaces.
     */
    public String getScopes()
    {
        StringBuilder scopes = new StringBuilder();
        if (mGamesClient != null) scopes.append(SCOPE_GAMES);
        if (mPlusClient != null) scopes.append((scopes.length() > 0) ? " " : "").append(SCOPE_PLUS_LOGIN);
        return scopes.toString();
    }

    /**
     * A sign-in that resolves no failure; missing Play services still open their install page.
     */
    public void signIn()
    {
        connect(false, true);
    }

    /**
     * A sign-in the user asked for: a failure with a resolution is resolved. Already signed in and
     * not reconnecting, it succeeds at once.
     */
    public void beginUserInitiatedSignIn()
    {
        if (mSignedIn && !mConnecting)
        {
            succeedSignIn();
            return;
        }
        connect(true, true);
    }

    /**
     * Disconnects and connects again, showing no screen.
     */
    public void reconnectClients()
    {
        disconnectClients();
        connect(false, false);
    }

    /**
     * A sign-in still connecting fails first, so that its request is answered too.
     */
    public void signOut()
    {
        if (mConnecting) failSignIn();
        disconnectClients();
        mSignedIn = false;
        mToken = null;
        mListener.onSignOutSucceeded();
    }

    /**
     * Takes the FAILED_SIGN_IN result: after RESULT_OK the sign-in is tried again, else it fails.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: sign-in resolution resultCode=" + resultCode);
        if (resultCode == Activity.RESULT_OK) connect(true, true);
        else failSignIn();
    }

    /**
     * A sign-in asked for while another is connecting joins it, taking the stronger resolve mode.
     */
    void connect(boolean userInitiated, boolean openInstallPage)
    {
        mUserInitiatedSignIn |= userInitiated;
        if (mConnecting) return;
        if (isGooglePlayServicesAvailable() != ConnectionResult.SUCCESS)
        {
            if (openInstallPage)
            {
                ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: Play services are missing, opening their install page");
                isInstallCalling = true;
                mActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(INSTALL_PAGE)), GameAPIAndroidGLSocialLib.OPEN_BROWSER);
            }
            else failSignIn();
            return;
        }
        mConnecting = true;
        mConnectedClients = 0;
        connectNextClient();
    }

    void connectNextClient()
    {
        if ((mGamesClient != null) && ((mConnectedClients & GameAPIAndroidGLSocialLib.CLIENT_GAMES) == 0))
        {
            mClientCurrentlyConnecting = GameAPIAndroidGLSocialLib.CLIENT_GAMES;
            mGamesClient.a();
        }
        else if ((mPlusClient != null) && ((mConnectedClients & GameAPIAndroidGLSocialLib.CLIENT_PLUS) == 0))
        {
            mClientCurrentlyConnecting = GameAPIAndroidGLSocialLib.CLIENT_PLUS;
            mPlusClient.a();
        }
        else succeedSignIn();
    }

    void disconnectClients()
    {
        if (mGamesClient != null) mGamesClient.c();
        if (mPlusClient != null) mPlusClient.c();
        mConnecting = false;
        mConnectedClients = 0;
    }

    void succeedSignIn()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: signed in");
        mConnecting = false;
        mUserInitiatedSignIn = false;
        mSignedIn = true;
        GooglePlayServicesClient client = (mGamesClient != null) ? mGamesClient : mPlusClient;
        if (client != null) mToken = GoogleAuthUtil.getToken(mActivity, client.d(), "oauth2:" + getScopes());
        mListener.onSignInSucceeded();
    }

    void failSignIn()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: sign-in failed");
        disconnectClients();
        mUserInitiatedSignIn = false;
        mSignedIn = false;
        mListener.onSignInFailed();
    }

    public void onConnected(Bundle connectionHint)
    {
        mConnectedClients |= mClientCurrentlyConnecting;
        connectNextClient();
    }

    public void onDisconnected()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: disconnected");
        mSignedIn = false;
    }

    public void onConnectionFailed(ConnectionResult result)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: connection failed, error " + result.c());
        mConnecting = false;
        if (mUserInitiatedSignIn && result.a())
        {
            ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: resolving the failed sign-in");
            result.a(mActivity, GameAPIAndroidGLSocialLib.FAILED_SIGN_IN);
        }
        else failSignIn();
    }
}
