// Stand-in for ShareSDK's WeChat platform name (cn.sharesdk.wechat.friends.Wechat): the stand-in
// ShareSDK offers no WeChat platform (getPlatform answers null for it).
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
