/*
 * Stores and reads the trend and affairs channel lists in the two column tables of the shared
 * DaoBase database. open must run before any other method: it fetches the singleton, takes the
 * writable database and adds a reference that close later releases. insertAllColumnDatas replaces
 * a table's rows in one transaction, and update and delete change channels matched by OPTION_ID.
 * The two getters turn cursor rows into model objects sorted by their order value through
 * SectionComparator.
 */
package com.lorsanex.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.lorsanex.common.model.AffairsColumnData;
import com.lorsanex.common.model.BaseType;
import com.lorsanex.common.model.TrendColumnData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LanMuDataHelper
{

	private DaoBase			mDbHelper;
	private SQLiteDatabase	mSqlDB;
	private final Context	mContext;

	public LanMuDataHelper(Context ctx)
	{
		mContext = ctx;
	}

	public LanMuDataHelper open()
	{
		mDbHelper = DaoBase.getInstance(mContext);
		mSqlDB = mDbHelper.getWritableDatabase();
		// Each helper holds its own reference, so closing one leaves the shared database open for
		// the others.
		mSqlDB.acquireReference();
		return this;
	}

	/**
	 * Closing the helper releases its own reference; the shared DaoBase stays open for the other
	 * helpers.
	 */
	public void close()
	{
		if (mSqlDB != null)
		{
			mSqlDB.close();
		}
	}

	/**
	 * Sorts the caller's list in place by order. Then, in one transaction, it empties the table
	 * and inserts every item, so the old rows are only removed together with the new ones going
	 * in. A null or empty list leaves the table untouched. A row that fails to insert is logged
	 * and skipped, and the rest still commit. The result is true on every normal return.
	 */
	public boolean insertAllColumnDatas(String table,
			ArrayList<BaseType> typesList, boolean isTrend)
	{
		try
		{
			if (typesList != null && typesList.size() > 0)
			{
				mSqlDB.beginTransaction();
				truncate(table);
				Collections.sort(typesList, new SectionComparator());
				for (int i = 0; i < typesList.size(); i++)
				{
					insertColumnInfo(table, typesList.get(i));
				}
				mSqlDB.setTransactionSuccessful();
			}
		}
		finally
		{
			// The same test as the begin step keeps endTransaction paired with beginTransaction.
			// It commits when setTransactionSuccessful ran and rolls back if an exception skipped
			// it.
			if (typesList != null && typesList.size() > 0)
			{
				mSqlDB.endTransaction();
			}
		}
		return true;
	}

	public long insertColumnInfo(String table, BaseType columnData)
	{
		// Subscription is stored as integer 1 or 0; the getters read it back as true only for 1.
		int isSubcribe = 0;
		ContentValues insertValues = new ContentValues();
		insertValues.put(AffairsLanMuColumn.OPTION_ID,
				columnData.getOptionId());
		insertValues.put(AffairsLanMuColumn.OPTION_NAME,
				columnData.getOptionName());
		insertValues.put(AffairsLanMuColumn.OPTION_TYPE,
				columnData.getOptionType());
		insertValues.put(AffairsLanMuColumn.OPTION_URL,
				columnData.getOptionUrl());
		insertValues.put(AffairsLanMuColumn.COLUMN_FROM,
				columnData.getIsFrom());
		if (columnData.getSubcribe())
		{
			isSubcribe = 1;
		}
		insertValues.put(AffairsLanMuColumn.COLUMN_SUBCRIBE, isSubcribe);
		insertValues.put(AffairsLanMuColumn.COLUMN_ORDER,
				columnData.getOrder());
		long rowId = -1;

		try
		{
			rowId = mSqlDB.insert(table, null, insertValues);
		}
		catch (Exception e)
		{
			Log.e(VolleyLog.TAG, e.getMessage());
		}
		return rowId;
	}

	/**
	 * Changes only the subscription flag of rows whose OPTION_ID equals the item's id; returns
	 * true when at least one row changed.
	 */
	public boolean update(String table, BaseType columnData)
	{
		ContentValues ctv = new ContentValues();
		ctv.put(AffairsLanMuColumn.COLUMN_SUBCRIBE, columnData.getSubcribe());
		String where = AffairsLanMuColumn.OPTION_ID + "= ?";
		return mSqlDB.update(table, ctv, where,
				new String[] { String.valueOf(columnData.getOptionId()) }) > 0;
	}

	/**
	 * Deletes rows by OPTION_ID and returns true only if one or more were removed.
	 */
	public boolean delete(String table, BaseType columnData)
	{
		String where = AffairsLanMuColumn.OPTION_ID + "= ?";
		return mSqlDB.delete(table, where,
				new String[] { String.valueOf(columnData.getOptionId()) }) > 0;
	}

	/*
	 * int status,0表示查询未订阅的栏目 int status,1表示查询已订阅 的栏目 int status,-1表示查询全部栏目
	 */
	public ArrayList<TrendColumnData> getTrendSectionsListInfo(int status)
	{
		ArrayList<TrendColumnData> listObject = new ArrayList<TrendColumnData>();
		String selection = "";
		// Any status other than 0 or 1, not just -1, leaves the selection empty, so the query has
		// no WHERE and returns every row.
		if (status == 1 || status == 0)
		{
			selection = LanMuColumn.COLUMN_SUBCRIBE + " = " + status;
		}
		Cursor mCursor = null;
		try
		{
			mCursor = mSqlDB.query(DaoBase.TREND_COLUNM_TABLE_INFO,
					LanMuColumn.PROJECTION, selection, null, null, null,
					LanMuColumn.COLUMN_ORDER + " ASC");
		}
		catch (Exception e)
		{
			// A failed query yields an empty list rather than an exception.
			return listObject;
		}

		if (mCursor.getCount() > 0)
		{
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast())
			{
				TrendColumnData data = new TrendColumnData();
				// Columns are read by index, which works because the query used
				// LanMuColumn.PROJECTION in that order.
				String option_id = mCursor
						.getString(LanMuColumn.OPTION_ID_COLUMN);
				String option_name = mCursor
						.getString(LanMuColumn.OPTION_NAME_COLUMN);
				String option_url = mCursor
						.getString(LanMuColumn.OPTION_URL_COLUMN);
				String option_type = mCursor
						.getString(LanMuColumn.OPTION_TYPE_COLUMN);
				String column_from = mCursor
						.getString(LanMuColumn.COLUMN_FROM_COLUMN);
				int column_order = mCursor
						.getInt(LanMuColumn.COLUMN_ORDER_COLUMN);
				boolean isSubcribe = (mCursor
						.getInt(LanMuColumn.COLUMN_SUBCRIBE_COLUMN) == 1);
				data.setOptionId(option_id);
				data.setOptionName(option_name);
				data.setOptionUrl(option_url);
				data.setOptionType(option_type);
				data.setSubcribe(isSubcribe);
				data.setIsFrom(column_from);
				data.setOrder(column_order);
				listObject.add(data);
				mCursor.moveToNext();
			}
		}

		mCursor.close();
		// The SQL already orders by COLUMN_ORDER. Collections.sort is stable, so this keeps tied
		// rows in query order.
		Collections.sort(listObject, new SectionComparator());
		return listObject;
	}

	/**
	 * Same steps as the trend getter against the affairs table: status 0 or 1 filters on
	 * subscription, any other value returns all rows, and a failed query returns an empty list.
	 */
	public ArrayList<AffairsColumnData> getAffairsSectionsListInfo(int status)
	{
		ArrayList<AffairsColumnData> listObject = new ArrayList<AffairsColumnData>();
		String selection = "";
		if (status == 1 || status == 0)
		{
			selection = AffairsLanMuColumn.COLUMN_SUBCRIBE + " = " + status;
		}
		Cursor mCursor = null;
		try
		{
			mCursor = mSqlDB.query(DaoBase.AFFAIRS_COLUNM_TABLE_INFO,
					AffairsLanMuColumn.PROJECTION, selection, null, null,
					null, AffairsLanMuColumn.COLUMN_ORDER + " ASC");
		}
		catch (Exception e)
		{
			return listObject;
		}

		if (mCursor.getCount() > 0)
		{
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast())
			{
				AffairsColumnData data = new AffairsColumnData();
				String option_id = mCursor
						.getString(AffairsLanMuColumn.OPTION_ID_COLUMN);
				String option_name = mCursor
						.getString(AffairsLanMuColumn.OPTION_NAME_COLUMN);
				String option_url = mCursor
						.getString(AffairsLanMuColumn.OPTION_URL_COLUMN);
				String option_type = mCursor
						.getString(AffairsLanMuColumn.OPTION_TYPE_COLUMN);
				String column_from = mCursor
						.getString(AffairsLanMuColumn.COLUMN_FROM_COLUMN);
				int column_order = mCursor
						.getInt(AffairsLanMuColumn.COLUMN_ORDER_COLUMN);
				boolean isSubcribe = (mCursor
						.getInt(AffairsLanMuColumn.COLUMN_SUBCRIBE_COLUMN) == 1);
				data.setOptionId(option_id);
				data.setOptionName(option_name);
				data.setOptionUrl(option_url);
				data.setOptionType(option_type);
				data.setSubcribe(isSubcribe);
				data.setIsFrom(column_from);
				data.setOrder(column_order);
				listObject.add(data);
				mCursor.moveToNext();
			}
		}

		mCursor.close();
		Collections.sort(listObject, new SectionComparator());
		return listObject;
	}

	/**
	 * Orders items by ascending order value, returning only -1, 0 or 1. Example: orders 3 and 5
	 * give 3 - 5 = -2, so the result is -1 and the first item sorts ahead.
	 */
	public class SectionComparator implements Comparator<BaseType>
	{
		@Override
		public int compare(BaseType lhs, BaseType rhs)
		{
			int cResult = lhs.getOrder() - rhs.getOrder();
			if (cResult > 0)
			{
				return 1;
			}
			else if (cResult == 0)
			{
				return 0;
			}
			else
			{
				return -1;
			}

		}

	}

	/**
	 * Deletes every row of the named table; returns true only if the table had rows.
	 */
	public boolean truncate(String table)
	{
		return mSqlDB.delete(table, null, null) > 0;
	}
}
