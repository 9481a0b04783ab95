/*
 * Stores statistics log rows in the jpstatistical table and reads them back grouped by status. A
 * lazily created singleton picks the database file from BuildCons.JKY_OR_JP and wraps the shared
 * StatDbHelper. Each insert, query or delete opens the database through a reference-counted
 * openDatabase and releases it with closeDatabase, so the connection closes once no caller holds
 * it. All of these methods are synchronized on the one instance, which keeps the count and the
 * database field consistent.
 */
package com.base.ib.statist.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.ib.build.BuildCons;
import com.base.ib.statist.bean.StatistBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @ClassName StatDbManager
 * @Description 数据库操作类
 *
 */
public class StatDbManager {

    private StatDbHelper helper;

    private SQLiteDatabase database;

    /**
     * Counts openDatabase calls that have not yet been matched by closeDatabase; the connection is
     * closed only when this count returns to zero.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private static StatDbManager instance;

    public StatDbManager(Context context, String dbName, int version) {
        helper = StatDbHelper.getInstance(context, dbName, version);
    }

    public synchronized static StatDbManager getInstance() {
        if (instance == null) {
            if(BuildCons.JKY_OR_JP){
                instance = new StatDbManager(AppEngine.getApplication(), "jpjky.db", 15);
            }else{
                instance = new StatDbManager(AppEngine.getApplication(), "jpdb.db", 15);
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() throws Exception {
        // The counter is raised before opening, so a failed getWritableDatabase still leaves it
        // incremented; callers therefore call closeDatabase in their catch blocks to bring it back
        // down. A null or closed connection is reopened even while other holders exist.
        if (openCount.incrementAndGet() == 1 || database == null || !database.isOpen()) {
            if (database != null) {
                Logger.logInfo("", "open new database isOpen=" + database.isOpen());
            }

            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * @return 是否插入成功
     * @Description 向数据库中插入统计信息
     */
    public synchronized boolean insertStatistic(long data, int status, String log) {

        try {
            database = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return false;
        }

        long result = 0;

        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("status", status);
        cv.put("statistical_log", log);

        // SQLiteDatabase.insert returns the new row id, or -1 on error; the autoincrement id
        // starts at 1, so any positive result means success.
        result = database.insert("jpstatistical", null, cv);

        closeDatabase();

        if (result > 0)
            return true;

        return false;
    }

    /**
     * @return 按status分组的统计数据
     * @Description 获取所有需要上传的数据
     */
    public synchronized Map<Integer, List<StatistBean>> queryStatistics(String sql) {

        try {
            database = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return new HashMap<Integer, List<StatistBean>>();
        }

        Cursor mCursor = null;
        Map<Integer, List<StatistBean>> result = new HashMap<Integer, List<StatistBean>>();
        try {

            // The query must return the id, status, data and statistical_log columns; if reading a
            // row fails, the catch keeps the rows already grouped, and those rows are returned.
            mCursor = database.rawQuery(sql, null);

            while (mCursor.moveToNext()) {
                StatistBean bean = new StatistBean();
                bean.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
                bean.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
                bean.setData(mCursor.getLong(mCursor.getColumnIndex("data")));
                bean.setStatistical_log(mCursor.getString(mCursor.getColumnIndex("statistical_log")));

                // Rows are grouped by status, so statuses 1, 2, 1 give key 1 with two beans and
                // key 2 with one.
                int key = mCursor.getInt(mCursor.getColumnIndex("status"));
                if (result.containsKey(key)) {
                    Logger.logInfo("StatistDBManager", "add status=" + key);
                    result.get(key).add(bean);
                } else {
                    Logger.logInfo("StatistDBManager", "new status=" + key);
                    List<StatistBean> list = new ArrayList<StatistBean>();
                    list.add(bean);
                    result.put(key, list);
                }

            }
        } catch (Exception e) {
            // 查询出错时返回已读取的数据
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        closeDatabase();

        return result;

    }

    public String buildStatus123Sql(int statusCount) {
        // Orders rows newest first by id and caps them at statusCount; for example, 50 yields at
        // most the 50 most recent rows with status 1, 2 or 3.
        return "SELECT * FROM jpstatistical where status in (1, 2, 3) order by id desc limit " + statusCount;
    }

    public String buildStatus45Sql(int statusCount) {

        return "SELECT * FROM jpstatistical where status in (4, 5) order by id desc limit " + statusCount;
    }

    public synchronized int deleteStatistic(int id) {

        try {
            database = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return 0;
        }

        // Returns the number of rows removed: 1 when the id exists, and 0 when it does not or when
        // the database could not be opened.
        int result = database.delete("jpstatistical", "id = ?", new String[] { String.valueOf(id) });

        closeDatabase();

        return result;

    }

}
