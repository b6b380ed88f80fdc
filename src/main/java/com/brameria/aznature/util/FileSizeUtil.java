package com.brameria.aznature.util;

import java.io.File;

/**
 * Size of a file or of a whole folder, in B (1), KB (2), MB (3) or GB (4).
 */
public class FileSizeUtil {

	public static double getFileOrFilesSize(String filePath, int sizeType) {
		return getSize(new File(filePath)) / Math.pow(1024, sizeType - 1);
	}

	private static long getSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getSize(child);
		}
		return size;
	}
}
