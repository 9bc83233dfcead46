// Stands in for Google Play services' listener of an achievements load.
package com.google.android.gms.games.achievement;

public interface OnAchievementsLoadedListener
{
    void onAchievementsLoaded(int statusCode, AchievementBuffer buffer);
}
