/*
 * Checks that UserInfoDao holds one account: a second save replaces the first, and deleting makes
 * getUserInfo return null.
 */
package com.brameria.aznature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brameria.aznature.ShopTestBase;
import com.brameria.aznature.login.bean.UserInfo;
import com.brameria.aznature.login.dao.UserInfoDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserInfoDaoTest extends ShopTestBase {

	private static UserInfo account(String id, String telephone) {
		UserInfo info = new UserInfo();
		info.accountId = id;
		info.telephone = telephone;
		return info;
	}

	@Test
	public void keepsExactlyOneSignedInAccount() {
		UserInfoDao dao = UserInfoDao.getInstance(RuntimeEnvironment.getApplication());
		dao.saveUserInfo(account("1", "13800000001"));
		dao.saveUserInfo(account("2", "13800000002"));
		// Both the id and the telephone of the second save replace those of the first.
		assertEquals("2", dao.getUserInfo().accountId);
		assertEquals("13800000002", dao.getUserInfo().telephone);

		dao.deleteUserInfo();
		assertNull(dao.getUserInfo());
	}
}
