/*
 * Owns the app's SQLite database file as one process-wide SQLiteOpenHelper and creates its five
 * tables on first open. onCreate builds each table from the column-name classes, so a table's
 * schema and the helpers that read it by index share one set of names. The statement, insert,
 * update and delete wrappers print SQLExceptions and return -1 instead of throwing. The three
 * transaction methods pass straight through and must be paired by the caller.
 */
package com.lorsanex.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DaoBase extends SQLiteOpenHelper
{

	public static final String	FAVORITE_NEWS_TABLE_INFO	= "_favorite_news_info_new";
	public static final String	TREND_COLUNM_TABLE_INFO		= "_trend_column_info";
	public static final String	AFFAIRS_COLUNM_TABLE_INFO	= "_affairs_column_info";
	public static final String	SEARCH_RECORD_TABLE_INFO	= "_search_record_info";
	public static final String	COLLECTION_NEWS_TABLE_INFO	= "collection_news_info";

	private static String		sDatabaseName				= "xinhuanet.db";
	/**
	 * Raising this value makes the framework call onUpgrade on the next open of an existing file
	 * stored at a lower version.
	 */
	private static final int	DATABASE_VERSION			= 1;

	public SQLiteDatabase		mDatabase					= null;

	private static DaoBase		sDaoBaseInstance			= null;

	/**
	 * Double-checked lock: the outer test skips locking once the helper exists, and the inner test
	 * stops two threads that both saw null from building two helpers. The first caller's context
	 * is kept for every later call.
	 */
	public static DaoBase getInstance(Context context)
	{
		if (sDaoBaseInstance == null)
		{
			synchronized (DaoBase.class)
			{
				if (sDaoBaseInstance == null)
				{
					sDaoBaseInstance = new DaoBase(context, sDatabaseName,
							null, DATABASE_VERSION);
				}
			}
		}
		return sDaoBaseInstance;
	}

	public DaoBase(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	/**
	 * Runs once, when the database file does not exist yet. Each create step catches its own
	 * error, so one failed table does not stop the others.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		createNewsCollectionInfo(db);
		createSearchRecordDB(db);
		createFavoriteNewsDB(db);
		createTrendColumnInfor(db);
		createAffairsColumnInfor(db);
	}

	private void createTrendColumnInfor(SQLiteDatabase db)
	{
		try
		{
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ");
			builder.append(TREND_COLUNM_TABLE_INFO);
			builder.append("(");
			builder.append(LanMuColumn.OPTION_ID);
			// SQLite gives varchar(n) text affinity and does not enforce the length, so longer
			// values are stored whole.
			builder.append("  varchar(10)  default '',");
			builder.append(LanMuColumn.OPTION_NAME);
			builder.append(" varchar(10)  default '',");
			builder.append(LanMuColumn.OPTION_TYPE);
			builder.append(" varchar(10)  default '',");
			builder.append(LanMuColumn.OPTION_URL);
			builder.append(" varchar(20)  default '',");
			builder.append(LanMuColumn.COLUMN_FROM);
			builder.append(" varchar(10)  default '',");
			builder.append(LanMuColumn.COLUMN_SUBCRIBE);
			builder.append(" integer  default 0,");
			builder.append(LanMuColumn.COLUMN_ORDER);
			builder.append(" integer  default 0 ");
			builder.append(")");
			db.execSQL(builder.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Catches only SQLException and logs nothing.
	 */
	private void createNewsCollectionInfo(SQLiteDatabase db)
	{
		try
		{
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ");
			builder.append(COLLECTION_NEWS_TABLE_INFO);
			builder.append("(");
			builder.append("id");
			builder.append(" varchar(50)  default ''");
			builder.append(")");
			db.execSQL(builder.toString());
		}
		catch (SQLException e)
		{

		}
	}

	private void createSearchRecordDB(SQLiteDatabase db)
	{
		try
		{
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ");
			builder.append(SEARCH_RECORD_TABLE_INFO);
			builder.append("(");
			builder.append(SearchHistoryColumn.SEARCH_TIME);
			builder.append(" varchar(20)  default '',");
			builder.append(SearchHistoryColumn.SEARCH_HISTORY);
			builder.append(" varchar(200)  default '',");
			builder.append(SearchHistoryColumn.SEARCH_FLAGE);
			builder.append(" varchar(10)  default ''");
			builder.append(")");
			db.execSQL(builder.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void createFavoriteNewsDB(SQLiteDatabase db)
	{
		try
		{
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ");
			builder.append(FAVORITE_NEWS_TABLE_INFO);
			builder.append("(");
			builder.append(NewsColumn.ID);
			// SQLite assigns ID on insert. NewsContentHelper never sets it and lists favourites by
			// it in descending order, newest first.
			builder.append(" integer primary key AUTOINCREMENT,");
			builder.append(NewsColumn.DOC_ID);
			builder.append(" varchar(32)  default '',");
			builder.append(NewsColumn.TITLE);
			builder.append(" varchar(200)  default '',");
			builder.append(NewsColumn.PIC_LINK);
			builder.append(" varchar(50)  default '',");
			builder.append(NewsColumn.LINK_URL);
			builder.append(" varchar(50)  default '',");
			builder.append(NewsColumn.COMMENT);
			// NewsContentHelper writes COMMENT as 1 or 0; FROM_ENGLISH holds whatever int the bean
			// gives.
			builder.append(" tinyint(1)  default 1,");
			builder.append(NewsColumn.FROM_ENGLISH);
			builder.append(" tinyint(1)  default 1 ");
			builder.append(")");
			db.execSQL(builder.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void createAffairsColumnInfor(SQLiteDatabase db)
	{
		try
		{
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE IF NOT EXISTS ");
			builder.append(AFFAIRS_COLUNM_TABLE_INFO);
			builder.append("(");
			builder.append(AffairsLanMuColumn.OPTION_ID);
			builder.append("  varchar(10)  default '',");
			builder.append(AffairsLanMuColumn.OPTION_NAME);
			builder.append(" varchar(10)  default '',");
			builder.append(AffairsLanMuColumn.OPTION_TYPE);
			builder.append(" varchar(10)  default '',");
			builder.append(AffairsLanMuColumn.OPTION_URL);
			builder.append(" varchar(20)  default '',");
			builder.append(AffairsLanMuColumn.COLUMN_FROM);
			builder.append(" varchar(10)  default '',");
			builder.append(AffairsLanMuColumn.COLUMN_SUBCRIBE);
			builder.append(" integer  default 0,");
			builder.append(AffairsLanMuColumn.COLUMN_ORDER);
			builder.append(" integer  default 0 ");
			builder.append(")");
			db.execSQL(builder.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Drops four tables and recreates all five through onCreate, so the rows of the dropped tables
	 * are lost. The trend table is not dropped, so its CREATE TABLE IF NOT EXISTS leaves the
	 * existing table and its rows in place.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		try
		{
			String sql = "";
			sql = " DROP TABLE IF EXISTS " + COLLECTION_NEWS_TABLE_INFO;
			db.execSQL(sql);
			sql = " DROP TABLE IF EXISTS " + SEARCH_RECORD_TABLE_INFO;
			db.execSQL(sql);
			sql = " DROP TABLE IF EXISTS " + FAVORITE_NEWS_TABLE_INFO;
			db.execSQL(sql);
			sql = " DROP TABLE IF EXISTS " + AFFAIRS_COLUNM_TABLE_INFO;
			db.execSQL(sql);
			onCreate(db);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Empties the tables but keeps the schema. Each statement runs on its own through execSQL.
	 */
	public void deleteAllData()
	{
		execSQL("Delete from " + COLLECTION_NEWS_TABLE_INFO);
		execSQL("Delete from " + SEARCH_RECORD_TABLE_INFO);
		execSQL("Delete from " + FAVORITE_NEWS_TABLE_INFO);
		execSQL("Delete from " + AFFAIRS_COLUNM_TABLE_INFO);
		execSQL("Delete from " + TREND_COLUNM_TABLE_INFO);
	}

	/**
	 * Runs the query on the readable database with no bound arguments; the caller owns the
	 * returned cursor and must close it.
	 */
	public Cursor select(String sql)
	{
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery(sql, null);
	}

	/**
	 * Synchronized. The writable database stays open, as helpers that opened it share it. Errors
	 * are printed and swallowed, so callers cannot tell whether the statement ran.
	 */
	public synchronized void execSQL(String sql)
	{
		SQLiteDatabase db = getWritableDatabase();
		try
		{
			db.execSQL(sql);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Copies cv so the insert does not change the caller's values, and null gives an empty set.
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insert(String table, ContentValues cv)
	{
		ContentValues values = (cv != null) ? new ContentValues(cv)
				: new ContentValues();
		SQLiteDatabase db = getWritableDatabase();
		long rowId = -1;
		try
		{
			rowId = db.insert(table, null, values);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * Returns the number of deleted rows, 0 when none match, or -1 when an SQLException is thrown.
	 * A null whereClause deletes every row.
	 */
	public int delete(String table, String whereClause, String[] whereArgs)
	{
		SQLiteDatabase db = getWritableDatabase();
		int rowNum = -1;
		try
		{
			rowNum = db.delete(table, whereClause, whereArgs);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return rowNum;
	}

	/**
	 * Same result convention as delete: the row count, or -1 after an SQLException.
	 */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs)
	{
		int rowNum = -1;
		SQLiteDatabase db = getWritableDatabase();
		try
		{
			rowNum = db.update(table, values, whereClause, whereArgs);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return rowNum;
	}

	/**
	 * These three calls each fetch the writable database, which the helper keeps open, so they act
	 * on one connection. Call setTransactionSuccessful before endTransaction for the changes to
	 * commit. endTransaction alone rolls them back, and it belongs in a finally block.
	 */
	public void beginTransaction()
	{
		getWritableDatabase().beginTransaction();
	}

	public void setTransactionSuccessful()
	{
		getWritableDatabase().setTransactionSuccessful();
	}

	public void endTransaction()
	{
		getWritableDatabase().endTransaction();
	}
}
