/*
 * Pairs an android.media.Image object with a name string.
 */
package com.brameria.aznature.home.bean;

import android.media.Image;

public class ImageAndTextBean {
	public Image im; 
	public String name;
}
