/*
 * Keeps search terms in the "_search_record_info" table of the database from DaoBase.getInstance.
 * open() must run before the data methods, because they all use the handle it stores, and close()
 * releases one reference on that handle. insertSearchInfo calls isHasSearchInfo first, so a
 * repeated term gets a new SEARCH_TIME through update instead of a second row.
 * selectSearchInforList reads back the terms saved under one flag, ordered by SEARCH_TIME.
 */
package com.lorsanex.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索历史记录数据
 */
public class SearchHistoryHelper {

    private SQLiteDatabase mSqlDB;
    private DaoBase mDbHelper;
    private final Context mContext;

    public SearchHistoryHelper(Context context) {
        mContext = context;
    }

    /**
     * open the DB
     */
    public SearchHistoryHelper open() {
        mDbHelper = DaoBase.getInstance(mContext);
        mSqlDB = mDbHelper.getWritableDatabase();
        // Each helper holds its own reference, so closing one leaves the shared database open for
        // the others.
        mSqlDB.acquireReference();
        return this;
    }

    /**
     * close the DB
     */
    public void close() {
        // close() before open() does nothing.
        if (mSqlDB != null) {
            mSqlDB.close();
        }
    }

    /**
     * 写入数据，已存在时只更新时间
     * 
     * @param searchHistory
     * @param searchFlag
     * @return
     */
    public long insertSearchInfo(String searchHistory,String searchFlag) {
        // Stays -1 both when the term already existed and was only re-timed and when the insert
        // failed; only a new row returns its row id.
        long ret = -1;
        if(isHasSearchInfo(searchHistory)){
            update(searchHistory);
        }else{
            ContentValues newRecord = new ContentValues();
            newRecord.put("SEARCH_HISTORY", searchHistory);
            // Milliseconds since the epoch; selectSearchInforList sorts on this column.
            newRecord.put("SEARCH_TIME", System.currentTimeMillis());
            newRecord.put("SEARCH_Flage", searchFlag);
            try {
                // Any exception is swallowed, and ret stays -1.
                ret = mSqlDB.insert("_search_record_info", null, newRecord);
            } catch (Exception e) {
                
            }
        }
        return ret;
    }
    /**
     * 是否有该数据
     * @param searchHistory
     * @return
     */
    public boolean isHasSearchInfo(String searchHistory){
    	String selection = "SEARCH_HISTORY= ?";
    	Cursor cursor =null;
        boolean isHasSearchTitle = false;
        try {        	
        	cursor=mSqlDB.query("_search_record_info", null, selection, new String[]{searchHistory}, null, null, null);
        	if(cursor!=null){
        		// moveToFirst is true only when at least one row matched. A failed query leaves
        		// false, and insertSearchInfo then tries an insert.
        		isHasSearchTitle=cursor.moveToFirst();
        		cursor.close();
            }	
        } catch (Exception e) {
        }       
        return isHasSearchTitle;
    }
    /**
     *更新一条记录的搜索时间
     * 
     * @param name
     * @return
     */
    public boolean update(String name) {
        ContentValues args = new ContentValues();
        // Only the time changes and SEARCH_Flage is kept, so a term first saved under one flag
        // stays listed under that flag even when it is inserted again with another.
        args.put("SEARCH_TIME", String.valueOf(System.currentTimeMillis()));
       
        String where = "SEARCH_HISTORY= ?";
        // True when one or more rows holding exactly this term were re-timed.
        return mSqlDB.update("_search_record_info", args, where, new String[]{name}) > 0;
    }

    /**
     * 删除一条记录
     * 
     * @param name
     * @return
     */
    public boolean delete(String name) {
        String where = "SEARCH_HISTORY= ?";
        return mSqlDB.delete("_search_record_info", where, new String[]{name}) > 0;
    }

    /**
     * 搜索记录
     * 
     * @return
     */
    public List<String> selectSearchInforList(String searchFlag, String terminalCode) {
        Cursor cursor = null;
        List<String> searchList = new ArrayList<String>();
        String sql = "SEARCH_Flage" + "=?";
        try {
        	// No sort direction is given, so SQLite's ascending default puts the oldest search
        	// first and the newest last.
        	cursor = mSqlDB.query("_search_record_info", SearchHistoryColumn.PROJECTION, sql, new String[]{searchFlag}, null, null, "SEARCH_TIME");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        searchList.add(cursor.getString(cursor.getColumnIndex("SEARCH_HISTORY")));
                    }
                }
                cursor.close();
            } else {
            	// This list is immutable, unlike the ArrayList returned in the other cases.
            	searchList = Collections.emptyList();
            }
        } catch (Exception e) {
        	// Rows read before the failure stay in the returned list.
        	e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closes the cursor on the path where an exception skipped the close above.
                cursor.close();
            }
        }
        return searchList;
    }
    
    /**
     * 清除搜索历史记录
     * @return
     */
    public boolean truncate(){
    	// A null where clause deletes every row; the result is false when the table was already
    	// empty.
    	return mSqlDB.delete("_search_record_info", null, null) > 0;
    }
}
