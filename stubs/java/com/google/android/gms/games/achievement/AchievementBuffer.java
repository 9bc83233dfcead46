// Stands in for Google Play services' AchievementBuffer: loaded achievements that must be closed.
package com.google.android.gms.games.achievement;

public class AchievementBuffer
{
    /** Closes the buffer. */
    public void b()
    {
    }
}
