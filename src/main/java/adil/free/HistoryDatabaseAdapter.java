/*
 * SQLite store for browsing history. Each row has an auto-increment _id, a URL and a TITLE. The
 * inner helper creates the table, and on any version change it drops the table and builds it
 * again. The outer methods insert, count and delete rows, return a raw cursor for
 * HistoryCursorAdapter, and build a newest-first list that leaves out null URLs and android_asset
 * pages.
 */
package adil.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HistoryDatabaseAdapter {

    HistoryHelper historyHelper;

    public HistoryDatabaseAdapter(Context context) {

        historyHelper = new HistoryHelper(context);
    }

    public class HistoryHelper extends SQLiteOpenHelper  {

        static final String UID = "_id";
        static final String URL = "URL";
        public static final String TITLE = "TITLE";
        static final String TABLE_NAME = "HISTORYTABLE";
        private static final String DATABASE_NAME = "historyhelper";
        /**
         * Changing this number runs onUpgrade, which drops the table and every stored history row
         * with it.
         */
        private static final int DATABASE_VERSION = 7;

        private static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " ("
                        + UID               + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                        + URL               + " VARCHAR(255) ,"
                        + TITLE            +    " VARCHAR(255)"
                        +");";

        private static final String DROP_TABLE =
                "DROP TABLE IF EXISTS " + TABLE_NAME;


        public HistoryHelper (Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {

            try {
                db.execSQL(CREATE_TABLE);
            } catch (SQLException e) {
                Log.e("history", "" + e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            try {
                db.execSQL(DROP_TABLE);
                // The table is recreated by reusing onCreate, so the schema is defined only in
                // CREATE_TABLE.
                onCreate(db);
            } catch (SQLException e) {
                Log.e("history", "" + e);
            }
        }

    }
    public void deleteFirstRow() {
        SQLiteDatabase db= historyHelper.getWritableDatabase();
        Cursor mCursor = db.query(HistoryHelper.TABLE_NAME, null, null, null, null, null,
                null);
        // Precondition: the table must not be empty. On an empty table moveToFirst returns false
        // and the getString call below throws. The row removed is the first one the unordered
        // query returns.
        mCursor.moveToFirst();
        String rowId = mCursor.getString(mCursor.getColumnIndex(HistoryHelper.UID));
        mCursor.close();
        // The id is bound as a string argument; SQLite compares it with the integer _id using
        // column affinity.
        db.delete(HistoryHelper.TABLE_NAME, HistoryHelper.UID + "=?", new String[] { rowId });
    }
    public void deleteAllHistory()
    {
        SQLiteDatabase db = historyHelper.getWritableDatabase();
        if (db != null) {
            db.delete(HistoryHelper.TABLE_NAME,null,null);

        }
    }
    public long Entries()
    {
        SQLiteDatabase db=historyHelper.getReadableDatabase();

        // Counts every row, including rows with a null URL and asset pages that createList leaves
        // out.
        return DatabaseUtils.queryNumEntries(db, HistoryHelper.TABLE_NAME);
    }

    public void deleteRow(String delUrl){

        SQLiteDatabase db=historyHelper.getWritableDatabase();
        String[] deleteTerms ={delUrl};

        // Exact string match on URL, so every duplicate row for that address is deleted together.
        db.delete(HistoryHelper.TABLE_NAME,HistoryHelper.URL +" =? ",deleteTerms);

    }

    public long insertUrlNTitle( String url , String title){

        SQLiteDatabase db=historyHelper.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(HistoryHelper.URL, url);
        values.put(HistoryHelper.TITLE, title);


        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        long id=db.insert(HistoryHelper.TABLE_NAME, null, values);

        return id;
    }



    public long insertURL( String url ){

        SQLiteDatabase db=historyHelper.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(HistoryHelper.URL, url);



        // TITLE is left NULL for rows added this way, so createList gives them a null title.
        long id=db.insert(HistoryHelper.TABLE_NAME, null, values);

        return id;
    }


    public List<HistoryListA> createList()
    {
        List<HistoryListA> newList= new ArrayList<>();
        SQLiteDatabase db = historyHelper.getWritableDatabase();

        Cursor c=db.query(HistoryHelper.TABLE_NAME,new String[]{HistoryHelper.TITLE,HistoryHelper.URL},
                null,null,null,null,null);
        while (c.moveToNext())
        {
            String title=c.getString(c.getColumnIndexOrThrow(HistoryHelper.TITLE));
            String url=c.getString(c.getColumnIndexOrThrow(HistoryHelper.URL));
            // Skip empty entries and the app's bundled asset pages; newest first
            if (url != null && !url.contains("android_asset")) {
                HistoryListA hal= new HistoryListA(title,url);
                // Each kept row is inserted at index 0, which reverses the cursor order. For
                // example, rows read as A, B, C produce the list C, B, A.
                newList.add(0,hal);
            }
        }
        c.close();
        return newList;
    }


    public Cursor queryAll() {

        SQLiteDatabase db = historyHelper.getWritableDatabase();

        String [] columns= {HistoryHelper.UID,HistoryHelper.URL,HistoryHelper.TITLE};

        // The cursor is returned open and the caller must close it. It includes _id because
        // CursorAdapter requires that column.
        Cursor cursor=db.query(HistoryHelper.TABLE_NAME,columns,null,null,null,null,null);
        return cursor;

    }

}
