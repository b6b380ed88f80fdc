package com.brameria.aznature.framework.uploadimage;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * The file part(s) of an upload: every stream goes as one part under the same field name and file
 * name.
 */
public class FormFile {

	public String parameterName;
	public List<InputStream> inStreams;
	public String fileName;

	public FormFile(String parameterName, InputStream inStream, String fileName) {
		this(parameterName, Collections.singletonList(inStream), fileName);
	}

	public FormFile(String parameterName, List<InputStream> inStreams, String fileName) {
		this.parameterName = parameterName;
		this.inStreams = inStreams;
		this.fileName = fileName;
	}
}
