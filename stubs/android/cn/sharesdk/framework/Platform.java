// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a third-party account provider that
// reports the account it authorises to its PlatformActionListener.
package cn.sharesdk.framework;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	protected PlatformActionListener listener;
	private PlatformDb db = new PlatformDb();

	public abstract String getName();

	/** Authorises the platform's account and reports its profile to the listener. */
	public abstract void showUser(String account);

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Forgets the authorised account. */
	public void removeAccount() {
		db = new PlatformDb();
	}

	protected void signIn(String userId, String userName, String userIcon) {
		db.userId = userId;
		db.userName = userName;
		db.userIcon = userIcon;
	}
}
