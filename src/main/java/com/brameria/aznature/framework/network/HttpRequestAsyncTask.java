package com.brameria.aznature.framework.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.network.TaskPool.AbTaskPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one Request on a pool thread to server address + opt (GET: parameters in the query string;
 * POST: a urlencoded form, or what writeBody writes), parses the reply with the request's parser
 * and hands it to the listener on the main thread: null on any network or parse failure.
 */
public class HttpRequestAsyncTask<T> implements Runnable {

	private static final String TAG = "HttpRequestAsyncTask";

	public interface OnCompleteListener<T> {
		void onComplete(T result, String resultString);
	}

	private final Request request;
	private final OnCompleteListener<T> listener;
	private final int timeout;
	private final boolean debug;

	public HttpRequestAsyncTask(Request request, OnCompleteListener<T> listener, int timeout, boolean debug) {
		this.request = request;
		this.listener = listener;
		this.timeout = timeout;
		this.debug = debug;
	}

	public void execute() {
		AbTaskPool.getExecutorService().execute(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		String body = null;
		for (int i = 0; i < request.getServerInterfaceDefinition().getRetryNumber() && body == null; i++) {
			body = send();
		}
		T result = null;
		if (body != null) {
			try {
				result = (T) request.getParser().parse(body);
			} catch (Exception e) {
				Log.w(TAG, "unparsable reply: " + body, e);
			}
		}
		final T parsed = result;
		final String resultString = body;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(parsed, resultString);
			}
		});
	}

	private String send() {
		ServerInterfaceDefinition def = request.getServerInterfaceDefinition();
		String method = def.getRequestMethod().getRequestMethodName();
		String url = SoftApplication.softApplication.appInfo.serverAddress + def.getOpt();
		HttpURLConnection conn = null;
		try {
			String form = encode(request.getParams());
			if ("GET".equals(method) && form.length() > 0) {
				url += "?" + form;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			if (!"GET".equals(method)) {
				conn.setDoOutput(true);
				writeBody(conn, form);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(conn.getInputStream(), bytes);
			String body = bytes.toString("UTF-8");
			if (debug) {
				Log.d(TAG, method + " " + url + " -> " + body);
			}
			return body;
		} catch (Exception e) {
			Log.w(TAG, method + " " + url + " failed", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Writes the POST body: here the urlencoded form of the request's parameters. */
	protected void writeBody(HttpURLConnection conn, String form) throws IOException {
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
	}

	/** Copies in to out and closes in. */
	protected static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
	}

	/** key=value pairs joined by '&', UTF-8 encoded; a null value is sent empty. */
	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return sb.toString();
	}
}
