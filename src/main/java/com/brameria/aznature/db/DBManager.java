package com.brameria.aznature.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBManager extends SQLiteOpenHelper{

	public SQLiteDatabase database;

	private File file = null;
	private Context context = null;
	private final int BUFFER_SIZE = 1024;
	public static final String PACKAGE_NAME = "com.brameria.aznature";
	public static final String DB_NAME = "aznature_info.sql";
	/**
	 * Environment.getDataDirectory() is normally "/data", which gives
	 * "/data/data/com.brameria.aznature" as the folder checked for DB_NAME.
	 */
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;

	public DBManager(Context context) {
		// Version 1: onCreate runs only when the database is first created, and raising the
		// version only reaches the empty onUpgrade.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("=====dad==d=a");
		openDatabase(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void openDatabase(SQLiteDatabase db) {
		Log.e("cc", "openDatabase()");
		this.database = openDatabase(DB_PATH + "/" + DB_NAME, db);
	}

	public SQLiteDatabase getDatabase() {
		Log.e("cc", "getDatabase()");
		return this.getReadableDatabase();
	}

	// Creates the stock table and, if the database file is missing, runs the bundled SQL script line by line.
	private SQLiteDatabase openDatabase(String dbfile, SQLiteDatabase database) {

		try	{
			
			// "if not exists" lets this statement run again without error when the table is
			// already there.
			database.execSQL("create table if not exists stock_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,types TEXT,stockNo TEXT,stockName TEXT,stockShortName TEXT)");
			Log.e("cc", "open and return");
			
			file = new File(dbfile);
			// The bundled script runs only when no file exists at DB_PATH/DB_NAME.
			if (!file.exists()) {
				Log.e("cc", "file");
				InputStream is =  this.context.getAssets().open(DB_NAME);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
				String sqlUpdate = null;
				
				if(is != null){
					Log.e("cc", "is null");
				}
				
				// Each line of the asset must hold one complete SQL statement, because every line
				// goes to execSQL on its own.
				try {
					while ((sqlUpdate = bufferedReader.readLine()) != null) {
						database.execSQL(sqlUpdate);
					}
				} finally {
					is.close();
					bufferedReader.close();
				}
			}
			return database;

		} catch(FileNotFoundException e) {
			Log.e("cc", "File not found");
			e.printStackTrace();
		} catch(IOException e) {
			Log.e("cc", "IO exception");
			e.printStackTrace();
		} catch (SQLException e) {
			// A failed statement fails onCreate, so the half-run script is rolled back.
			throw e;
		}catch (Exception e) {
			Log.e("cc", "exception " + e.toString());
		}
		// Every other caught failure ends here and returns null, so database may be null;
		// closeDatabase checks for that.
		return null;
	}

	public void closeDatabase() {
		Log.e("cc", "closeDatabase()");
		if(this.database != null) {
			this.database.close();
		}
	}
}
