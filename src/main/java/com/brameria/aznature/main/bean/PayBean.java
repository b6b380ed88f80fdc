/*
 * Serializable set of payment fields for one order: subject, body, price, seller account, trade
 * number, receiver contact details and logistics fee, all strings.
 */
package com.brameria.aznature.main.bean;

import java.io.Serializable;

public class PayBean implements Serializable {
	/**
	 * Serialization checks this fixed id, so instances saved before compatible field changes still
	 * deserialize.
	 */
	private static final long serialVersionUID = -6205920666003764278L;
	
	/**商品名称*/
	public String WIDsubject;
	/**商品描述*/
	public String WIDbody;
	/**商品单价*/
	public String WIDprice;
	
	/**卖家支付宝帐号*/
	public String WIDseller_email;
	/**网站自定义的订单号*/
	public String WIDout_trade_no;
	
	/**收件人姓名*/
	public String WIDreceive_name;
	/**收件人联系地址*/
	public String WIDreceive_address;
	/**收件人邮编*/
	public String WIDreceive_zip;
	/**收件人联系电话*/
	public String WIDreceive_phone;
	/**收件人联系手机*/
	public String WIDreceive_mobile;
	/**物流费用*/
	public String logistics_fee;
	public String show_url;
}
