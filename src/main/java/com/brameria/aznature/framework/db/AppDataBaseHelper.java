/*
 * Keeps one process-wide SQLiteOpenHelper for model.db at schema version 1. getInstance creates it
 * lazily while holding the class lock, so concurrent first callers still share a single helper.
 * Because onCreate and onUpgrade are empty, opening the database through this helper defines no
 * tables.
 */
package com.brameria.aznature.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "model.db";
	private static final int DB_VERSION = 1;
	private static AppDataBaseHelper dbOpenHelper = null;

	private AppDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized AppDataBaseHelper getInstance(Context ctx) {
		if (dbOpenHelper == null) {
			dbOpenHelper = new AppDataBaseHelper(ctx);
		}
		return dbOpenHelper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}
}
