// Stands in for Google Play services' PersonBuffer: loaded people that must be closed.
package com.google.android.gms.plus.model.people;

import java.util.List;

public class PersonBuffer
{
    private final List<Person> people;

    public PersonBuffer(List<Person> people)
    {
        this.people = people;
    }

    /** The count. */
    public int a()
    {
        return people.size();
    }

    /** The person at this position. */
    public Person a(int position)
    {
        return people.get(position);
    }

    /** Closes the buffer. */
    public void b()
    {
    }
}
