package com.solsatra.android.ANMP.GloftCPHM;

import android.content.Intent;
import android.os.Bundle;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftCPHM.offline.GaiaServer;
import com.solsatra.glf.GL2JNIActivity;

/**
 * The launcher: starts the offline services, shows the GL view and hands the activity's results
 * and resumes to the Google Play games/Plus bridge.
 */
public class GameActivity extends GL2JNIActivity
{
	GameAPIAndroidGLSocialLib socialLib;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GaiaServer.start(this);
		createView();
		socialLib = new GameAPIAndroidGLSocialLib(this, layout);
	}

	protected void onResume()
	{
		super.onResume();
		socialLib.onResume();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		socialLib.onActivityResult(requestCode, resultCode, data);
	}
}
