/*
 * Bridges native calls for achievements to the games client and to REST requests, reporting each
 * outcome back through GameAPIAndroidGLSocialLib's nativeGameAPIComplete and
 * nativeGameAPIDidNotComplete callbacks. A lazily created singleton holds the games client, taken
 * from GameAPIAndroidGLSocialLib.s_instance at construction or fetched again by getGameClient.
 * incrementAchievement, revealAchievement, showAchievements and unlockAchievement check that
 * client first and report "No Game Client connected" when it is still null. Increments and resets
 * go through a lazily created RestManager, whose worker reports the outcome itself. The two
 * listener methods map service status codes to either success or a logged failure message.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Context;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for achievement updates and loads, so calls that pass this manager get
 * their results handled by the methods below.
 */
public class AchievementManager implements OnAchievementUpdatedListener, OnAchievementsLoadedListener {
	
	/**
	 * Created by getInstance on first use; being public, it can also be read or replaced directly.
	 */
	public static AchievementManager instance = null;
	
	private GamesClient mGamesClient;
	private RestManager mRestManager;
	
	/**
	 * The literal "achievementId" in the path is a placeholder that incrementAchievement swaps for
	 * the real id.
	 */
	private static final String GAME_API_INCREMENT_ACHIEVEMENT_STEP = "https://www.googleapis.com/games/v1/achievements/achievementId/increment";
	private static final String GAME_API_RESET_ACHIEVEMENTS = "https://www.googleapis.com/games/v1management/achievements/reset";
 
	
	/**
	 * A missing client is only logged here; getGameClient tries to fetch it again later.
	 */
	private AchievementManager() {
		mGamesClient = GameAPIAndroidGLSocialLib.s_instance.getGameClient();
		if(mGamesClient == null) {
			ConsoleAndroidGLSocialLib.Log_Major_Error("Client is not initialized!" +
				"Did you create your GameClient before making any calls to AchievementManager?");
		}
	}
	
	/**
	 * Assumes s_instance and its game activity are already set, otherwise this call throws.
	 */
	public static Context getContext()
	{
		return GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getApplicationContext();
	}
	
	public static AchievementManager getInstance() {
		if(instance == null) {
			instance = new AchievementManager();
		}
		return instance;
	}
	
	/**
	 * A null client is refused with false and the current client is kept.
	 */
	public boolean SetGamesClient(GamesClient pClient) {
		if(pClient == null) {
			return false;
		} else {
			mGamesClient = pClient;
			return true;
		}
	}

	/**
	 * On a miss this re-reads the client from s_instance; the "1." and "2." log prefixes tell a
	 * first miss apart from one that is still unresolved after that retry.
	 */
	public GamesClient getGameClient() {
		if(mGamesClient == null) {
			ConsoleAndroidGLSocialLib.Log_Major_Error("1. Client is not initialized!" +
				"Did you create your GameClient before making any calls to AchievementManager?");
			mGamesClient = GameAPIAndroidGLSocialLib.s_instance.getGameClient();
			if(mGamesClient == null) {
				ConsoleAndroidGLSocialLib.Log_Major_Error("2. Client is not initialized!" +
					"Did you create your GameClient before making any calls to AchievementManager?");
			}
		}	
		return mGamesClient;
	}

	public void incrementAchievement(String sName, int iIncrementSteps) {
		
		if(getGameClient() != null)
		{
			// Zero or negative steps report completion at once without sending any request.
			if(iIncrementSteps > 0){
				if(mRestManager == null)
					mRestManager = new RestManager(getContext());
				Context context = AchievementManager.getContext();
				// sName must name a string resource whose value is the achievement id; when no
				// such resource exists, getIdentifier yields 0 and getString then throws.
				int ressourceNameId = context.getResources().getIdentifier(sName, "string", context.getApplicationInfo().packageName);
				String id = GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getString(ressourceNameId);
				ConsoleAndroidGLSocialLib.Log_Debug("AchievementManager: incrementAchievement id '" + sName + "' with step " + iIncrementSteps);
			
				ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
				postParams.add(new BasicNameValuePair("achievementId", id));
				postParams.add(new BasicNameValuePair("stepsToIncrement", "" +iIncrementSteps));
				// For an id "abc" the URL becomes .../achievements/abc/increment; completion or
				// failure is reported later by RestManager's listener methods, not here.
				mRestManager.getRest(GAME_API_INCREMENT_ACHIEVEMENT_STEP.replace("achievementId", id), GameAPIAndroidGLSocialLib.GetAccessToken(), postParams);
				
			} else {	
				GameAPIAndroidGLSocialLib.nativeGameAPIComplete();				
			}
		} else {
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
		}
	}

	
	
	/**
	 * Codes 0 and 5 are treated as success, and every other code sets a non-empty message.
	 */
	@Override
	public void onAchievementUpdated(int statusCode, String achievementId) {
		String mStatus = "";
		switch (statusCode) {
			case 0:
			case 5:
				ConsoleAndroidGLSocialLib.Log_Debug("onAchievementUpdated: Success");
				GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
				break;
	
			case 4:
				mStatus = "onAchievementUpdated: The device was unable to retrieve any data from the network and has no data cached locally.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
				break;
	
			case 3:
				mStatus = "onAchievementUpdated: The device was unable to retrieve the latest data from the network, but has some data cached locally.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
				break;
	
			case 1:
				mStatus = "onAchievementUpdated: Unexpected error occurred in the service.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
				break;
	
			case 2:
				mStatus = "onAchievementUpdated: GamesClient needs to reconnect to the service to access this data.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
				break;
	
			case 7:
				mStatus = "onAchievementUpdated: The game is not licensed to the user";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
	
				break;
	
			case 3000:
				mStatus = "onAchievementUpdated: Call to unlock achievement failed.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
	
				break;
	
			case 3002:
				mStatus = "onAchievementUpdated: Achievement failed to increment since it is not an incremental achievement.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
	
				break;
	
			case 3001:
				mStatus = "onAchievementUpdated: Achievement failed to update because could not find the achievement to update.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
				break;
	
			case 3003:
				mStatus = "onAchievementUpdated: Achievement was already unlocked.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
	
				break;
	
			default:
				// Unknown codes keep their number in the message, e.g. 9 gives
				// "onAchievementsUpdated: other error.9".
				mStatus = "onAchievementsUpdated: other error."+statusCode;
				ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
				break;
		}
	
		// mStatus stays empty only on the success branch, so each call produces exactly one native
		// callback, either complete or did-not-complete.
		if (!mStatus.isEmpty()) {
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(mStatus);
			ConsoleAndroidGLSocialLib.Log_Verbose("onAchievementUpdated: Failed");
		}
	}
	
	/**
	 * Uses the same mapping as onAchievementUpdated but has no 3000-series cases, so those codes
	 * fall to the default message.
	 */
	@Override
	public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {
		String mStatus = "";
		switch (statusCode) {
		case 0:
		case 5:
			ConsoleAndroidGLSocialLib.Log_Debug("onAchievementsLoaded: Success");
			GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
			break;

		case 4:
			mStatus = "onAchievementsLoaded: The device was unable to retrieve any data from the network and has no data cached locally.";
			ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
			break;

		case 3:
			mStatus = "onAchievementsLoaded: The device was unable to retrieve the latest data from the network, but has some data cached locally.";
			ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
			break;

		case 1:
			mStatus = "onAchievementsLoaded: Unexpected error occurred in the service.";
			ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
			break;

		case 2:
			mStatus = "onAchievementsLoaded: GamesClient needs to reconnect to the service to access this data.";
			ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
			break;

		case 7:
			mStatus = "onAchievementsLoaded: The game is not licensed to the user";
			ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);

			break;

		default:
			mStatus = "onAchievementsLoaded: other error."+statusCode;
			ConsoleAndroidGLSocialLib.Log_Minor_Error(mStatus);
			break;
	}

	if (!mStatus.isEmpty()) {
		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(mStatus);
		ConsoleAndroidGLSocialLib.Log_Verbose("onAchievementsLoaded: Failed");
	}
	
	// Runs for every status code, after the outcome has been reported.
	buffer.b();
	}
	
	
	/**
	 * Calls b on the buffer and reports nothing to the native side; as an inner class, it needs an
	 * AchievementManager instance to create.
	 */
	public class dummyAchievementsListener implements OnAchievementsLoadedListener {

		@Override
		public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {
			buffer.b();
		}
		
	}
	
	/**
	 * ctx is used only when no RestManager exists yet. The reset request is posted with no form
	 * parameters.
	 */
	public void resetAchievement(String id, Context ctx)
	{
		if(mRestManager == null)
			mRestManager = new RestManager(ctx);
		ConsoleAndroidGLSocialLib.Log_Debug("AchievementManager: resetAchievement");
		// The id argument is not part of the request, and the outcome arrives through
		// RestManager's listener methods.
		mRestManager.getRest(GAME_API_RESET_ACHIEVEMENTS, GameAPIAndroidGLSocialLib.GetAccessToken());
	}
	
	public void revealAchievement(String sName) {
		// sName goes to the client as given, with no resource lookup, unlike unlockAchievement.
		if(getGameClient() != null)
			getGameClient().a(this, sName);
		else
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
	}

	public void showAchievements() {
		if(getGameClient() == null)
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
		else {
			
			Activity myActivity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
			// With no activity, this only logs, and no native callback is sent for this request.
			if(myActivity != null)
			{
				// The result returns to the activity's onActivityResult as REQUEST_ACHIEVEMENTS.
				myActivity.startActivityForResult(getGameClient().j(), GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS);
			} else
			{
				ConsoleAndroidGLSocialLib.Log_Major_Error("Achievements cannot be show because there is no initialized activity!");
			}
		}
	}

	public void unlockAchievement(String sName) {
		if(getGameClient() != null)
		{
			Context context = AchievementManager.getContext();
			int ressourceNameId = context.getResources().getIdentifier(sName, "string", context.getApplicationInfo().packageName);
			// Resolves the resource name to the achievement id in the same way as
			// incrementAchievement, so the same missing-resource rule applies.
			String id = GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getString(ressourceNameId);
			System.out.println("value id :"+ sName + "name : " + id);
			// Passes this manager as the listener along with the resolved id.
			getGameClient().b(this, id);
		} else {
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("No Game Client connected");
		}
	}

}
