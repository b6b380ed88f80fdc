package com.brameria.aznature.framework.network.TaskPool;

import android.content.Context;

import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;

/**
 * Runs each request as an HttpRequestAsyncTask on AbTaskPool's threads. The server address is read
 * from SoftApplication's AppInfo at each request.
 */
public class AbHttpClient {

	/** Connect and read timeout, in milliseconds. */
	private int timeout = 15000;

	private boolean debug;

	public AbHttpClient(Context context) {
	}

	/** Sends with the definition's own method (GET or POST), despite the name. */
	public <T> void post(Request request, HttpRequestAsyncTask.OnCompleteListener<T> onCompleteListener) {
		new HttpRequestAsyncTask<T>(request, onCompleteListener, timeout, debug).execute();
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
