package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;

/**
 * Forwards leaderboard requests from the native side. Screens return through onActivityResult as
 * REQUEST_LEADEARBOARD (1002); a submitted score is reported through nativeGameAPIComplete or
 * nativeGameAPIDidNotComplete.
 */
public class LeadearboardManager implements OnScoreSubmittedListener {

	private GamesClient mGamesClient;

	public LeadearboardManager() {
		getGameClient();
	}

	/**
	 * Looks the client up again when none is held; the result can still be null.
	 */
	public GamesClient getGameClient() {
		if(mGamesClient == null) {
			mGamesClient = GameAPIAndroidGLSocialLib.s_instance.getGameClient();
			if(mGamesClient == null) {
				ConsoleAndroidGLSocialLib.Log_Major_Error("Client is not initialized!" +
					"Did you create your GameClient before making any calls to LeadearboardManager?");
			}
		}
		return mGamesClient;
	}

	public void showAllLeadearboards() {
		if(getGameClient() == null)
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
		else
			startForResult(getGameClient().k());
	}

	/**
	 * sId is the leaderboard id itself, with no resource lookup.
	 */
	public void ShowLeadearboard(String sId) {
		if(getGameClient() == null)
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
		else
			startForResult(getGameClient().a(sId));
	}

	/**
	 * When there is no activity, only a log entry is made and no native callback fires.
	 */
	private void startForResult(Intent intent) {
		Activity myActivity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
		if(myActivity != null)
		{
			myActivity.startActivityForResult(intent, GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD);
		} else
		{
			ConsoleAndroidGLSocialLib.Log_Major_Error("Leaderboards cannot be show because there is no initialized activity!");
		}
	}

	/**
	 * The outcome arrives in onScoreSubmitted.
	 */
	public void submitScore(int iScore, String sId) {
		if(getGameClient() != null)
		{
			ConsoleAndroidGLSocialLib.Log_Debug("LeadearboardManager: submitScore " + iScore + " to '" + sId + "'");
			getGameClient().a(this, sId, iScore);
		} else {
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
		}
	}

	/**
	 * Codes 0 and 5 count as success, as in AchievementManager; any other code is reported as not
	 * completed.
	 */
	@Override
	public void onScoreSubmitted(int statusCode, String leaderboardId) {
		if(statusCode == 0 || statusCode == 5) {
			ConsoleAndroidGLSocialLib.Log_Debug("onScoreSubmitted: Success");
			GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
		} else {
			String mStatus = "onScoreSubmitted: error " + statusCode;
			ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(mStatus);
		}
	}
}
