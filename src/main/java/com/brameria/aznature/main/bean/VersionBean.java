/*
 * Serializable version record with content, id, type, update type, upload time, url and version,
 * all kept as strings.
 */
package com.brameria.aznature.main.bean;

import java.io.Serializable;

// 版本信息
public class VersionBean  implements Serializable {

	public String content;
	
	public String id;
	
	public String type;
	
	public String update_type;
	
	public String uploadtime;
	
	public String url;
	
	public String version;

}
