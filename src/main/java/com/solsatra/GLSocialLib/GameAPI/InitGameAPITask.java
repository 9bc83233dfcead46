package com.solsatra.GLSocialLib.GameAPI;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

/**
 * InitGameAPI on the UI thread: an init request that starts the result thread, sets the helper up
 * for mRequestedClients, makes the achievement and leaderboard managers and signs in without a
 * screen. The sign-in result completes the init either way.
 */
final class InitGameAPITask
        implements Runnable {
    final boolean query;
    final boolean puch;
    final boolean store;

    InitGameAPITask(boolean query, boolean puch, boolean store) {
        this.query = query;
        this.puch = puch;
        this.store = store;
    }

    public final void run() {
        ConsoleAndroidGLSocialLib.Log_Debug("Google: InitGameAPI query=" + this.query + " puch=" + this.puch + " store=" + this.store);
        GameAPIAndroidGLSocialLib.sInitRequestIsCalling = true;
        if (GameAPIAndroidGLSocialLib.m_Thread == null) {
            GameAPIAndroidGLSocialLib.m_Thread = new GameAPIAndroidGLSocialLibThread();
            GameAPIAndroidGLSocialLib.m_Thread.start();
        }
        GameHelper helper = GameAPIAndroidGLSocialLib.getGameHelper();
        helper.setup(GameAPIAndroidGLSocialLib.s_instance, GameAPIAndroidGLSocialLib.mRequestedClients);
        GameAPIAndroidGLSocialLib.mAchievementManager = AchievementManager.getInstance();
        // The singleton outlives a new setup; it takes the new games client (a null one is refused).
        GameAPIAndroidGLSocialLib.mAchievementManager.SetGamesClient(helper.getGamesClient());
        GameAPIAndroidGLSocialLib.mLeadearboardManager = new LeadearboardManager();
        helper.signIn();
    }
}
