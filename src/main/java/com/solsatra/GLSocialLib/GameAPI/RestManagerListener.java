package com.solsatra.GLSocialLib.GameAPI;

/**
 * Receives the outcome of a RestManager request: an error or the response body.
 */
public interface RestManagerListener {

	public void onRestError(String error);

	public void onRestResponse(String response);
}
