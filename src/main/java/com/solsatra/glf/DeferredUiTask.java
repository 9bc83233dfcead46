package com.solsatra.glf;

/**
 * Posted by sExitGame to the UI thread: finishes the activity, so the game exits.
 */
class DeferredUiTask implements Runnable
{
	private final GL2JNIActivity activity;
	
	DeferredUiTask(GL2JNIActivity activity)
	{
		this.activity = activity;
	}
	
	public void run()
	{
		activity.finish();
	}
}
