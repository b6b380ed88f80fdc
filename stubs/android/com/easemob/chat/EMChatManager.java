// Stand-in for the Easemob chat SDK's EMChatManager (com.easemob.chat). There is no chat server
// here: login succeeds for the account the app logs in (answering on a worker thread, as the
// service does) and logout ends it. The connection never drops, so listeners are never called.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void addConnectionListener(EMConnectionListener listener) {
	}

	public void login(final String username, String password, final EMCallBack callBack) {
		new Thread(new Runnable() {
			public void run() {
				currentUser = username;
				callBack.onSuccess();
			}
		}).start();
	}

	/** The signed-in chat account, null when logged out. */
	public String getCurrentUser() {
		return currentUser;
	}

	public void loadAllConversations() {
	}

	public void logout(EMCallBack callBack) {
		currentUser = null;
		callBack.onSuccess();
	}
}
