/*
 * Serializable holder for one delivery address, with receiver, phone, detail text and a default
 * flag, all kept as strings.
 */
package com.brameria.aznature.main.bean;

import java.io.Serializable;

/**
 * 地址信息
 */
public class AddressBean implements Serializable {
	/**
	 * The fixed serial id keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = -73005158541910825L;
	public String addressName;
	public String addressId;
	public String createTime;
	public String receiveName;
	public String telephone;
	public String pcadetail;
	public String isdefault;
	public String accountId;
}
