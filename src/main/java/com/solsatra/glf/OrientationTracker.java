package com.solsatra.glf;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

/**
 * Follows the device's orientation; when the display's rotation differs from the activity's
 * rotation field, stores the new one and tells the engine.
 */
public class OrientationTracker extends OrientationEventListener
{
	private final Context context;
	private final GL2JNIActivity activity;
	
	public OrientationTracker(Context context, GL2JNIActivity activity)
	{
		super(context);
		this.context = context;
		this.activity = activity;
	}
	
	public void onOrientationChanged(int orientation)
	{
		final int rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		if (rotation != activity.rotation)
		{
			activity.rotation = rotation;
			GL2JNILib.orientationChanged(rotation);
		}
	}
}
