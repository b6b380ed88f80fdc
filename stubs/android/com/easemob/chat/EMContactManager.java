// Stand-in for the Easemob chat SDK's EMContactManager (com.easemob.chat): a signed-in account's
// only contact is the shop's customer service.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.List;

public class EMContactManager {
	/** The customer-service chat account. */
	private static final String CUSTOMER_SERVICE = "kefu";
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException("not logged in");
		}
		return Collections.singletonList(CUSTOMER_SERVICE);
	}
}
