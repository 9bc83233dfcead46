package com.solsatra.glf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL ES 2 surface the engine draws in. Its renderer and its touches go to GL2JNILib.
 * It is focusable, so the activity can give it focus and keys reach the activity.
 */
public class GL2JNIView extends GLSurfaceView
{
	public GL2JNIView(Context context, boolean translucent)
	{
		super(context);
		if (translucent)
		{
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
			setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		}
		setEGLContextClientVersion(2);
		setRenderer(new Renderer());
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	public void pauseView()
	{
		onPause();
	}
	
	public void resumeView()
	{
		onResume();
	}
	
	/**
	 * A move reports every pointer; the other actions report the pointer they concern.
	 */
	public boolean onTouchEvent(final MotionEvent event)
	{
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE)
		{
			for (int i = 0; i < event.getPointerCount(); i++)
				GL2JNILib.touchEvent(action, event.getPointerId(i), (int)event.getX(i), (int)event.getY(i));
		}
		else
		{
			final int i = event.getActionIndex();
			GL2JNILib.touchEvent(action, event.getPointerId(i), (int)event.getX(i), (int)event.getY(i));
		}
		return true;
	}
	
	private static class Renderer implements GLSurfaceView.Renderer
	{
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			GL2JNILib.surfaceCreated();
		}
		
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			GL2JNILib.surfaceChanged(width, height);
		}
		
		public void onDrawFrame(GL10 gl)
		{
			GL2JNILib.drawFrame();
		}
	}
}
