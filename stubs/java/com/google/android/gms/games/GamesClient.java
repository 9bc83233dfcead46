// Stands in for Google Play services' GamesClient (a sign-in service that is not served here).
// The player is the signed-in device account (see GooglePlayServicesClient). Achievement and score
// calls answer their listener on the main looper with status 0 while connected, 2 (reconnect
// required) when not; the screens are plain intents.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;

public class GamesClient extends GooglePlayServicesClient
{
    public GamesClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
    {
        super(context, callbacks, failedListener);
    }

    /** The current player's id: the account name. */
    public String g()
    {
        return d();
    }

    /** The current player. */
    public Player h()
    {
        checkConnected();
        String picture = picture(account);
        return new Player(displayName(account), (picture == null) ? null : Uri.parse(picture));
    }

    /** The achievements screen. */
    public Intent j()
    {
        checkConnected();
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    /** The screen of all leaderboards. */
    public Intent k()
    {
        checkConnected();
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    /** One leaderboard's screen. */
    public Intent a(String leaderboardId)
    {
        checkConnected();
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
    }

    /** Reveals an achievement. */
    public void a(OnAchievementUpdatedListener listener, String achievementId)
    {
        answer(listener, achievementId);
    }

    /** Unlocks an achievement. */
    public void b(OnAchievementUpdatedListener listener, String achievementId)
    {
        answer(listener, achievementId);
    }

    /** Submits a score. */
    public void a(final OnScoreSubmittedListener listener, final String leaderboardId, long score)
    {
        final int status = status();
        handler.post(new Runnable()
        {
            public void run()
            {
                listener.onScoreSubmitted(status, leaderboardId);
            }
        });
    }

    private void answer(final OnAchievementUpdatedListener listener, final String achievementId)
    {
        final int status = status();
        handler.post(new Runnable()
        {
            public void run()
            {
                listener.onAchievementUpdated(status, achievementId);
            }
        });
    }

    private int status()
    {
        return b() ? 0 : 2;
    }
}
