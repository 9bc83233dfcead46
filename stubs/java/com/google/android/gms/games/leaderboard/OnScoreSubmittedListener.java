// Stands in for Google Play services' listener of a score submission.
package com.google.android.gms.games.leaderboard;

public interface OnScoreSubmittedListener
{
    void onScoreSubmitted(int statusCode, String leaderboardId);
}
