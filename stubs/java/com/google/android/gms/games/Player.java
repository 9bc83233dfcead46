// Stands in for Google Play services' games Player: the signed-in device account's display name
// and picture.
package com.google.android.gms.games;

import android.net.Uri;

public class Player
{
    private final String displayName;
    private final Uri image;

    Player(String displayName, Uri image)
    {
        this.displayName = displayName;
        this.image = image;
    }

    /** The display name. */
    public String b()
    {
        return displayName;
    }

    /** The image, or null when the account has none. */
    public Uri d()
    {
        return image;
    }
}
