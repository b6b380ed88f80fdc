package com.brameria.aznature.framework.config;

/**
 * Plain holder of request and device values. Every field is public and mutable, with no defaults
 * or checks.
 */
public class AppInfo {
	/**
	 * 业务请求的服务地址
	 */
	public String serverAddress;
	
	/**
	 * api请求的用户名
	 */
	public String api_user;

	/**
	 * api请求的密码
	 */
	public String api_pwd;

	/**
	 * 设备IMEI码
	 */
	public String imei;

	/**
	 * 设备IMSI码
	 */
	public String imsi;

	/**
	 * 设备OS
	 */
	public String os;

	/**
	 * 设备OS版本
	 */
	public String osVersion;

	public String ver;
	
	/**
	 * 来源渠道
	 */
	public String sourceId;
	
	/**
	 * 应用程序版本号
	 */
	public int appVersionCode;
	
	/**
	 * CRC校验码
	 */
	public String crc;
	
	/**
	 * appKey
	 */
	public String appKey;
	
	/**
	 * uid
	 */
	public String uid;
}
