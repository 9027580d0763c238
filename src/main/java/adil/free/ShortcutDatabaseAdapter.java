/*
 * Stores shortcuts as URL and title rows through the nested SQLiteOpenHelper and turns them into
 * ShortcutObject lists for the UI. Each method gets the database from the helper itself, so
 * callers need no separate open step. The table is created on first use by the helper's onCreate.
 */
package adil.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the SQLite shortcut table, named BOOKMARKTABLE, with columns _id (autoincrement), URL
 * and TITLE.
 */
public class ShortcutDatabaseAdapter {

	ShortcutHelper shortcutHelper;

	public ShortcutDatabaseAdapter(Context context) {
		shortcutHelper = new ShortcutHelper(context);

	}

	/**
	 * Precondition: the table has at least one row, since the cursor is read right after
	 * moveToFirst. The row deleted is the first one the unordered query returns, matched by its
	 * _id.
	 */
	public void deleteFirstRow() {
		SQLiteDatabase db = shortcutHelper.getWritableDatabase();
		Cursor mcursor = db.query(ShortcutHelper.TABLE_NAME, null, null, null,
				null, null, null);
		mcursor.moveToFirst();
		String uId = mcursor.getString(mcursor
				.getColumnIndex(ShortcutHelper.UID));
		mcursor.close();
		db.delete(ShortcutHelper.TABLE_NAME, ShortcutHelper.UID + "=?",
				new String[]{uId});

	}

	public void deleteAllShortcut() {
		SQLiteDatabase db = shortcutHelper.getWritableDatabase();
		if (db != null) {
			// A null where clause deletes every row.
			db.delete(ShortcutHelper.TABLE_NAME, null, null);
		}

	}

	/**
	 * Counts rows with DatabaseUtils.queryNumEntries without loading them.
	 */
	public long Entries() {
		SQLiteDatabase db = shortcutHelper.getReadableDatabase();
		long entries = DatabaseUtils.queryNumEntries(db, ShortcutHelper.TABLE_NAME);
		return entries;

	}

	public void deleteRow(String delUrl) {
		SQLiteDatabase db = shortcutHelper.getWritableDatabase();
		String[] selectionArgs = { delUrl };
		// Deletes every row whose URL matches, so duplicate shortcuts for one address are removed
		// together.
		db.delete(ShortcutHelper.TABLE_NAME, "URL =? ", selectionArgs);

	}

	public long insertUrlNTitle(String url, String title) {
		SQLiteDatabase db = shortcutHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(ShortcutHelper.URL, url);
		contentValues.put(ShortcutHelper.TITLE, title);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		long id = db.insert(ShortcutHelper.TABLE_NAME, null, contentValues);
 	  return id;
	}


	public List<ShortcutObject> createList() {
		List<ShortcutObject> newList = new ArrayList<>();
		SQLiteDatabase db = shortcutHelper.getWritableDatabase();
		Cursor c = db.query(ShortcutHelper.TABLE_NAME, new String[] {
				ShortcutHelper.TITLE, ShortcutHelper.URL }, null, null, null,
				null, null);
		while (c.moveToNext()) {
			String t = c.getString(c.getColumnIndexOrThrow(ShortcutHelper.TITLE));
			String u = c.getString(c.getColumnIndexOrThrow(ShortcutHelper.URL));
			ShortcutObject slist = new ShortcutObject(t, u);
			// Each row goes to the front, so the list is the reverse of the cursor order: rows
			// read as A, B, C give C, B, A.
			newList.add(0, slist);
		}
		c.close();
		return newList;
	}

	public class ShortcutHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "shortcuthelper";
		static final String TABLE_NAME = "BOOKMARKTABLE";
		private static final int DATABASE_VERSION = 1;
		static final String UID = "_id";
		static final String URL = "URL";
		public static final String TITLE = "TITLE";

		private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT " + "," + URL
				+ " VARCHAR(255) " + "," + TITLE + " VARCHAR(255)"

				+ ");";
		private static final String DROP_TABLE = "DROP TABLE IF EXISTS "
				+ TABLE_NAME;

		public ShortcutHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {

				db.execSQL(CREATE_TABLE);

			} catch (SQLException e) {

			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// A version change drops the table and rebuilds it through onCreate, so stored
				// shortcuts are discarded rather than migrated.
				db.execSQL(DROP_TABLE);
				onCreate(db);

			} catch (SQLException e) {

			}

		}
	}

}
