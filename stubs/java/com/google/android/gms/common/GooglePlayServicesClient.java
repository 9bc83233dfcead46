// Stands in for Google Play services' GooglePlayServicesClient, the base of the games and plus
// clients. Signing in takes the first account of type "com.google" in the device's
// AccountManager; with none, the connection fails with SIGN_IN_REQUIRED and a resolution that
// asks to add one. Results are posted to the main looper, as the service answers asynchronously.
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public abstract class GooglePlayServicesClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    protected static final String ACCOUNT_TYPE = "com.google";

    protected final Context context;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /** The signed-in account while connected. */
    protected Account account;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;
    /** Counts connect and disconnect calls, so that a disconnect drops a pending connection. */
    private int attempt;

    protected GooglePlayServicesClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
    {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** Connects; onConnected or onConnectionFailed follows on the main looper. */
    public void a()
    {
        final int current = ++attempt;
        handler.post(new Runnable()
        {
            public void run()
            {
                if (current != attempt) return;
                if (GooglePlayServicesUtil.a(context) != ConnectionResult.SUCCESS)
                {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
                    return;
                }
                Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
                if (accounts.length == 0)
                {
                    Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT);
                    addAccount.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] {ACCOUNT_TYPE});
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, addAccount));
                    return;
                }
                account = accounts[0];
                connected = true;
                callbacks.onConnected(null);
            }
        });
    }

    /** Whether the client is connected. */
    public boolean b()
    {
        return connected;
    }

    /** Disconnects at once. */
    public void c()
    {
        attempt++;
        connected = false;
        account = null;
    }

    /** The signed-in account's name. */
    public String d()
    {
        checkConnected();
        return account.name;
    }

    /** Like the service, data calls on a client that is not connected throw. */
    protected void checkConnected()
    {
        if (!connected) throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
    }

    /** The display name of an account: its name up to the '@'. */
    protected static String displayName(Account account)
    {
        int at = account.name.indexOf('@');
        return (at < 0) ? account.name : account.name.substring(0, at);
    }

    /** The picture of an account: its "picture" user data in AccountManager, or null. */
    protected String picture(Account account)
    {
        return AccountManager.get(context).getUserData(account, "picture");
    }
}
