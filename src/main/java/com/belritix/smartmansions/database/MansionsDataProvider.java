package com.belritix.smartmansions.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.utils.FileLog;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * A plain wrapper around a SQLite database opened through DatabaseHelper. Each call picks its
 * table by comparing the given URI with the two CONTENT_URI constants.
 */
public class MansionsDataProvider {

	private DatabaseHelper _openHelper;

	/** The name of the provider package */
	public static final String PACKAGE_NAME = "com.actiondatasystems.nsctours";

	/** The provider's id */
	public static final String PROVIDER_ID = "mansions";

	/** Provider's database version */
	public static final int PROVIDER_VERSION = 1;

	/** The notify query parameter applied to values */
	public static final String NOTIFY_QUERY_PARAMETER = "notify";

	/** The authority for the mansion provider */
	public static final String PROVIDER_AUTHORITIES = PACKAGE_NAME + ".mansionprovider";

	/**
	 * a_DatabasePath is handed to the helper as its storage directory.
	 */
	public MansionsDataProvider(Context a_Context, String a_DatabasePath, String a_DatabaseName) {
		_openHelper = new DatabaseHelper(a_Context,a_DatabasePath,a_DatabaseName);

    if (_openHelper == null) {
      if (AppConfig.DEBUG) {
        FileLog.d("ContactsProvider", "onCreate FAILED");
      }
    }
	}

	/**
	 * Queries any data from DB.
	 * 
	 * @param a_Url
	 * @param a_Projection
	 * @param a_Selection
	 * @param a_SelectionArgs
	 * @param a_Sort
	 * @return
	 */
	public Cursor dbQuery(Uri a_Url, String[] a_Projection, String a_Selection,
			String[] a_SelectionArgs, String a_Sort) {
		Cursor c = null;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SQLiteDatabase db = null;

		try {
			db = _openHelper.getReadableDatabase();
			qb.setTables(getTableName(a_Url));
			c = qb.query(db, a_Projection, a_Selection, a_SelectionArgs, null,
					null, a_Sort);
			if (c != null) {
			  if (AppConfig.DEBUG) {
          FileLog.d(TAG, "ContactProvider dbQuery cursor not null and contains record :"
              + c.getCount());
        } else {
          FileLog.d(TAG, "ContactProvider dbQuery cursor not null and contains record :"
              + c.getCount());
        }
			} else {
        if (AppConfig.DEBUG) {
          FileLog.e("ERROR", "ContactProvider dbQuery cursor NULL");
        }
			}
		} catch (SQLiteException e) {
      if (AppConfig.DEBUG) {
        FileLog.e(
            "SQLiteException",
            "ContactProvider dbQuery return with exception " + e.toString());
      }
			// Any failure returns null instead of throwing, so callers must check for a null
			// cursor.
			c = null;
		} catch (Exception e) {
      if (AppConfig.DEBUG) {
        FileLog.e(
            "Exception",
            "ContactProvider dbQuery return with exception " + e.toString());
      }
			c = null;
		} finally {
			// A returned cursor still reads from the database, which closeDatabase closes once the
			// caller is done with it.
			if(db != null && c == null){
				db.close();
			}
		}
		return c;
	}

	public int delete(Uri a_Url, String where, String[] whereArgs) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();
    if (AppConfig.DEBUG) {
      FileLog.d(TAG, "MansionsDataProvider - delete " + a_Url.toString());
    }
		// Returns the number of rows removed. A null where clause removes every row of the table.
		int count = db.delete(getTableName(a_Url), where, whereArgs);
		return count;
	}

	/**
	 * No MIME type is defined for any URI.
	 */
	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri a_Url, ContentValues a_InitialValues) {
    if (AppConfig.DEBUG) {
      FileLog.d(TAG, "MansionsDataProvider - insert " + a_Url.toString());
    }
		Uri results = null;
		ContentValues values;
		// A null argument is replaced by an empty ContentValues before the insert.
		if (a_InitialValues != null) {
			values = a_InitialValues;
		} else {
			values = new ContentValues();
		}

		SQLiteDatabase db = _openHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on error, so the rowId check below catches that case.
		// Empty values insert a row with a null stopname, a column both tables have.
		long rowId = db.insert(getTableName(a_Url), MansionsDataProviderTable.MansionRoomData.ROOM_DISPLAY_NAME,
				values);
		// If the insert succeeded, the row ID exists.
		if (rowId > 0) {
			results = getContentUri(a_Url);
		}
		// If the insert didn't succeed, then the rowID is <= 0
		// Throws an exception due to failure
		if (results == null) {
			throw new SQLException("Failed to insert row into " + a_Url);
		}
		return Uri.withAppendedPath(results, Long.toString(rowId));
	}

	public Cursor query(Uri a_Url, String[] a_Projection, String a_Selection,
			String[] a_SelectionArgs, String a_Sort) {

		// Delegates unchanged to dbQuery, including its null result on any failure.
		return dbQuery(a_Url, a_Projection, a_Selection, a_SelectionArgs, a_Sort);
	}

	/**
	 * This method updates the rows in the database. The table name is
	 * determined by the URI.
	 * 
	 * @param a_Url
	 * @param a_Values
	 * @param a_Where
	 * @param a_WhereArgs
	 * @return
	 */
	public int update(Uri a_Url, ContentValues a_Values, String a_Where,
			String[] a_WhereArgs) {
		int result = 0;
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (AppConfig.DEBUG) {
			FileLog.d(TAG, "MansionsDataProvider - update" + a_Url.toString());

		}
		// Returns the number of rows changed. A null where clause applies the values to every row.
		result = db.update(getTableName(a_Url), a_Values, a_Where, a_WhereArgs);
		return result;
	}

	/**
	 * This method takes a URI and returns the name of the appropriate table.
	 * 
	 * @param a_Uri
	 * @return
	 */
	public String getTableName(Uri a_Uri) {
		// The match is exact URI equality through compareTo. A URI with a row id appended matches
		// neither table and yields null.
		String table = null;

		if (0 == a_Uri.compareTo(MansionsDataProviderTable.MansionRoomData.CONTENT_URI)) {
			table = MansionsDataProviderTable.MansionRoomData.DATABASE_TABLE;
		} else if (0 == a_Uri.compareTo(MansionsDataProviderTable.MansionSubstopData.CONTENT_URI)) {
			table = MansionsDataProviderTable.MansionSubstopData.DATABASE_TABLE;
		}
		return table;
	}

	/**
	 * Gets the default sort order for a table based on URI
	 * 
	 * @param a_Uri
	 * @return
	 */
	public String getDefaultSortOrder(Uri a_Uri) {

		String defaultSort = null;

		if (0 == a_Uri.compareTo(MansionsDataProviderTable.MansionRoomData.CONTENT_URI)) {
			defaultSort = MansionsDataProviderTable.MansionRoomData.DEFAULT_SORT_ORDER;
		} else if (0 == a_Uri.compareTo(MansionsDataProviderTable.MansionSubstopData.CONTENT_URI)) {
			defaultSort = MansionsDataProviderTable.MansionSubstopData.DEFAULT_SORT_ORDER;
		}

		return defaultSort;
	}

	public void closeDatabase() {
		_openHelper.close();
	}

	/**
	 * Takes a URI and returns the base URI that will be used for registering
	 * observers and notifying them
	 * 
	 * @param a_Uri
	 * @return
	 */
	public Uri getContentUri(Uri a_Uri) {
		// Returns the table's constant rather than the argument. An unknown URI gives null, which
		// makes insert throw SQLException.
		Uri uri = null;

		if (0 == a_Uri.compareTo(MansionsDataProviderTable.MansionRoomData.CONTENT_URI)) {
			uri = MansionsDataProviderTable.MansionRoomData.CONTENT_URI;
		} else if (0 == a_Uri.compareTo(MansionsDataProviderTable.MansionSubstopData.CONTENT_URI)) {
			uri = MansionsDataProviderTable.MansionSubstopData.CONTENT_URI;
		}
		return uri;
	}

	/** The URI Matcher for working out which table is being requested. */
	public static UriMatcher URL_MATCHER;

	/** Used for the UriMatcher for MansionsDataProvider. */
	protected static final int ROOM_DATA = 1;
	protected static final int ROOM_DATA_ID = 2;

	private static final String TAG = "MansionsDataProvider - ";

	/**
	 * This inner class is to help open and create the database
	 */
	private static class DatabaseHelper extends SQLiteAssetHelper {
		/**
		 * SQLiteAssetHelper takes the name before the directory, the reverse of this constructor's
		 * order. Raising PROVIDER_VERSION makes the helper call onUpgrade.
		 */
		DatabaseHelper(Context context, String a_StorageDirectory,String a_DatabaseName) {
			super(context, a_DatabaseName, a_StorageDirectory,
					null, PROVIDER_VERSION);
		}

		/**
		 * onUpgrade will be called when the database need to be upgraded
		 */
		@Override
		public void onUpgrade(SQLiteDatabase a_Db, int a_oldVersion,
				int a_newVersion) {
			// This override only logs and changes no tables.
			if (AppConfig.DEBUG) {
				FileLog.d(TAG, "MansionsDataProvider - Upgrading database from version " + a_oldVersion + " to "
						+ a_newVersion + ", which will destroy all old data");
			}
		}
	}

}
