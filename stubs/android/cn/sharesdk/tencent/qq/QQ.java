// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ): no QQ service here; showUser
// authorises one stand-in QQ account (open id "qq-standin-openid", nickname "QQ用户", no avatar)
// and reports it at once.
package cn.sharesdk.tencent.qq;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";
	public static final String OPEN_ID = "qq-standin-openid";
	public static final String NICKNAME = "QQ用户";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void showUser(String account) {
		signIn(OPEN_ID, NICKNAME, "");
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("figureurl_qq_2", "");
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}
}
