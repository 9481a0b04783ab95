/*
 * Creates and upgrades the SQLite database that holds the jpstatistical log table, and hands out
 * one shared helper.
 */
package com.base.ib.statist.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @ClassName StatDbHelper
 * @Description 用来处理数据库的创建和升级
 *
 */
public class StatDbHelper extends SQLiteOpenHelper {

	private static volatile StatDbHelper instance = null;

	/**
	 * Double-checked locking on the volatile field builds the helper once; the context, name and
	 * version of the first call are kept, and later arguments are ignored.
	 */
	public static StatDbHelper getInstance(Context context, String name, int version) {
		if (instance == null) {
			synchronized (StatDbHelper.class) {
				if (instance == null) {
					instance = new StatDbHelper(context, name, version);
				}
			}
		}
		return instance;
	}

	public StatDbHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE IF NOT EXISTS jpstatistical " + "("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + "status integer , " + "data integer, "
				+ "statistical_log text" + ")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions below 13 get the table created if it is missing, keeping any existing rows;
		// upgrades starting from 13 change nothing, so 12 to 15 creates it and 13 to 15 does not.
		if (oldVersion < 13) {
			db.execSQL("CREATE TABLE IF NOT EXISTS jpstatistical " + "("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + "status integer , " + "data integer, "
					+ "statistical_log text" + ")");
		}

	}

}
