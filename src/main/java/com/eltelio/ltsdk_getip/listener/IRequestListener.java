package com.eltelio.ltsdk_getip.listener;

import java.io.IOException;

public interface IRequestListener {
	void onComplete(int responseCode, String response);

	/**
	 * @param e the failure, or null when the server answered but not with 200
	 */
	void onIOException(IOException e);
}
