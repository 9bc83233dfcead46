// Stands in for Google Play services' Plus Person: a device account's id (its name), display name
// and picture URL.
package com.google.android.gms.plus.model.people;

public class Person
{
    private final String id;
    private final String displayName;
    private final String imageUrl;

    public Person(String id, String displayName, String imageUrl)
    {
        this.id = id;
        this.displayName = displayName;
        this.imageUrl = imageUrl;
    }

    /** The id. */
    public String G()
    {
        return id;
    }

    /** The display name. */
    public String z()
    {
        return displayName;
    }

    /** The image URL, or null when there is none. */
    public String x()
    {
        return imageUrl;
    }
}
