// Stand-in for the Easemob chat SDK's EMGroupManager (com.easemob.chat): the stand-in chat has no
// groups to load.
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
