package com.welvanex.hangtime.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.welvanex.hangtime.util.AppLog;

import java.util.ArrayList;

/**
 * SQLite store of past search queries, one row per distinct query text along with the time it was
 * last saved.
 */
public class SearchHistoryProvider extends SQLiteOpenHelper {

    private static final String TAG = SearchHistoryProvider.class.getSimpleName();

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "search_history";
    private static final String TABLE_NAME = "history";
    private static final String KEY_QUERY = "query";
    private static final String KEY_DATE = "date";

    /**
     * The query is the primary key, so each text appears only once.
     */
    private static final String QUERY_TABLE_CREATE = "CREATE TABLE "+ TABLE_NAME + " (" + KEY_QUERY + " TEXT PRIMARY KEY, " + KEY_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP);";
    /**
     * On a duplicate, REPLACE deletes the old row and inserts a new one. That resets date to now,
     * so a repeated query moves back to the top of the history.
     */
    private static final String QUERY_INSERT_HISTORY = "INSERT OR REPLACE INTO "+ TABLE_NAME + " ( " + KEY_QUERY +" )  values ( ? );";
    private static SearchHistoryProvider mInstance;

    /**
     * Synchronized lazy singleton. It keeps the application context rather than the caller's.
     */
    public static synchronized SearchHistoryProvider getInstance(Context context) {

        if (mInstance == null){
            mInstance = new SearchHistoryProvider(context.getApplicationContext());
        }

        return mInstance;

    }

    /**
     * Constructor
     * @param context based on which will be taken the apps context.
     */
    private SearchHistoryProvider(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(QUERY_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * This method is used to insert the query string to the database along with the time at which query is performed.
     */
    public void saveQuery(String queryString) {

        // Null or empty queries are not stored.
        if (queryString == null || queryString.isEmpty())
            return;

        SQLiteDatabase db = this.getWritableDatabase();

        // On failure the transaction is rolled back and only logged, so the caller is not told.
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(QUERY_INSERT_HISTORY);
            try {
                stmt.bindString(1, queryString);
                stmt.execute();
            } finally {
                stmt.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            //log where we were unable to add post to database
            AppLog.d(TAG, "Error while trying to add post to database");
        } finally {
            db.endTransaction();
        }
    }


    /**
     * This method is used to query the database and return a String list containing the most
     * recent queries.
     * @return List Contains at most maxResult queries, newest first
     */
    public ArrayList<String> getHistory(int maxResult){
        return getHistory(null, maxResult);
    }

    public ArrayList<String> getHistory(String pattern, int maxResult) {

        ArrayList<String> queries = new ArrayList<String>();


        String[] strings = { KEY_QUERY };
        String[] likeStatement = null;
        String where = null;

        // A null pattern means no filter. An empty pattern returns an empty list instead of the
        // whole history.
        if (pattern != null) {

            if (!pattern.isEmpty()) {
                likeStatement = new String[1];
                // Substring match. Any % or _ in the pattern also acts as a LIKE wildcard.
                likeStatement[0] = "%" + pattern + "%";
                where = KEY_QUERY + " like ?";
            } else
                return queries;

        }

        SQLiteDatabase db = this.getReadableDatabase();
        // Newest first, capped at maxResult rows. CURRENT_TIMESTAMP has one-second resolution, so
        // queries saved in the same second can come back in either order.
        Cursor cursor = db.query(TABLE_NAME, strings, where, likeStatement, null, null, "datetime(date) DESC", String.valueOf(maxResult));
        try {
            if (cursor.moveToFirst()) {
                do {

                    queries.add(cursor.getString(cursor.getColumnIndex(KEY_QUERY)));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            //log where we are getting posts from the database
            AppLog.e(TAG, "Error while trying to get posts from database: " + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return queries;
    }
}
