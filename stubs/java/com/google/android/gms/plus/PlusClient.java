// Stands in for Google Play services' PlusClient (a sign-in service that is not served here).
// The current person is the signed-in device account (see GooglePlayServicesClient); the visible
// people are the device's other "com.google" accounts. Loads answer on the main looper.
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public class PlusClient extends GooglePlayServicesClient
{
    public interface OnPeopleLoadedListener
    {
        void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken);
    }

    public interface OnPersonLoadedListener
    {
        void onPersonLoaded(ConnectionResult status, Person person);
    }

    public PlusClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
    {
        super(context, callbacks, failedListener);
    }

    /** The current person. */
    public Person f()
    {
        checkConnected();
        return person(account);
    }

    /** Loads the visible people: the other Google accounts on the device. */
    public void a(final OnPeopleLoadedListener listener, int orderBy)
    {
        checkConnected();
        List<Person> people = new ArrayList<Person>();
        for (Account other : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE))
        {
            if (!other.equals(account)) people.add(person(other));
        }
        final PersonBuffer buffer = new PersonBuffer(people);
        handler.post(new Runnable()
        {
            public void run()
            {
                listener.onPeopleLoaded(new ConnectionResult(ConnectionResult.SUCCESS, null), buffer, null);
            }
        });
    }

    /** Loads the person with this id; an id that no device account has fails with INTERNAL_ERROR. */
    public void a(final OnPersonLoadedListener listener, String personId)
    {
        checkConnected();
        Person found = null;
        for (Account each : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE))
        {
            if (each.name.equals(personId)) found = person(each);
        }
        final Person person = found;
        final ConnectionResult status = new ConnectionResult((person == null) ? ConnectionResult.INTERNAL_ERROR : ConnectionResult.SUCCESS, null);
        handler.post(new Runnable()
        {
            public void run()
            {
                listener.onPersonLoaded(status, person);
            }
        });
    }

    private Person person(Account each)
    {
        return new Person(each.name, displayName(each), picture(each));
    }
}
