/*
 * Shows a remote image in an ImageView through the shared Universal Image Loader instance, with
 * memory and disk caching on. A relative path is resolved against the app's server address; full
 * links are used as given. Both overloads build the URL and options the same way and differ only
 * in which drawables appear while loading and on failure.
 */
package com.brameria.aznature.util;

import android.widget.ImageView;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 类描述：加载图片帮助类
 * 
 */
public class UniversalHelper {

	/**
	 * Uses default_product both as the loading placeholder and as the failure image. If
	 * StringUtil.isNotEmpty rejects url, no request is made and the view is left unchanged.
	 */
	public static void loadImage(String url, ImageView imageview) {
		if (StringUtil.isNotEmpty(url)) {
			StringBuffer stringBuffer;
			// The "http" prefix test also matches "https" links, so these pass through unchanged.
			if(url.startsWith("http")){
				stringBuffer=new StringBuffer(url);
			}else{
				 // Joins the parts with no separator added. For example, "/p/1.jpg" becomes
				 // serverAddress + "aznature/p/1.jpg".
				 stringBuffer = new StringBuffer(
						SoftApplication.softApplication.appInfo.serverAddress + "aznature" + url);
			}
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnLoading(R.drawable.default_product);
			builder.showImageOnFail(R.drawable.default_product);
			builder.cacheInMemory(true);
			builder.cacheOnDisc(true);
			DisplayImageOptions options = builder.build();
			ImageLoader.getInstance().displayImage(stringBuffer.toString(), imageview, options);
		}
	}
	
	/**
	 * Same flow as the overload above, with caller-chosen placeholders.
	 */
	public static void loadImage(String url,int failImgID,int defaultImgID, ImageView imageview) {
		if (StringUtil.isNotEmpty(url)) {
			StringBuffer stringBuffer;
			if(url.startsWith("http")){
				stringBuffer=new StringBuffer(url);
			}else{
				 stringBuffer = new StringBuffer(
						SoftApplication.softApplication.appInfo.serverAddress + "aznature" + url);
			}
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			// The argument order is failImgID, then defaultImgID, and defaultImgID is the one
			// shown while loading.
			builder.showImageOnLoading(defaultImgID);
			builder.showImageOnFail(failImgID);
			builder.cacheInMemory(true);
			builder.cacheOnDisc(true);
			DisplayImageOptions options = builder.build();
			ImageLoader.getInstance().displayImage(stringBuffer.toString(), imageview, options);
		}
	}
}
