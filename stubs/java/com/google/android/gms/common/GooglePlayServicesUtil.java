// Stands in for Google Play services' GooglePlayServicesUtil: Play services count as available
// when the package com.google.android.gms is installed on the device.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil
{
    private GooglePlayServicesUtil()
    {
    }

    /** ConnectionResult.SUCCESS when Play services are installed, else SERVICE_MISSING. */
    public static int a(Context context)
    {
        try
        {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
