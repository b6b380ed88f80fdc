/*
 * Maps each server operation to a relative URL path, an HTTP method and a retry number. Each
 * constant passes a path and, optionally, a method. The field initializers set POST and a
 * retryNumber of 1 before any constructor body runs, so a constant given only a path reports POST,
 * as the upload entries do. Callers read the three values through the getters.
 */
package com.brameria.aznature.framework.network;

public enum ServerInterfaceDefinition
{
	OPT_CHECK_CHECKCODE("aznature/mobileCodeFront/getmobilecode",RequestMethod.GET),//注册，获取验证码
	OPT_REGISTER("aznature/accountFront/doRegister",RequestMethod.GET),//注册
	/**购物车首页*/
	OPT_SHOPPINGCAR("aznature/cartFront/findCartInfo",RequestMethod.GET),//购物车首页
	/**删除购物车*/
	OPT_DELETE_CART("aznature/cartFront/deleteCardItem",RequestMethod.GET),
	OPT_FORGET_PASSWORD("aznature/accountFront/findPasswordNext",RequestMethod.GET),//忘记密码，验证手机号码是否正确（进行第一步）前往修改
	OPT_LOGIN("aznature/accountFront/doLogin",RequestMethod.GET),//登陆
	/** 修改购物车商品数量 */
	OPT_STATUS_PRODUCT("aznature/cartFront/updateCardItem",RequestMethod.GET),
	/** 更新购物车中的总价 */
	OPT_GET_TOTAL_PRICE("aznature/cartFront/notifyCart",RequestMethod.GET),
	OPT_CHNAGE_PSW("aznature/accountFront/changePwd",RequestMethod.GET),//修改密码
	/**
	 * Same path and method as OPT_FORGET_PASSWORD, so the two constants describe identical
	 * requests and differ only by identity.
	 */
	OPT_CAPTCHA_CODE("aznature/accountFront/findPasswordNext",RequestMethod.GET),//忘记密码，验证手机号码是否正确（进行第一步）进入修改
	OPT_CREATW_OR_UPDATE_ADDRESS("aznature/accountFront/saveOrUpdateAddress",RequestMethod.GET),//创建或者修改地址
	OPT_EDIT_ADDRESS("aznature/accountFront/editAddress",RequestMethod.GET),//编辑收货地址
	OPT_DEL_ADDRESS("aznature/accountFront/deleteAddress",RequestMethod.GET),//删除收货地址
	OPT_GET_ADDRESS("aznature/accountFront/findAddressInfo",RequestMethod.GET),//获取收货地址列表
	OPT_GET_MESSAGE("aznature/accountFront/findMyNews",RequestMethod.GET),//获取我的消息列表
	OPT_DEL_MESSAGE("aznature/accountFront/deleteNews",RequestMethod.GET),//删除我的(系统)消息
	OPT_GET_AGENT("aznature/accountFront/findMyPerformance",RequestMethod.GET),//查看我的业绩
	OPT_MY_SCORE("aznature/accountFront/findMyStore",RequestMethod.GET),//初始化我的商铺
	OPT_SCORE_INFO("aznature/accountFront/findStoreDetail",RequestMethod.GET),//商铺详情
	OPT_ORDER_COUNT("aznature/accountFront/findOrderCount",RequestMethod.GET),//获取订单状态数量
	/**提交订单*/
	OPT_SUBMIT_ORDER("aznature/orderFront/insertAndPay",RequestMethod.GET),
	OPT_OBTAIN_PAYINFO("aznature/orderFront/fingPayInfo",RequestMethod.GET),
	OPT_CONFIRM_ORDER("aznature/cartFront/confirmCartInfo",RequestMethod.GET),//下单导入
	OPT_DELE_ORDER("aznature/orderFront/removeOrder",RequestMethod.GET),//删除订单
	OPT_UPDATE_USER_MESS("aznature/accountFront/updateAccountInfo",RequestMethod.GET),//修改个人信息
	/** 帮助反馈 */
	OPT_FEEDBACK("aznature/accountFront/saveFeedBack",RequestMethod.GET),
	OPT_UPDATE_USER_PSWD("aznature/accountFront/updateAccountPwd",RequestMethod.GET),//修改密码。登录情况下使用
	OPT_QUERY_USER_MESS("aznature/accountFront/findAccountInfo",RequestMethod.GET),//获取个人对象信息
	/**确认订单*/
	OPT_QUERY_ORDER("aznature/orderFront/findOrderInfo",RequestMethod.GET),
	/** 积分兑换商品 */
	OPT_EXCHANGE_SCORE("aznature/orderFront/doExchangeScore",RequestMethod.GET),
	/**
	 * Only a path is given here, so this constant keeps the POST default, unlike the GET entries
	 * around it.
	 */
	OPT_EVALUATE_PRODUCT("aznature/orderFront/orderComment"),//评价
	OPT_CHANGE_ORDER_STATUS("aznature/orderFront/modifyOrderStatus",RequestMethod.GET),//修改订单状态(取消，确认收货)
	/**商城首页*/
	OPT_HOME("aznature/productFront/index",RequestMethod.GET),
	/** 分类 */
	OPT_CATEGORY("aznature/productFront/catalogIndex",RequestMethod.GET),
	/** 搜索 */
	OPT_QUERY("aznature/productFront/loadMoreProduct",RequestMethod.GET),
	/** 商品详情 */
	OPT_COMDETAILS("aznature/productFront/findProductDetail",RequestMethod.GET),
	/** 加入购物车 */
	OPT_CARADD("aznature/cartFront/addToCart",RequestMethod.GET),
	/** 获取热搜内容 */
	OPT_POPULAR("aznature/productFront/findHotQuery",RequestMethod.GET),
	/** 加载更多 */
	OPT_MORE("aznature/productFront/loadMoreProduct",RequestMethod.GET),
	/** 添加商品到收藏夹 */
	OPT_COLLECTION("aznature/productFront/addToFavorite",RequestMethod.GET),
	/** 评论*/
	OPT_COMCOM("aznature/productFront/findReplyList",RequestMethod.GET),
	/**我的收藏*/
	OPT_MAINCOLLECTION("aznature/accountFront/findMyFavorite",RequestMethod.GET),
	/**删除收藏*/
	OPT_MAINDELETECOLLECTION("aznature/accountFront/deleteFavorite",RequestMethod.GET),
	/**
	 * getOpt returns an empty string for this constant and for the others declared with "". Since
	 * only a path is passed, each of them also reports POST.
	 */
	OPT_FORGET_PASSWORD_CODE(""),//忘记密码，验证手机号码是否正确（进行第二步）
	OPT_THIRD_LOGIN("aznature/accountFront/thirdLogin",RequestMethod.GET),//第三方登陆
	OPT_UPDATA_USERINFO(""),//更新个人信息
	OPT_USERINFO(""),//获取用户信息
	/**上传身份证和个人银行卡信息*/
	OPT_POST_UP_IDCARD("aznature/uploadFront/uploadMultipart"),
	/**上传头像*/
	OPT_POST_UP_HEAD("aznature/uploadFront/uploadImgIndexMultipart"),
	OPT_POST_BINDING_MOBILE(""),//绑定和更换手机号
	OPT_POST_SYSTEM_MESSAGE(""),//系统通知,也就是我的消息
	OPT_POST_APP_UPGRAD("");//app升级

	/**
	 * 请求方式
	 */
	public enum RequestMethod
	{
		/**
		 * Each value carries its own name as a string, so getRequestMethodName returns exactly
		 * "POST" or "GET".
		 */
		POST("POST"), GET("GET");

		private String requestMethodName;

		private RequestMethod(String rmn)
		{
			this.requestMethodName = rmn;
		}

		public String getRequestMethodName()
		{
			return this.requestMethodName;
		}
	}

	/**
	 * Relative path for the operation, set by every constructor.
	 */
	private String opt;

	/**
	 * 请求类型
	 */
	private RequestMethod requestMethod = RequestMethod.POST;

	/**
	 * 重试次数
	 */
	private int retryNumber = 1;

	/**
	 * Path-only form: the method and retry number keep their field defaults, POST and 1.
	 */
	ServerInterfaceDefinition(String opt)
	{
		this.opt = opt;
	}

	/**
	 * Overrides the method while the retry number stays at 1.
	 */
	ServerInterfaceDefinition(String opt, RequestMethod requestMethod)
	{
		this.opt = opt;
		this.requestMethod = requestMethod;
	}

	/**
	 * Sets all three values, replacing both field defaults.
	 */
	ServerInterfaceDefinition(String opt, RequestMethod requestMethod, int retryNumber)
	{
		this.opt = opt;
		this.requestMethod = requestMethod;
		this.retryNumber = retryNumber;
	}

	public String getOpt()
	{
		return opt;
	}

	public RequestMethod getRequestMethod()
	{
		return requestMethod;
	}

	/**
	 * Every constant here uses the one- or two-argument constructor, so this returns 1 for each of
	 * them.
	 */
	public int getRetryNumber()
	{
		return retryNumber;
	}

}
