/*
 * Builds Request objects for the server's operations. Each public method fills a new
 * string-to-string map with the field names one operation expects. It then pairs that map with an
 * operation constant from ServerInterfaceDefinition and a newly created parser for the reply. Most
 * builders put their fields straight into the map. The JSON builders instead serialize their
 * fields with fastjson into one string, send it under "info", and send beside it under "auth" a
 * value that softApplication.getAuthJsonObject computes from that same string. All callers share
 * one instance, reached through getInstance.
 */
package com.brameria.aznature.framework.network;

import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.parser.SubBaseParser;
import com.brameria.aznature.framework.uploadimage.PublishParser;
import com.brameria.aznature.framework.uploadimage.UpLoadingImageParser;
import com.brameria.aznature.home.parser.HomeParser;
import com.brameria.aznature.home.parser.ComDetalsParser;
import com.brameria.aznature.home.parser.SearchParser;
import com.brameria.aznature.login.parser.LoginParser;
import com.brameria.aznature.main.parser.AddressParser;
import com.brameria.aznature.main.parser.AgentInfoParser;
import com.brameria.aznature.main.parser.CategoryParser;
import com.brameria.aznature.main.parser.ConfirmOrderParser;
import com.brameria.aznature.main.parser.MainCollectionParser;
import com.brameria.aznature.main.parser.MessageParser;
import com.brameria.aznature.main.parser.MyScoreParser;
import com.brameria.aznature.main.parser.OrderCountParser;
import com.brameria.aznature.main.parser.OrderParser;
import com.brameria.aznature.main.parser.PayInfoParser;
import com.brameria.aznature.main.parser.ScoreInfoParser;
import com.brameria.aznature.main.parser.ShoppingCartParser;
import com.brameria.aznature.main.parser.VersionParse;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-request state. Every builder creates its own HashMap and its own parser, so two
 * returned Requests never share a parameter map or parser object. The only fields are the shared
 * instance and the application reference captured when that instance is built.
 */
public class RequestMaker {

	/** 判断手机号是不是存在*/
	public Request getCheckCheckCodeRequest(String mobile) {
		// Sends only the telephone to OPT_CHECK_CHECKCODE. The reply goes through SubBaseParser,
		// the generic parser that most write-style builders here also use.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("telephone", mobile);
		request = new Request(ServerInterfaceDefinition.OPT_CHECK_CHECKCODE , paramsMap, new SubBaseParser());
		return request;
	}
	
	//注册
	public Request getRegisterRequest(String telephone, String password,String mobileCode, String superVisitCode) {
		// The reply is parsed with LoginParser, the same parser used by getLoginRequest,
		// getThirdLoginRequest, queryUserInfoRequest and getUserInfoRequest.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("telephone", telephone);
		paramsMap.put("password", password);
		paramsMap.put("mobileCode", mobileCode);
		// A null superVisitCode is sent as "" so the key is always present, while any non-null
		// value is passed through unchanged. For example, getRegisterRequest("t", "p", "c", null)
		// produces superVisitCode = "".
		if(superVisitCode==null){
			paramsMap.put("superVisitCode", "");
		}else{
			paramsMap.put("superVisitCode", superVisitCode);
		}
		return new Request(ServerInterfaceDefinition.OPT_REGISTER , paramsMap, new LoginParser());
	}
	
	
	/** 注册的第二步 验证码 */
	public Request getCaptchaCodeRequest(String mobile, String pwd, String code) {
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("telephone", mobile);
		paramsMap.put("password", pwd);
		paramsMap.put("mobileCode", code);
		// Shares OPT_CAPTCHA_CODE with getForgetPasswordCaptchaCodeRequest. This registration
		// variant also sends the password; the other sends only telephone and code.
		request = new Request(ServerInterfaceDefinition.OPT_CAPTCHA_CODE , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 设置密码的 Request */
	public Request setNewPaswRequest(String mobile, String pasw) {
		// Posts telephone and newPassword to OPT_CHNAGE_PSW. getChangePswRequest targets that same
		// operation but sends uid, pwd and newPwd as a JSON info string with auth, so two
		// different field sets reach one operation.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("telephone", mobile);
		paramsMap.put("newPassword", pasw);
		request = new Request(ServerInterfaceDefinition.OPT_CHNAGE_PSW , paramsMap, new SubBaseParser());
		return request;
	}
	
	
	/** 创建或者更新的收货地址 */
	public Request creOrUpdateAdressRequest(String accountId, String receiveName, String telephone, String addressName, String pcadetail, String isdefault) {
		// Sends no addressId. editAdressRequest and setDefaultAddressRequest reach the same
		// OPT_CREATW_OR_UPDATE_ADDRESS operation and both add an addressId key. isdefault is
		// passed as the caller's string, unconverted.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("receiveName", receiveName);
		paramsMap.put("telephone", telephone);
		paramsMap.put("pcadetail", pcadetail);
		paramsMap.put("addressName", addressName);
		paramsMap.put("isdefault", isdefault);
		request = new Request(ServerInterfaceDefinition.OPT_CREATW_OR_UPDATE_ADDRESS , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 修改的收货地址 */
	public Request editAdressRequest(String accountId,String addressId, String receiveName, String telephone, String addressName, String pcadetail, String isdefault) {
		// Same keys and operation as creOrUpdateAdressRequest, plus addressId as the only extra
		// key. Every value is put as given, so a null argument stays null in the map, because
		// HashMap accepts null values.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("addressId", addressId);
		paramsMap.put("receiveName", receiveName);
		paramsMap.put("telephone", telephone);
		paramsMap.put("pcadetail", pcadetail);
		paramsMap.put("addressName", addressName);
		paramsMap.put("isdefault", isdefault);
		request = new Request(ServerInterfaceDefinition.OPT_CREATW_OR_UPDATE_ADDRESS , paramsMap, new SubBaseParser());
		return request;
	}

	
	/** 获取个人的收货地址列表 */
	public Request getAddressRequest(String accountId) {
		// Only accountId is sent. The list in the reply is read by AddressParser.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		request = new Request(ServerInterfaceDefinition.OPT_GET_ADDRESS , paramsMap, new AddressParser());
		return request;
	}
	
	/** 获取个人的通知消息列表 */
	public Request getMessageRequest(String accountId,int pageNum,String telephone) {
		// pageNum is converted with String.valueOf, so 2 becomes "2". A zero or negative page is
		// passed through unchanged, because no range check is made here.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("telephone", telephone);
		paramsMap.put("pageNum", String.valueOf(pageNum));
		paramsMap.put("accountId", accountId);
		request = new Request(ServerInterfaceDefinition.OPT_GET_MESSAGE , paramsMap, new MessageParser());
		return request;
	}
	
	/** 删除通知消息 */
	public Request delMessageRequest(String newIds) {
		// newIds is sent as one string exactly as the caller formats it. No splitting or joining
		// of several ids happens in this method.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("newIds", newIds);
		request = new Request(ServerInterfaceDefinition.OPT_DEL_MESSAGE , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 获取 代理商的接口 */
	public Request getAgentRequest(String accountId,int pageNum) {
		// Paged like getMessageRequest: the int page number becomes its decimal string, and
		// AgentInfoParser reads the reply.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("pageNum", String.valueOf(pageNum));
		request = new Request(ServerInterfaceDefinition.OPT_GET_AGENT , paramsMap, new AgentInfoParser());
		return request;
	}
	
	
	/** 获取个人的积分接口 */
	public Request myScoreRequest(String accountId) {
		// Only accountId is sent. The score total in the reply is read by MyScoreParser, while the
		// paged score history comes from scoreInfoRequest.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		request = new Request(ServerInterfaceDefinition.OPT_MY_SCORE , paramsMap, new MyScoreParser());
		return request;
	}
	
	/** 获取积分详情 */
	public Request scoreInfoRequest(String accountId,int pageNum) {
		// Pairs accountId with a page number turned into a string, for example 1 becomes "1".
		// ScoreInfoParser reads the reply.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("pageNum", String.valueOf(pageNum));
		request = new Request(ServerInterfaceDefinition.OPT_SCORE_INFO , paramsMap, new ScoreInfoParser());
		return request;
	}
	
	/** 订单数量获取接口 */
	public Request orderCountRequest(String accountId) {
		// Only accountId is sent. OrderCountParser reads the reply.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		request = new Request(ServerInterfaceDefinition.OPT_ORDER_COUNT , paramsMap, new OrderCountParser());
		return request;
	}
	
	
	/** 整单获取接口 */
	public Request ConfirmOrderRequest(String accountId,String ownManageStatus) {
		// ownManageStatus is the same key that submitOrderRequest sends, so callers that use both
		// builders should pass matching values.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("ownManageStatus", ownManageStatus);
		request = new Request(ServerInterfaceDefinition.OPT_CONFIRM_ORDER , paramsMap, new ConfirmOrderParser());
		return request;
	}
	
	/** 订单的删除接口 */
	public Request deleOrderRequest(String orderId) {
		// Identifies the order by orderId alone. No accountId is included.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderId", orderId);
		request = new Request(ServerInterfaceDefinition.OPT_DELE_ORDER , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 订单的查询接口 */
	public Request QueryOrderRequest(String accountId,String status,int pageNum,String orderId,String type) {
		// Every argument is put as given. A null status, orderId or type therefore stays null in
		// the map, unlike getMoreRequest, which turns nulls into "". pageNum 3 is sent as "3".
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("status", status);
		paramsMap.put("pageNum", String.valueOf(pageNum));
		paramsMap.put("orderId", orderId);
		paramsMap.put("type", type);
		request = new Request(ServerInterfaceDefinition.OPT_QUERY_ORDER , paramsMap, new OrderParser());
		return request;
	}
	
	/** 评价商品的接口 */
	public Request evaluateProductRequest(String accountId,String orderId,String content) {
		// The content argument is sent under the key mainBody, not content.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("orderId", orderId);
		paramsMap.put("mainBody", content);
		request = new Request(ServerInterfaceDefinition.OPT_EVALUATE_PRODUCT , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 退换货与确认收货接口 */
	public Request changeOrderStatusRequest(String accountId,String orderId,String status,String expressNo) {
		// All four keys are always present. status and expressNo are passed exactly as the caller
		// supplies them, with no check that they match each other.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("status", status);
		paramsMap.put("orderId", orderId);
		paramsMap.put("expressNo", expressNo);
		request = new Request(ServerInterfaceDefinition.OPT_CHANGE_ORDER_STATUS , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 兑换的接口 */
	public Request scoreExchangeRequest(String accountId,String productId,int buyCount,String addressId) {
		// buyCount is an int turned into its decimal string, so 3 becomes "3". getCarAddRequest,
		// by contrast, always sends "1".
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("productId", productId);
		paramsMap.put("buyCount", String.valueOf(buyCount));
		paramsMap.put("addressId", addressId);
		request = new Request(ServerInterfaceDefinition.OPT_EXCHANGE_SCORE , paramsMap, new SubBaseParser());
		return request;
	}
	
	
	/** 修改用户昵称的接口 */
	public Request updateNicknameRequest(String accountId,String nickName) {
		// Shares OPT_UPDATE_USER_MESS with updateSexRequest and updateBirthdayRequest. Each of the
		// three sends accountId plus exactly one profile key (nickName, sex or birthday).
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("nickName", nickName);
		request = new Request(ServerInterfaceDefinition.OPT_UPDATE_USER_MESS , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 反馈接口 */
	public Request feedbackRequest(String telephone,String content) {
		// Uses OPT_FEEDBACK with plain telephone and content keys. getFeedBackRequest uses the
		// same operation but wraps userid, content, mobile and qq into a JSON info string with an
		// auth value.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("telephone", telephone);
		paramsMap.put("content", content);
		request = new Request(ServerInterfaceDefinition.OPT_FEEDBACK , paramsMap, new SubBaseParser());
		return request;
	}
	
	
	
	
	/** 查询用户详情接口 */
	public Request queryUserInfoRequest(String accountId) {
		// Sends a plain accountId to OPT_QUERY_USER_MESS and reads the reply with LoginParser.
		// getUserInfoRequest fetches user details through a different operation with a JSON uid.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		request = new Request(ServerInterfaceDefinition.OPT_QUERY_USER_MESS , paramsMap, new LoginParser());
		return request;
	}
	
	/** 上传身份证的接口 */
	public Request getUpIdcardRequest(String accountId) {
		// The map holds only accountId. PublishParser reads the upload reply.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		return new Request(ServerInterfaceDefinition.OPT_POST_UP_IDCARD, paramsMap,
				new PublishParser());
	}
	
	
	public Request getUpHeadRequest(String accountId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Built the same way as getUpIdcardRequest but for OPT_POST_UP_HEAD, with
		// UpLoadingImageParser reading the reply.
		paramsMap.put("accountId", accountId);
		return new Request(ServerInterfaceDefinition.OPT_POST_UP_HEAD, paramsMap,
				new UpLoadingImageParser());
	}
	
	/** 修改用户性别的接口 */
	public Request updateSexRequest(String accountId,String sex) {
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		// Like the nickname and birthday builders, this targets OPT_UPDATE_USER_MESS with
		// accountId plus one field. Here the field is sex, passed as the caller's string.
		paramsMap.put("sex", sex);
		request = new Request(ServerInterfaceDefinition.OPT_UPDATE_USER_MESS , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 修改用户密码的接口 */
	public Request updatePasswordRequest(String accountId,String oldPassword,String newPassword) {
		// Uses OPT_UPDATE_USER_PSWD, which is a separate constant from OPT_CHNAGE_PSW, and sends
		// both the old and new password alongside accountId.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("oldPassword", oldPassword);
		paramsMap.put("newPassword", newPassword);
		request = new Request(ServerInterfaceDefinition.OPT_UPDATE_USER_PSWD , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 修改用户生日的接口 */
	public Request updateBirthdayRequest(String accountId,String birthday) {
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		// The birthday string is sent in whatever format the caller supplies. This method does no
		// parsing or validation of dates.
		paramsMap.put("birthday", birthday);
		request = new Request(ServerInterfaceDefinition.OPT_UPDATE_USER_MESS , paramsMap, new SubBaseParser());
		return request;
	}
	
	
	/** 提交订单的接口 */
	public Request submitOrderRequest(String accountId,String otherRequirement,String fee,String ptotal,String ownManageStatus) {
		// The reply is read by PayInfoParser, the same parser obtainPayInfoRequest uses.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		// A null otherRequirement is sent as "" so the key is always present. fee, ptotal and
		// ownManageStatus have no such guard and are put as given.
		if(otherRequirement!=null){
			paramsMap.put("otherRequirement", otherRequirement);
		}else{
			paramsMap.put("otherRequirement", "");
		}
		paramsMap.put("fee", fee);
		paramsMap.put("ptotal", ptotal);
		paramsMap.put("ownManageStatus", ownManageStatus);
		request = new Request(ServerInterfaceDefinition.OPT_SUBMIT_ORDER , paramsMap, new PayInfoParser());
		return request;
	}
	
	
	/** 获取订单支付信息的接口 */
	public Request obtainPayInfoRequest(String orderId) {
		// Only orderId is sent. PayInfoParser reads the reply, as it does for submitOrderRequest.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderId", orderId);
		request = new Request(ServerInterfaceDefinition.OPT_OBTAIN_PAYINFO , paramsMap, new PayInfoParser());
		return request;
	}
	
	
	
	
	/** 忘记密码的 验证码 */
	public Request getForgetPasswordCaptchaCodeRequest(String mobile, String code) {
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("telephone", mobile);
		paramsMap.put("mobileCode", code);
		// Same operation as getCaptchaCodeRequest, but without a password key.
		request = new Request(ServerInterfaceDefinition.OPT_CAPTCHA_CODE , paramsMap, new SubBaseParser());
		return request;
	}
	
	
	
	/** 账号登录接口 */
	public Request getLoginRequest(String username,String pwd) {
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The username argument is sent under the key telephone, which is the same key the
		// register and check builders use for the phone number.
		paramsMap.put("telephone", username);
		paramsMap.put("password", pwd);
		request = new Request(ServerInterfaceDefinition.OPT_LOGIN , paramsMap, new LoginParser());
		return request;
	}
	
	/** 获取用户的购物车 */
	public Request getShoppingCarRequest(String accountId) {
		// Only accountId is sent. ShoppingCartParser reads the cart contents.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		request = new Request(ServerInterfaceDefinition.OPT_SHOPPINGCAR , paramsMap, new ShoppingCartParser());
		return request;
	}
	
	/**  设置默认的收货地址  */
	public Request setDefaultAddressRequest(String accountId, String addressId, String isdefault) {
		// Reaches the same operation as creOrUpdateAdressRequest and editAdressRequest. It sends
		// only accountId, addressId and isdefault, with no name, phone or address detail keys.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("accountId", accountId);
		paramsMap.put("addressId", addressId);
		paramsMap.put("isdefault", isdefault);
		request = new Request(ServerInterfaceDefinition.OPT_CREATW_OR_UPDATE_ADDRESS , paramsMap, new SubBaseParser());
		return request;
	}
	
	
	/**  删除收货地址   */
	public Request delAddressRequest(String addressId) {
		// Identifies the address by addressId alone, with no accountId.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("addressId", addressId);
		request = new Request(ServerInterfaceDefinition.OPT_DEL_ADDRESS, paramsMap, new SubBaseParser());
		return request;
	}
	
	
	/** 删除用户在购物车中添加的商品 */
	public Request cartDeleteRequest(String cardItemIdString, String accountId) {
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The key is spelled cardItemIdString and carries the caller's item-id string as given.
		paramsMap.put("cardItemIdString", cardItemIdString);
		paramsMap.put("accountId", accountId);
		request = new Request(ServerInterfaceDefinition.OPT_DELETE_CART , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 购物车中的修改商品的个数 */
	public Request getTotalPriceRequest(String productId,String currentBuyNumber,String accountId) {
		// currentBuyNumber is taken as a string and sent unconverted. The reply goes through
		// SubBaseParser, not a dedicated price parser.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("productId", productId);
		paramsMap.put("currentBuyNumber", currentBuyNumber);
		paramsMap.put("accountId", accountId);
		request = new Request(ServerInterfaceDefinition.OPT_GET_TOTAL_PRICE , paramsMap, new SubBaseParser());
		return request;
	}
	
	/** 购物车里面的批量处理 */
	public Request getStatusRequest(String accountId,String productIdString,String status) {
		// productIdString and status are sent as given, so a single call applies that status to
		// every product the string names.
		Request request = null;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("productIdString", productIdString);
		paramsMap.put("status", status);
		paramsMap.put("accountId", accountId);
		request = new Request(ServerInterfaceDefinition.OPT_STATUS_PRODUCT , paramsMap, new SubBaseParser());
		return request;
	}
	
	
	/** 第三方登录的Request */
	public Request getThirdLoginRequest(String loginType, String openId, String nickName, String indexImg) {
		// Sends the four third-party fields as plain keys. LoginParser reads the reply, the same
		// parser a regular login uses.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("loginType", loginType);
		paramsMap.put("openId", openId);
		paramsMap.put("nickName", nickName);
		paramsMap.put("indexImg", indexImg);
		return new Request(ServerInterfaceDefinition.OPT_THIRD_LOGIN, paramsMap, new LoginParser());
	}
	
	
	/** 更新用户信息Request */
	public Request getUpdateUserInfoRequest(String uid, String username, String nickname, String realname, String birthday, String idcard,
											String mobile, String email, String introduction, String style) {
		Request request = null;
		// The try block covers JSON building, serialization, the auth call and Request
		// construction. Any exception is printed and the method returns null, so callers must
		// check for null before using the result.
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("username", username);
			object.put("nickname", nickname);
			object.put("realname", realname);
			object.put("birthday", birthday);
			object.put("idcard", idcard);
			object.put("mobile", mobile);
			object.put("email", email);
			object.put("introduction", introduction);
			object.put("style", style);

			// The string is serialized once and used both for the auth value and as the info
			// value. This keeps auth tied to the exact text that is sent; building info from a
			// second serialization could make the two differ.
			String paramString = object.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			// softApplication is read from the shared instance. If it was null when that instance
			// was built, this call throws, the catch swallows the exception, and null is returned.
			paramsMap.put(PARAM_AUTH, softApplication.getAuthJsonObject(paramString));
			paramsMap.put(PARAM_INFO, paramString);

			request = new Request(ServerInterfaceDefinition.OPT_UPDATA_USERINFO, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/** 第三方绑定Request */
	public Request getBindUserRequest(String uid, String weiboId, String weixinId, String qqId) {
		Request request = null;
		try {
			// uid and the three platform ids are packed into JSON. A null id still becomes a
			// JSONObject entry rather than being skipped by this code.
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("weiboId", weiboId);
			object.put("weixinId", weixinId);
			object.put("qqId", qqId);

			String paramString = object.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(PARAM_AUTH, softApplication.getAuthJsonObject(paramString));
			paramsMap.put(PARAM_INFO, paramString);

			// Binding third-party ids is sent to the same OPT_UPDATA_USERINFO operation as
			// getUpdateUserInfoRequest; only the JSON fields differ.
			request = new Request(ServerInterfaceDefinition.OPT_UPDATA_USERINFO, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}


	/**
	 * 写入意见反馈
	 */
	public Request getFeedBackRequest(String userid, String content, String mobile, String qq) {
		Request request = null;
		try {
			// Sends its fields as a JSON info string with an auth value to OPT_FEEDBACK, the same
			// operation feedbackRequest reaches with plain keys.
			JSONObject object = new JSONObject();
			object.put("userid", userid);
			object.put("content", content);
			object.put("mobile", mobile);
			object.put("qq", qq);

			String paramString = object.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(PARAM_AUTH, softApplication.getAuthJsonObject(paramString));
			paramsMap.put(PARAM_INFO, paramString);

			request = new Request(ServerInterfaceDefinition.OPT_FEEDBACK, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	/**
	 * 修改密码Request
	 */
	public Request getChangePswRequest(String uid, String pwd, String newPwd) {
		Request request = null;
		try {
			// Like the other JSON builders, this returns null if any step inside the try throws.
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("pwd", pwd);
			object.put("newPwd", newPwd);

			String paramString = object.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(PARAM_AUTH, softApplication.getAuthJsonObject(paramString));
			paramsMap.put(PARAM_INFO, paramString);

			request = new Request(ServerInterfaceDefinition.OPT_CHNAGE_PSW, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取用户信息请求
	 */
	public Request getUserInfoRequest(String uid) {
		Request request = null;
		try {
			// Sends the uid as JSON to OPT_USERINFO, and LoginParser reads the reply.
			JSONObject object = new JSONObject();
			object.put("uid", uid);

			String paramString = object.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(PARAM_AUTH, softApplication.getAuthJsonObject(paramString));
			paramsMap.put(PARAM_INFO, paramString);

			request = new Request(ServerInterfaceDefinition.OPT_USERINFO, paramsMap, new LoginParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/** 绑定手机号码 */
	public Request getBindingMobileRequest(String uid, String mobile, String pwd, String code) {
		Request request = null;
		try {
			// Packs uid, mobile, code and pwd into one JSON info string. The argument order
			// (mobile, pwd, code) differs from the put order, which does not matter for the keys
			// sent.
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("mobile", mobile);
			object.put("code", code);
			object.put("pwd", pwd);

			String paramString = object.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(PARAM_AUTH, softApplication.getAuthJsonObject(paramString));
			paramsMap.put(PARAM_INFO, paramString);

			request = new Request(ServerInterfaceDefinition.OPT_POST_BINDING_MOBILE, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Takes no arguments. The type field is always "1", and VersionParse reads the reply.
	 */
	public Request getAppUpgradeRequest() {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("type", "1");

			String paramString = object.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(PARAM_AUTH, softApplication.getAuthJsonObject(paramString));
			paramsMap.put(PARAM_INFO, paramString);

			request = new Request(ServerInterfaceDefinition.OPT_POST_APP_UPGRAD, paramsMap, new VersionParse());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 设置密码
	 */
	public Request getFindPasswordRequest(String mobile, String pwd, String code) {
		// Targets OPT_FORGET_PASSWORD, while getFindPasswordCodeRequest targets
		// OPT_FORGET_PASSWORD_CODE. The two builders send to different operations.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("code", code);
			object.put("pwd", pwd);
			// Sends the same fixed type "-1" as getFindPasswordCodeRequest, which requests the
			// code for this step.
			object.put("type", "-1");

			String paramString = object.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(PARAM_AUTH, softApplication.getAuthJsonObject(paramString));
			paramsMap.put(PARAM_INFO, paramString);

			request = new Request(ServerInterfaceDefinition.OPT_FORGET_PASSWORD, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 忘记密码验证码接口
	 */
	public Request getFindPasswordCodeRequest(String mobile) {
		// Sends only mobile and the fixed type "-1" as JSON, with auth computed from that string.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("type", "-1");

			String paramString = object.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(PARAM_AUTH, softApplication.getAuthJsonObject(paramString));
			paramsMap.put(PARAM_INFO, paramString);

			request = new Request(ServerInterfaceDefinition.OPT_FORGET_PASSWORD_CODE, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request getHomeRequest() {
		Request request = null;
		try {
			// Sends an empty map, not a null one. The only steps inside the try are the map,
			// parser and Request constructors, so null is returned only if one of those throws.
			Map<String, String> paramsMap = new HashMap<String, String>();
			request = new Request(ServerInterfaceDefinition.OPT_HOME, paramsMap, new HomeParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/** 分类 */
	public Request getCategoryRequest(String keyword,String catalogId) {
		Request request = null;
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// keyword and catalogId are put as given, so null arguments stay null in the map.
			// CategoryParser reads the reply.
			paramsMap.put("keyword", keyword);
			paramsMap.put("catalogId", catalogId);
			request = new Request(ServerInterfaceDefinition.OPT_CATEGORY, paramsMap, new CategoryParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request getComdetalsRequest(String productId,String accId) {
		Request request = null;
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("productId", productId);
			// A null accId is sent as "" so the key is always present. The product id is passed
			// through as given.
			if(accId==null){
				paramsMap.put("accId", "");
			}else{
				paramsMap.put("accId", accId);
			}
			request = new Request(ServerInterfaceDefinition.OPT_COMDETAILS, paramsMap, new ComDetalsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request getCarAddRequest(String productIdString,String accountId){
		Request request = null;
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("productIdString", productIdString);
			// buyCount is always "1", so each call adds one unit no matter how many ids
			// productIdString lists. ComDetalsParser reads the reply.
			paramsMap.put("buyCount", "1");
			paramsMap.put("accountId", accountId);
			request = new Request(ServerInterfaceDefinition.OPT_CARADD, paramsMap, new ComDetalsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/** 正在流行 */
	public Request getPopularRequest() {
		Request request = null;
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Like getHomeRequest this sends an empty map. SearchParser reads the reply.
			request = new Request(ServerInterfaceDefinition.OPT_POPULAR, paramsMap, new SearchParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/** 查看全部、品牌一级二级 */
	public Request getMoreRequest(String productType, String catalogId, String orderColumn, String sort, String pageNum, String key) {
		Request request = null;
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Each of the six optional arguments becomes "" when null, so all six keys are always
			// present. For example, getMoreRequest(null, "12", null, "asc", "1", null) sends
			// productType "", catalogId "12", orderColumn "", sort "asc", pageNum "1" and key "".
			if(productType!=null){
				paramsMap.put("productType", productType);
			}else{
				paramsMap.put("productType", "");
			}
			
			 if(catalogId!=null){
				 paramsMap.put("catalogId", catalogId);
			 }else{
				 paramsMap.put("catalogId", "");
			 }
			
			 if(orderColumn!=null){
				 paramsMap.put("orderColumn", orderColumn);
			 }else{
				 paramsMap.put("orderColumn", "");
			 }
			
			if(pageNum!=null){
				paramsMap.put("pageNum", pageNum);
			}else{
				paramsMap.put("pageNum", "");
			}
			
			if(sort!=null){
				paramsMap.put("sort", sort);
			}else{
				paramsMap.put("sort", "");
			}
			
			if(key!=null){
				paramsMap.put("key", key);
			}else{
				paramsMap.put("key", "");
			}
			// The reply is read by HomeParser, the same parser used by getHomeRequest and
			// getRequestComCom.
			request = new Request(ServerInterfaceDefinition.OPT_MORE, paramsMap, new HomeParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/** 收藏商品 */
	public Request getRequestCollection(String productId,String accountId) {
		Request request = null;
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("productId", productId);
			paramsMap.put("accountId", accountId);
			// The collect request's reply goes through ComDetalsParser, the same parser as the
			// product details and add-to-cart requests.
			request = new Request(ServerInterfaceDefinition.OPT_COLLECTION, paramsMap, new ComDetalsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/** 评论列表 */
	public Request getRequestComCom(String productId,int pageNum) {
		Request request = null;
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("productId", productId);
			// The int page is turned into its decimal string, for example 2 becomes "2". The
			// comment list reply is read by HomeParser.
			paramsMap.put("pageNum", String.valueOf(pageNum));
			request = new Request(ServerInterfaceDefinition.OPT_COMCOM, paramsMap, new HomeParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	/** 收藏列表 */
	public Request getMainRequestCollection(String accountId,int pageNum) {
		Request request = null;
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("accountId", accountId);
			// The page number is turned into a string. MainCollectionParser reads the paged list
			// of collected products.
			paramsMap.put("pageNum", String.valueOf(pageNum));
			request = new Request(ServerInterfaceDefinition.OPT_MAINCOLLECTION, paramsMap, new MainCollectionParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/** 删除收藏 */
	public Request getMainRequestDeleteCollection(String productId) {
		Request request = null;
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Identifies the collection entry by productId alone. No accountId is sent, unlike
			// getRequestCollection, which sends both.
			paramsMap.put("productId", productId);
			request = new Request(ServerInterfaceDefinition.OPT_MAINDELETECOLLECTION, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	

	/*********************************************** 常量 ****************************************************************/

	private static final String PARAM_AUTH = "auth";
	/**
	 * These are the map keys the JSON builders use: "auth" holds the value computed by
	 * getAuthJsonObject, and "info" holds the serialized JSON fields.
	 */
	private static final String PARAM_INFO = "info";

	/**
	 * This is the lazily created shared instance. It stays null until the first getInstance call.
	 */
	private static RequestMaker requestMaker = null;
	/**
	 * Read once, when the shared instance is constructed. Later changes to
	 * SoftApplication.softApplication are not seen, because the same RequestMaker is reused for
	 * every call.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	/**
	 * Private so that instances are obtained only through getInstance.
	 */
	private RequestMaker() {
	}

	public static RequestMaker getInstance() {
		// The first call creates the instance, and every later call returns that same object.
		if (requestMaker == null) {
			requestMaker = new RequestMaker();
		}
		return requestMaker;
	}
}
