package com.brameria.aznature.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
public class OrderBean implements Serializable {
	/**
	 * Fixed ID keeps serialized orders readable across field changes; changing it breaks
	 * previously stored copies.
	 */
	private static final long serialVersionUID = -3097278101885459840L;

	/**
	 * 快递名称
	 */
	public String expressCompanyName;
	/**
	 * 快递编号
	 */
	public String expressNo;

	/**
	 * 快递查询连接
	 */
	public String expressLink;

	/**
	 * 创建时间
	 */
	public String createDate;

	/**
	 * 总价
	 */
	public String totalAmount;
	/**
	 * 订单主键
	 */
	public String orderId;

	/**
	 * 订单状态 status:0 未支付,2已支付,3完成、已领取
	 */
	public String status;

	/**
	 * 账户主键
	 */
	public String accountId;

	/**
	 * 订单类型 1:正常订单;2:ream订单
	 */

	public String ownManageStatus;

	/**
	 * 总额
	 */
	public String ptotal;

	/**
	 * 数量
	 */
	public String quantity;

	/**
	 * 地址主键
	 */
	public String addressId;

	/**
	 * 运费
	 */
	public String fee;

	/**
	 * 提交订单成功返回的订单编号 orderCode
	 */
	public String orderCode;
	/**
	 * 购买产品总数
	 */
	public String score;

	/**
	 * 创建时间
	 */
	public String createTime;

	/**
	 * 支付状态 1在线支付
	 */
	public String payStatus;

	/**
	 *其他要求
	 */
	public String otherRequirement;

	/**
	 * 订单详情集合
	 */
	public List<OrderItem> orderItemList;
	
	/**
	 * AddressBean and OrderItem both implement Serializable, so this order can be serialized with
	 * them attached.
	 */
	public AddressBean address;
	/**
	 * 购买过程中使用的积分
	 */
	public String amountExchangeScore;
}
