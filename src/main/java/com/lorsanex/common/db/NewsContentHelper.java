/*
 * Keeps the user's favourite news items in the favourites table of the shared DaoBase database.
 * open must be called first to get the writable database and take a reference that close releases.
 * Items are matched by DOC_ID for update, delete and the existence check. Listing filters by
 * FROM_ENGLISH and returns the newest insert first.
 */
package com.lorsanex.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorsanex.common.model.FavoriteBean;

import java.util.ArrayList;

public class NewsContentHelper
{
	private DaoBase			mDbHelper;
	private SQLiteDatabase	mSqlDB;
	private final Context	mContext;

	public NewsContentHelper(Context ctx)
	{
		mContext = ctx;
	}

	public NewsContentHelper open()
	{
		mDbHelper = DaoBase.getInstance(mContext);
		mSqlDB = mDbHelper.getWritableDatabase();
		// Each helper holds its own reference, so closing one leaves the shared database open for
		// the others.
		mSqlDB.acquireReference();
		return this;
	}

	public void close()
	{
		if (mSqlDB != null)
		{
			mSqlDB.close();
		}
	}

	/**
	 * Replaces the whole table in one transaction: truncate removes every row, whatever its
	 * FROM_ENGLISH value, before the list is inserted. A null or empty list leaves the table
	 * unchanged; the result is true on every normal return.
	 */
	public boolean insertAllNewsDatas(ArrayList<FavoriteBean> newsList,
			boolean isEnglish)
	{
		try
		{
			if (newsList != null && newsList.size() > 0)
			{
				mSqlDB.beginTransaction();
				truncate();
				for (int i = 0; i < newsList.size(); i++)
				{
					insertNewsInfo(newsList.get(i));
				}
				mSqlDB.setTransactionSuccessful();
			}
		}
		finally
		{
			if (newsList != null && newsList.size() > 0)
			{
				mSqlDB.endTransaction();
			}
		}
		return true;
	}

	/**
	 * ID is left out so SQLite assigns the next autoincrement value, and COMMENT is stored as 1 or
	 * 0. Returns the row id, or -1 when the insert fails.
	 */
	public long insertNewsInfo(FavoriteBean newsObject)
	{
		int isComment = 0;
		ContentValues insertValues = new ContentValues();
		insertValues.put(NewsColumn.DOC_ID, newsObject.getDocId());
		insertValues.put(NewsColumn.TITLE, newsObject.getTitle());
		insertValues.put(NewsColumn.PIC_LINK, newsObject.getPicLink());
		insertValues.put(NewsColumn.LINK_URL, newsObject.getLinkUrl());
		insertValues.put(NewsColumn.FROM_ENGLISH, newsObject.getFromEnglish());
		if (newsObject.isComment())
		{
			isComment = 1;
		}
		insertValues.put(NewsColumn.COMMENT, isComment);
		long rowId = -1;

		try
		{
			rowId = mSqlDB.insert(DaoBase.FAVORITE_NEWS_TABLE_INFO, null,
					insertValues);
		}
		catch (Exception e)
		{
			Log.e("", e.getMessage());
		}
		return rowId;
	}

	public boolean update(FavoriteBean newsObject)
	{
		ContentValues ctv = new ContentValues();
		ctv.put(NewsColumn.TITLE, newsObject.getTitle());
		ctv.put(NewsColumn.PIC_LINK, newsObject.getPicLink());
		ctv.put(NewsColumn.LINK_URL, newsObject.getLinkUrl());
		ctv.put(NewsColumn.FROM_ENGLISH, newsObject.getFromEnglish());
		ctv.put(NewsColumn.COMMENT, (newsObject.isComment() ? 1 : 0));
		String where = NewsColumn.DOC_ID + "= ?";
		return mSqlDB.update(DaoBase.FAVORITE_NEWS_TABLE_INFO, ctv, where,
				new String[] { String.valueOf(newsObject.getDocId()) }) > 0;
	}

	/**
	 * String.valueOf turns a null docId into the text "null", so a null argument matches only a
	 * row holding that literal id.
	 */
	public boolean delete(String docId)
	{
		String where = NewsColumn.DOC_ID + "= ?";
		return mSqlDB.delete(DaoBase.FAVORITE_NEWS_TABLE_INFO, where,
				new String[] { String.valueOf(docId) }) > 0;
	}

	/**
	 * Returns whether any favourite row has this docId; the cursor is closed before returning.
	 */
	public boolean select(String docId)
	{
		String sql = "select * from " + DaoBase.FAVORITE_NEWS_TABLE_INFO
				+ " where " + NewsColumn.DOC_ID + "=?";
		Cursor mCursor = mSqlDB.rawQuery(sql,
				new String[] { String.valueOf(docId) });
		boolean found = mCursor.getCount() > 0;
		mCursor.close();
		return found;
	}

	public ArrayList<FavoriteBean> getSectionsListInfo(int isEnglish)
	{
		ArrayList<FavoriteBean> listObject = new ArrayList<FavoriteBean>();
		Cursor mCursor = null;
		try
		{
			// Ordered by ID descending, so the most recently inserted favourite comes first.
			mCursor = mSqlDB.query(DaoBase.FAVORITE_NEWS_TABLE_INFO,
					NewsColumn.PROJECTION, NewsColumn.FROM_ENGLISH + "=?",
					new String[] { String.valueOf(isEnglish) }, null, null,
					NewsColumn.ID + " DESC");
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
				FavoriteBean data = new FavoriteBean();
				// Reading starts at DOC_ID; the ID column is fetched but not put in the bean.
				String doc_id = mCursor.getString(NewsColumn.DOC_ID_COLUMN);
				String title = mCursor.getString(NewsColumn.TITLE_COLUMN);
				String pic_link = mCursor.getString(NewsColumn.PIC_LINK_COLUMN);
				String link_url = mCursor.getString(NewsColumn.LINK_URL_COLUMN);
				int comment = mCursor.getInt(NewsColumn.COMMENT_COLUMN);
				int fromEnglish = mCursor
						.getInt(NewsColumn.FROM_ENGLISH_COLUMN);
				data.setDocId(doc_id);
				data.setTitle(title);
				data.setPicLink(pic_link);
				data.setLinkUrl(link_url);
				data.setComment(comment == 1);
				data.setFromEnglish(fromEnglish);
				listObject.add(data);
				mCursor.moveToNext();
			}
		}

		mCursor.close();
		return listObject;
	}

	/**
	 * Returns true only if at least one row was deleted.
	 */
	public boolean truncate()
	{
		return mSqlDB.delete(DaoBase.FAVORITE_NEWS_TABLE_INFO, null, null) > 0;
	}
}
