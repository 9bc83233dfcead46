/*
 * Sends form POSTs carrying an OAuth header to REST URLs and turns each outcome into a native
 * callback. getRest stores the access token in a shared field and runs a restWorker synchronously
 * on the calling thread. The worker waits for that token, posts the request, reads the body as
 * UTF-8 and calls back through RestManagerListener. RestManager implements that listener by
 * forwarding to GameAPIAndroidGLSocialLib. A 401 reply also invalidates the token.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.AccountManager;
import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftCPHM.R;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

public class RestManager implements  RestManagerListener{

	/**
	 * Overwritten by every getRest call; when getRest receives null, the worker polls this field
	 * about 2 seconds (10 × 200 ms) before reporting "No auth token available".
	 */
	String authToken = null;
	private AccountManager mManager;

	private static final String TAG = RestManager.class.getSimpleName();

	/**
	 * Evaluated when the class is first initialized, so s_instance and its activity must already
	 * exist before any RestManager is created.
	 */
	private static final String CLIENT_ID = GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getString(R.string.client_id)+".apps.googleusercontent.com";

	public static final String SIMPLE_SCOPE =
			"https://www.googleapis.com/auth/games" +
					" https://www.googleapis.com/auth/plus.login";
	/**
	 * Number of times to wait for the auth token before giving up
	 */
	private static final int RETRY_COUNT = 10;

	/**
	 * Size of the buffer to read the data into
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;

	Context mContext;

	/**
	 * The context is only needed for invalidating the token after a 401 reply.
	 */
	public RestManager(Context context){
		mContext  = context;	
	}

	public void getRest(String url, String accessToken) {
		this.getRest(url, accessToken, null);
	}
	
	/**
	 * A null postParams sends the POST with no body.
	 */
	public void getRest(String url, String accessToken, ArrayList<NameValuePair> postParams){
		authToken = accessToken;
		restWorker worker = new restWorker(this);

		worker.RunQuery(url,postParams);

	}

	@Override
	public void onRestError(String error) {
		ConsoleAndroidGLSocialLib.Log_Major_Error("Rest Error:"+error);
		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Rest Error:"+error);
		
	}

	@Override
	public void onRestResponse(String response) {
		// Passes the raw response text on unchanged, together with false and null.
		GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(response,false,null);
		
	}

	class restWorker {
		
		private RestManagerListener mDelegate;
		public restWorker(RestManagerListener delegate)
		{
			super();
			mDelegate = delegate;
		}

		final void RunQuery(String url, ArrayList<NameValuePair> postParams) {
			AndroidHttpClient client = null;
			try {
				int retry = RETRY_COUNT;
				while(authToken == null && retry > 0) {
					ConsoleAndroidGLSocialLib.Log_Verbose("A valid OAuth token is required, waiting and retrying " + retry + " more times...");
					retry--;
					try {
						// An interrupt is printed and ignored, so waiting goes on and the thread's
						// interrupt flag stays cleared.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if (authToken != null) {
					
					ConsoleAndroidGLSocialLib.Log_Verbose("Access token available");
					client = AndroidHttpClient.newInstance("Android");

					HttpPost post = new HttpPost(url);
					
					post.setHeader("Authorization", "OAuth " + authToken);
					
					if(postParams != null)
						post.setEntity(new UrlEncodedFormEntity(postParams));
					HttpResponse response = client.execute(post);
					StatusLine status = response.getStatusLine();
					// Any status other than 200 is logged, onRestError fires and the request ends
					// without reading the body.
					if (status != null && status.getStatusCode() != HttpStatus.SC_OK) {
						ConsoleAndroidGLSocialLib.Log_Minor_Error("Error " + status + " when requesting person data from " + post.getURI().toString());
						if(status.getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
						{
							// Removes the rejected token from the auth cache so that a later token
							// request does not return it again.
							GoogleAuthUtil.invalidateToken(mContext, authToken);
						}
						mDelegate.onRestError("Error " + status + " when requesting person data from " + post.getURI().toString());
						return;
					}

					InputStream content = response.getEntity().getContent();
					ByteArrayOutputStream contentOS = new ByteArrayOutputStream();
					byte[] receivedBytes = new byte[IO_BUFFER_SIZE];
					// Reads at most 4096 bytes per call, so a 10 000-byte body takes at least
					// three reads.
					for ( int bytesRead; (bytesRead = content.read(receivedBytes)) != -1; ) {
						contentOS.write(receivedBytes, 0, bytesRead);
					}
					String responseText = new String(contentOS.toByteArray(), "UTF-8");

					ConsoleAndroidGLSocialLib.Log_Debug("Response: " + responseText);
					
					mDelegate.onRestResponse(responseText);

				} else {
					mDelegate.onRestError("No auth token available");
				}
			} catch (IOException e) {
				e.printStackTrace();
				mDelegate.onRestError("Something went wrong");
			} finally {
				// Runs on every path, including the early return after a non-200 status.
				if (client != null)
					client.close();
			}
		}

	}
}
