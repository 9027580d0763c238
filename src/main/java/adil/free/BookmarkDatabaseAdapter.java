/*
 * Keeps bookmarks in one SQLite table of autoincrement id, URL and title, reached through a nested
 * SQLiteOpenHelper. Each public method gets the database from the helper and runs a single query,
 * insert or delete. createList turns the rows into BookmarkList objects with the cursor order
 * reversed, and queryAll hands back a raw cursor instead.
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

public class BookmarkDatabaseAdapter
{
    BookmarkHelper bookmarkHelper;
    public BookmarkDatabaseAdapter(Context context)
    {

        bookmarkHelper = new BookmarkHelper(context);
    }

    public class BookmarkHelper extends SQLiteOpenHelper
    {

        static final String TABLE_NAME = "BOOKMARKTABLE";
        static final String UID = "_id";
        public static final String TITLE="TITLE";
        static final String URL = "URL";

        private static final String DATABASE_NAME = "bookmarkhelper";
        private static final int DATABASE_VERSION = 1;
        /**
         * AUTOINCREMENT keeps _id values from being reused after deletes; SQLite does not enforce
         * the VARCHAR(255) lengths.
         */
        private static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +URL+" VARCHAR(255) " +",TITLE VARCHAR(255));";
        private static final String DROP_TABLE ="DROP TABLE IF EXISTS "+TABLE_NAME;

        public BookmarkHelper(Context context)
        {
            super(context, DATABASE_NAME, null,DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {

            try
            {
                db.execSQL(CREATE_TABLE);
            }
            catch (SQLException e)
            {

            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            try {

                // A version change drops the table and recreates it empty, so all stored bookmarks
                // are lost on upgrade.
                db.execSQL(DROP_TABLE);

                onCreate(db);
            }catch (SQLException e){

            }
        }

    }
    /**
     * Deletes whichever row the unordered query returns first, by its _id; the table must hold at
     * least one row, or reading the first row fails.
     */
    public void deleteFirstRow()
    {
        SQLiteDatabase db = bookmarkHelper.getWritableDatabase();
        Cursor mCursor = db.query(BookmarkHelper.TABLE_NAME,null,null,
                null,null,null,null);
        mCursor.moveToFirst();

        String rowId = mCursor.getString(mCursor.getColumnIndex(BookmarkHelper.UID));
        mCursor.close();
        db.delete(BookmarkHelper.TABLE_NAME, BookmarkHelper.UID + "=?", new String[] { rowId });
    }
    public void deleteAllBookmarks()
    {
         SQLiteDatabase  db = bookmarkHelper.getWritableDatabase();
        if (db != null)
        {
            // A null where clause makes delete remove every row in the table.
            db.delete(BookmarkHelper.TABLE_NAME, null, null);
        }
    }

    public long Entries()
    {
        SQLiteDatabase db=bookmarkHelper.getReadableDatabase();
        // queryNumEntries runs a COUNT over the whole table.
        long size=DatabaseUtils.queryNumEntries(db, BookmarkHelper.TABLE_NAME);
        return size;
    }

    public void deleteRow(String delUrl)
    {

        SQLiteDatabase database = bookmarkHelper.getWritableDatabase();

        String[] whereArgs = { delUrl };

        // Matches the URL exactly and removes every row holding it, so duplicate bookmarks of one
        // URL all go at once.
        database.delete(BookmarkHelper.TABLE_NAME, "URL =? ", whereArgs);

    }

    public long insertUrlNTitle(String url, String title) {
        SQLiteDatabase database = bookmarkHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BookmarkHelper.URL, url);
        values.put(BookmarkHelper.TITLE, title);
        // insert returns the new row id, or -1 if the insert failed.
        long id = database.insert(BookmarkHelper.TABLE_NAME, null, values);
        return id;
    }
    /**
     * Only the URL is stored, so the row's TITLE is null.
     */
    public long insertURL(String url)
    {
        SQLiteDatabase database = bookmarkHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BookmarkHelper.URL, url);
        long id = database.insert(BookmarkHelper.TABLE_NAME, null, values);
        return id;
    }
    public List<BookmarkList> createList()
    {
        BookmarkList blist;
        String title,url;
        List<BookmarkList> newList = new ArrayList<>();

        SQLiteDatabase db = bookmarkHelper.getWritableDatabase();
        String[] columns = {BookmarkHelper.TITLE,BookmarkHelper.URL};
        Cursor c = db.query(BookmarkHelper.TABLE_NAME,columns,null,null,null,null,null);

        while(c.moveToNext())
        {
            title =c.getString(c.getColumnIndexOrThrow(BookmarkHelper.TITLE));
            url =c.getString(c.getColumnIndexOrThrow(BookmarkHelper.URL));

            blist = new BookmarkList(title,url);
            // Inserting at index 0 reverses the order: rows read as A, B, C give the list C, B, A.
            newList.add(0,blist);
        }
        c.close();

        return newList;
    }
    /**
     * The cursor is returned open; the caller owns it and must close it.
     */
    public Cursor queryAll()
    {
        SQLiteDatabase db = bookmarkHelper.getWritableDatabase();
        String[] columns = {BookmarkHelper.UID,BookmarkHelper.URL,BookmarkHelper.TITLE};
        Cursor cursor = db.query(BookmarkHelper.TABLE_NAME,columns,null,null,null,null,null);
        return cursor;
    }
}
