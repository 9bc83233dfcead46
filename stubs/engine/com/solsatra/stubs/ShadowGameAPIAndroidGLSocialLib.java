// Stands in for the native engine (libgl2jni) behind GameAPIAndroidGLSocialLib's native callbacks:
// a Robolectric shadow that records every call with its arguments (the byte[] payload left out).
package com.solsatra.stubs;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = GameAPIAndroidGLSocialLib.class)
public class ShadowGameAPIAndroidGLSocialLib
{
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    protected static void nativeGameAPIComplete()
    {
        calls.add("nativeGameAPIComplete()");
    }

    @Implementation
    protected static void nativeGameAPICompleteWithData(String data, boolean paramBoolean, byte[] rawData)
    {
        // The rawData bytes are never recorded, so two calls that differ only in their payload
        // leave the same entry.
        calls.add("nativeGameAPICompleteWithData(" + String.valueOf(data) + "," + String.valueOf(paramBoolean) + ")");
    }

    @Implementation
    protected static void nativeGameAPIDidNotComplete(String reason)
    {
        calls.add("nativeGameAPIDidNotComplete(" + String.valueOf(reason) + ")");
    }

    @Implementation
    protected static void nativeGameAPIDidPlusOneButton()
    {
        calls.add("nativeGameAPIDidPlusOneButton()");
    }

    @Implementation
    protected static void nativeInit()
    {
        calls.add("nativeInit()");
    }

    @Resetter
    public static void reset()
    {
        calls.clear();
    }
}
