package com.solsatra.glf;

import android.view.ViewParent;

/**
 * The engine's entry points in the native library gl2jni, which GL2JNIActivity loads before
 * calling init.
 */
public class GL2JNILib
{
	public static native void init();
	public static native void setResourcePath(String path);
	public static native void OnIGPClosed();
	public static native void onPause();
	public static native void onResume();
	public static native void processTouchpadAsPointer(int requestPointerCapture, ViewParent viewParent, boolean enable);
	public static native void OnKeyDown(int keyCode);
	public static native void OnKeyUp(int keyCode);
	public static native void AnalogicStickEvent(String deviceName, String inputMethod, int stick, float x, float y);
	public static native void GamepadKeyEvent(String deviceName, String inputMethod, int keyCode, boolean down);
	public static native void RemoveDevice(String deviceName);
	
	/** GL2JNIView's renderer: the surface was created, its size changed, a frame is due. */
	public static native void surfaceCreated();
	public static native void surfaceChanged(int width, int height);
	public static native void drawFrame();
	/** A touch on GL2JNIView: the masked action, then the pointer's id and position. */
	public static native void touchEvent(int action, int pointerId, int x, int y);
	/** OrientationTracker: the display's new rotation (a Surface.ROTATION_* value). */
	public static native void orientationChanged(int rotation);
	/** RewardTrackingTask: the body that rewardsUrl answered. */
	public static native void rewardsReceived(String reply);
}
