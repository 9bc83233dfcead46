package com.solsatra.glf;

import android.app.Activity;
import android.provider.Settings;

import com.solsatra.stubs.pad.PadService;

/**
 * The hook for PowerA (MOGA) gamepads: connects to the controller service on create, follows the
 * activity's pause and resume, lets it go on destroy, and sends the pad's buttons and sticks to
 * the same GL2JNILib gamepad calls that GL2JNIActivity's dispatch methods use.
 */
public class POWERA implements PadService.Listener
{
	private static PadService service = null;
	private final Activity activity;
	
	private POWERA(Activity activity)
	{
		this.activity = activity;
	}
	
	public static void onCreate(Activity activity)
	{
		service = PadService.connect(activity, new POWERA(activity));
	}
	
	public static void onPause()
	{
		if (service != null)
			service.pause();
	}
	
	public static void onResume()
	{
		if (service != null)
			service.resume();
	}
	
	public static void onDestroy()
	{
		if (service != null)
			service.release();
		service = null;
	}
	
	public void onKey(String padName, int keyCode, boolean down)
	{
		GL2JNILib.GamepadKeyEvent(padName, inputMethod(), keyCode, down);
	}
	
	public void onStick(String padName, int stick, float x, float y)
	{
		GL2JNILib.AnalogicStickEvent(padName, inputMethod(), stick, x, y);
	}
	
	private String inputMethod()
	{
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
	}
}
