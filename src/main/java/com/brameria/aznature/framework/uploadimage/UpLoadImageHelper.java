/*
 * Handles picture uploads by reusing HttpRequestAsyncTask's retries, pool thread and main-thread
 * delivery, changing only the POST body to a multipart one. The parsed reply becomes a success or
 * failure call on one of two listener types. A single shared helper serves every caller, and the
 * context passed in is not kept.
 */
package com.brameria.aznature.framework.uploadimage;

import android.content.Context;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Uploads pictures: a multipart POST of the request's parameters plus the file part(s) to server
 * address + opt, the reply parsed by the request's parser. Success (a reply with result true) or
 * failure is reported on the main thread.
 */
public class UpLoadImageHelper {

	private static final String BOUNDARY = "----aznatureFormBoundary";

	private static UpLoadImageHelper instance;

	public interface OnUploadImageCompleteListener {
		void onUploadImageSuccess(UpLoadingImageResponse response);

		void onUploadImageFailed();
	}

	public interface OnUploadImageArrayCompleteListener {
		void onUploadImageArraySuccess(PublishResponse response);

		void onUploadImageArrayFailed();
	}

	public static UpLoadImageHelper getInstance(Context context) {
		if (instance == null) {
			// The helper is made on the first call, and the context argument plays no part in it.
			instance = new UpLoadImageHelper();
		}
		return instance;
	}

	public void upLoadingImage(Request request, FormFile formFile, OnUploadImageCompleteListener listener) {
		upload(request, formFile, listener, null);
	}

	public void upLoadingImageArray(Request request, FormFile formFile, OnUploadImageArrayCompleteListener listener) {
		upload(request, formFile, null, listener);
	}

	/** Reports to whichever listener is given; the request's parser makes the reply of its type. */
	private void upload(final Request request, final FormFile formFile, final OnUploadImageCompleteListener image,
			final OnUploadImageArrayCompleteListener array) {
		HttpRequestAsyncTask.OnCompleteListener<BaseResponse> onComplete = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {
			@Override
			public void onComplete(BaseResponse result, String resultString) {
				// A null result, from a network or parse failure, and a reply whose result is
				// false both count as failure.
				boolean ok = result != null && result.result;
				if (image != null) {
					if (ok) {
						// This cast holds only when the request's parser yields an
						// UpLoadingImageResponse.
						image.onUploadImageSuccess((UpLoadingImageResponse) result);
					} else {
						image.onUploadImageFailed();
					}
				} else if (ok) {
					// Here the request's parser must yield a PublishResponse.
					array.onUploadImageArraySuccess((PublishResponse) result);
				} else {
					array.onUploadImageArrayFailed();
				}
			}
		};
		// Uses a 30 s timeout for both connect and read, with no logging. writeBody runs only when
		// the definition's method is not GET.
		new HttpRequestAsyncTask<BaseResponse>(request, onComplete, 30000, false) {
			@Override
			protected void writeBody(HttpURLConnection conn, String form) throws IOException {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream out = conn.getOutputStream();
				for (Map.Entry<String, String> e : request.getParams().entrySet()) {
					String value = e.getValue() == null ? "" : e.getValue();
					// For params {id=7} this writes the boundary line, a disposition line naming
					// id, a blank line, then 7 and CRLF.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
				}
				// Each stream becomes its own part under the same field name and file name, and
				// copy closes it once sent.
				for (InputStream in : formFile.inStreams) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + formFile.parameterName
							+ "\"; filename=\"" + formFile.fileName
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					copy(in, out);
					out.write("\r\n".getBytes("UTF-8"));
				}
				// The closing delimiter ends with two extra dashes, which marks the end of the
				// multipart body.
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
				out.close();
			}
		}.execute();
	}
}
