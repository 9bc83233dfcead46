package com.solsatra.GLSocialLib;

import android.util.Log;

/**
 * Log output of the social library, one level per method, all under one tag.
 */
public class ConsoleAndroidGLSocialLib
{
    private static final String TAG = "GLSocialLib";

    public static void Log_Debug(String paramString)
    {
        Log.d(TAG, paramString);
    }

    public static void Log_Info(String paramString)
    {
        Log.i(TAG, paramString);
    }

    public static void Log_Verbose(String paramString)
    {
        Log.v(TAG, paramString);
    }

    public static void Log_Minor_Error(String paramString)
    {
        Log.w(TAG, paramString);
    }

    public static void Log_Major_Error(String paramString)
    {
        Log.e(TAG, paramString);
    }
}
