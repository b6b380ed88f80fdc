/*
 * Offers callers a single shared entry point for HTTP work. Posts, timeouts and debug flags are
 * forwarded to one AbHttpClient, which is built from the context passed on the first getInstance
 * call.
 */
package com.brameria.aznature.framework.network.TaskPool;

import android.content.Context;

import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;

/**
 * 
 * @Description 网络请求, 对外类
 * 
 */
public class AbHttpUtil {

	private static AbHttpUtil mAbHttpUtil = null;

	private Context mContext;
	
	private AbHttpClient client = null;
	
	private HttpRequestAsyncTask.OnCompleteListener onCompleteListener;


	private AbHttpUtil(Context context) {
		this.mContext = context;
		client = new AbHttpClient(mContext);
	}

	/**
	 * 
	 * @Description 获取实例.
	 * @param context
	 * @return AbHttpUtil
	 */
	public static AbHttpUtil getInstance(Context context) {
		if (mAbHttpUtil == null) {
			// Later calls ignore their context argument; the shared client keeps the context from
			// the first call.
			mAbHttpUtil = new AbHttpUtil(context);
		}
		return mAbHttpUtil;
	}
	
	/**
	 * post请求.
	 * @param request
	 * @param onCompleteListener
     */
	public <T> void post(Request request, HttpRequestAsyncTask.OnCompleteListener<T> onCompleteListener){
		client.post(request, onCompleteListener);
	}

	/**
	 * Applies to the shared client, so the change affects requests from every caller.
	 */
	public void setTimeout(int timeout) {
		client.setTimeout(timeout);
	}
	public void setDebug(boolean isDebug){
		client.setDebug(isDebug);
	}

}
