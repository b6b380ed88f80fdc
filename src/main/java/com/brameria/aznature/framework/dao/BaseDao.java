/*
 * Gives each data-access object its own xUtils DbUtils handle, created from the supplied context
 * on the aznature.db database.
 */
package com.brameria.aznature.framework.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class BaseDao {
	public DbUtils dbUtils;
	
	public BaseDao(Context context){
		dbUtils = DbUtils.create(context, "aznature.db");
	}
}
