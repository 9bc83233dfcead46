/*
 * Fetches the rewards URL over HTTP on whatever thread runs it, reads the whole body into memory,
 * and passes it to the engine as UTF-8 text. Any exception, including an HTTP error status raised
 * by getInputStream, is logged, and the engine then gets nothing.
 */
package com.solsatra.glf;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests GL2JNIActivity.rewardsUrl and hands the reply's body to the engine. A failed request
 * is only logged.
 */
class RewardTrackingTask implements Runnable
{
	private static final String TAG = "GLF";
	
	public void run()
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection)new URL(GL2JNIActivity.rewardsUrl).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4096-byte chunks until read returns -1; a chunk may be shorter, so only n
			// bytes are written each time.
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			in.close();
			GL2JNILib.rewardsReceived(body.toString("UTF-8"));
		}
		catch (Exception e)
		{
			Log.w(TAG, "reward tracking failed", e);
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}
}
