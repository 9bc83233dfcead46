// Stand-in for the native engine library gl2jni behind com.solsatra.glf.GL2JNILib: a Robolectric
// shadow that records every call with its arguments, so that a run and a test can read what
// reached the engine.
package com.solsatra.stubs;

import android.view.ViewParent;

import com.solsatra.glf.GL2JNILib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** Each call is recorded as name(arg1,arg2,...), each argument through String.valueOf. */
@Implements(GL2JNILib.class)
public class ShadowGL2JNILib
{
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Arguments go through String.valueOf, so AnalogicStickEvent("pad","m",0,0.5f,-1f) is recorded
     * as AnalogicStickEvent(pad,m,0,0.5,-1.0), and a null argument as null.
     */
    private static void record(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
            call.append(i == 0 ? "" : ",").append(String.valueOf(args[i]));
        calls.add(call.append(')').toString());
    }

    @Resetter
    public static void reset()
    {
        calls.clear();
    }

    /**
     * Unlike the native library, nothing reaches an engine here: each of these methods only
     * appends its call to calls.
     */
    @Implementation
    protected static void init()
    {
        record("init");
    }

    @Implementation
    protected static void setResourcePath(String path)
    {
        record("setResourcePath", path);
    }

    @Implementation
    protected static void OnIGPClosed()
    {
        record("OnIGPClosed");
    }

    @Implementation
    protected static void onPause()
    {
        record("onPause");
    }

    @Implementation
    protected static void onResume()
    {
        record("onResume");
    }

    @Implementation
    protected static void processTouchpadAsPointer(int requestPointerCapture, ViewParent viewParent, boolean enable)
    {
        record("processTouchpadAsPointer", requestPointerCapture, viewParent, enable);
    }

    @Implementation
    protected static void OnKeyDown(int keyCode)
    {
        record("OnKeyDown", keyCode);
    }

    @Implementation
    protected static void OnKeyUp(int keyCode)
    {
        record("OnKeyUp", keyCode);
    }

    @Implementation
    protected static void AnalogicStickEvent(String deviceName, String inputMethod, int stick, float x, float y)
    {
        record("AnalogicStickEvent", deviceName, inputMethod, stick, x, y);
    }

    @Implementation
    protected static void GamepadKeyEvent(String deviceName, String inputMethod, int keyCode, boolean down)
    {
        record("GamepadKeyEvent", deviceName, inputMethod, keyCode, down);
    }

    @Implementation
    protected static void RemoveDevice(String deviceName)
    {
        record("RemoveDevice", deviceName);
    }

    @Implementation
    protected static void surfaceCreated()
    {
        record("surfaceCreated");
    }

    @Implementation
    protected static void surfaceChanged(int width, int height)
    {
        record("surfaceChanged", width, height);
    }

    @Implementation
    protected static void drawFrame()
    {
        record("drawFrame");
    }

    @Implementation
    protected static void touchEvent(int action, int pointerId, int x, int y)
    {
        record("touchEvent", action, pointerId, x, y);
    }

    @Implementation
    protected static void orientationChanged(int rotation)
    {
        record("orientationChanged", rotation);
    }

    @Implementation
    protected static void rewardsReceived(String reply)
    {
        record("rewardsReceived", reply);
    }
}
