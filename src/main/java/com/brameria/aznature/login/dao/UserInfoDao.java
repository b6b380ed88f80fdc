/*
 * Keeps the signed-in user's record in a local table that is emptied before each write, so reads
 * return the one stored row. One instance is shared app-wide. Every method catches and prints
 * database errors instead of throwing, so callers see a failure only as a null read or an
 * unchanged table.
 */
package com.brameria.aznature.login.dao;

import android.content.Context;

import com.brameria.aznature.framework.dao.BaseDao;
import com.brameria.aznature.login.bean.UserInfo;
import com.lidroid.xutils.exception.DbException;

public class UserInfoDao extends BaseDao {

	private static UserInfoDao dao = null;
	private static Context mContext;

	private UserInfoDao(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Singleton: only the first caller's application context is kept, and later contexts are
	 * ignored.
	 */
	public static synchronized UserInfoDao getInstance(Context context) {
		if (dao == null) {
			dao = new UserInfoDao(context.getApplicationContext());
		}
		return dao;
	}

	public void saveUserInfo(UserInfo userinfo) {
		try {
			// Clearing first makes save replace the stored user instead of adding a second row.
			dbUtils.deleteAll(UserInfo.class);
			dbUtils.save(userinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public UserInfo getUserInfo() {
		UserInfo userinfo = null;
		try {
			// Null when the table is empty or the query fails.
			userinfo = dbUtils.findFirst(UserInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userinfo;
	}

	public void updateUserInfo(UserInfo userinfo) {
		try {
			dbUtils.deleteAll(UserInfo.class);
			dbUtils.save(userinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteUserInfo() {
		try {
			dbUtils.deleteAll(UserInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
