package com.tools.libproject.network;

/**
 * The result of a NetworkManager request, delivered on the main thread.
 */
public interface StringCallback {

	/**
	 * @param obj the response body (a String)
	 */
	abstract void onSuccess(Object obj);

	/**
	 * The request could not be made or the server did not answer 2xx.
	 */
	abstract void onFilure(Exception e);
}
