// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils): a real SQLite database with one table per
// class; the class's public String fields are its columns and its @Id field the primary key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public void save(Object entity) throws DbException {
		try {
			ContentValues values = new ContentValues();
			for (Field field : columns(entity.getClass())) {
				values.put(field.getName(), (String) field.get(entity));
			}
			db.insertOrThrow(table(entity.getClass()), null, values);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			db.delete(table(entityType), null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** The first row as a new entity, or null when the table is empty. */
	public <T> T findFirst(Class<T> entityType) throws DbException {
		try (Cursor cursor = db.query(table(entityType), null, null, null, null, null, null, "1")) {
			if (!cursor.moveToFirst()) {
				return null;
			}
			T entity = entityType.newInstance();
			for (Field field : columns(entityType)) {
				field.set(entity, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
			}
			return entity;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : entityType.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				fields.add(field);
			}
		}
		return fields;
	}

	/** The class's table name, creating the table on first use. */
	private String table(Class<?> entityType) {
		String name = entityType.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
		List<Field> fields = columns(entityType);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			sql.append(i > 0 ? ", " : "").append(field.getName()).append(" TEXT");
			if (field.isAnnotationPresent(Id.class)) {
				sql.append(" PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(")").toString());
		return name;
	}
}
