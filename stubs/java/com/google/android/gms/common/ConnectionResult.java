// Stands in for Google Play services' ConnectionResult (a sign-in service that is not served
// here): the outcome of a connection or load, with an optional resolution the user can go through.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult
{
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int INTERNAL_ERROR = 8;

    private final int errorCode;
    private final Intent resolution;

    public ConnectionResult(int errorCode, Intent resolution)
    {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    /** The error code, SUCCESS when there is none. */
    public int c()
    {
        return errorCode;
    }

    /** Whether a resolution can be started. */
    public boolean a()
    {
        return resolution != null;
    }

    /** Starts the resolution for a result that arrives with requestCode. */
    public void a(Activity activity, int requestCode)
    {
        activity.startActivityForResult(resolution, requestCode);
    }
}
