/*
 * Stores article text in a local SQLite table, keyed by issue, with each row covering a page
 * range. A caller constructs it, calls open to get a writable connection, runs insert, query or
 * delete calls, then calls close. Every data method uses the connection set by open, so open must
 * come first. Queries rebuild Article objects ordered by first page. A version change drops and
 * recreates the table, discarding stored rows.
 */
package com.dorvavo.magclonerreader.textReaderUi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvavo.magclonerreader.datamodel.v5.Article;

import java.util.ArrayList;

public class ArticleDatabase {

    public static final String DATABASE_NAME = "articles";
    private static final int DATABASE_VERSION = 3;
    private static final String TABLE_NAME = "articlesdata";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_ISSUE_ID = "issueid";
    private static final String COLUMN_PAGE_FROM = "pagefrom";
    private static final String COLUMN_PAGE_TO = "pageto";
    private static final String COLUMN_CONTENT = "content";
    private static final String COLUMN_TITLE = "title";
    /**
     * Only the title may be null; the not null constraints refuse a row without content, issue id
     * or page range.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + " (" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_ISSUE_ID + " int not null, " +
            COLUMN_PAGE_FROM + " int not null, " +
            COLUMN_PAGE_TO + " int not null, " +
            COLUMN_CONTENT + " text not null, " +
            COLUMN_TITLE + " text);";

    private SQLiteDatabase database;
    private DatabaseHelper helper;

    public ArticleDatabase(Context ctx) {
        this.helper = new DatabaseHelper(ctx);
    }

    /**
     * Returns this so calls can be chained after the constructor; it may throw if the database
     * cannot be opened.
     */
    public ArticleDatabase open() throws SQLException {
        this.database = this.helper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper closes the connection that open returned, so open must be called
        // again before further use.
        this.helper.close();
    }


    public long insert(int issueId, Article articleObject) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_ISSUE_ID, issueId);
        initialValues.put(COLUMN_PAGE_FROM, articleObject.PageFrom);
        initialValues.put(COLUMN_PAGE_TO, articleObject.PageTo);
        initialValues.put(COLUMN_CONTENT, articleObject.Content);
        initialValues.put(COLUMN_TITLE, articleObject.Title);
        // The only unique key is the autoincrement _id, which is not set here, so each call adds a
        // new row; returns the new row id, or -1 on failure.
        return this.database.replace(TABLE_NAME, null, initialValues);
    }

    public ArrayList<Article> getArticlesForPage(int issueId, int page) {
        String query;
        ArrayList<Article> returnArray = new ArrayList<Article>();

        // page -1 means no page filter, so every article of the issue matches.
        if (page == -1) {                                                                  // DEFAULT TO RETURN ALL PAGES IN AN ISSUE
            query = COLUMN_ISSUE_ID + " ='" + issueId + "'";
        } else {
            // An article matches when the page lies within its inclusive range: page 5 matches a
            // row from 3 to 7, and also a row from 5 to 5.
            query = COLUMN_ISSUE_ID + "='" + issueId + "' AND " + page + " BETWEEN " + COLUMN_PAGE_FROM + " AND " + COLUMN_PAGE_TO;                                                          // OTHERWISE RETURN ONLY THE PAGE REQUESTED
        }

        Cursor q = null;
        try {
            // A null column list selects all columns; sorting by first page keeps articles in
            // reading order.
            q = this.database.query(TABLE_NAME, null, query, null, null, null, COLUMN_PAGE_FROM + " asc");
            int cCount = q.getCount();
            for (int i = 0; i < cCount; i++) {
                q.moveToPosition(i);
                int pageFrom = q.getInt(q.getColumnIndex(COLUMN_PAGE_FROM));
                int pageTo = q.getInt(q.getColumnIndex(COLUMN_PAGE_TO));
                String content = q.getString(q.getColumnIndex(COLUMN_CONTENT));
                String title = q.getString(q.getColumnIndex(COLUMN_TITLE));
                returnArray.add(new Article(pageFrom, pageTo, content, title));
            }
        } catch (Exception e) {
            // Any failure yields null rather than a partial list, so callers must handle null as
            // well as an empty list; the finally block still closes the cursor.
            return null;
        } finally {
            if (q != null) {
                q.close();
            }
        }
        return returnArray;
    }

    public ArrayList<Article> getArticlesForIssue(int issueId) {
        // Passing -1 removes the page filter and returns every article of the issue.
        return getArticlesForPage(issueId, -1);
    }

    public void deleteAll() {
        // Removes the rows of every issue, not just one.
        this.database.delete(TABLE_NAME, null, null);
    }

    public void deleteIssue(int issueId) {
        this.database.delete(TABLE_NAME, COLUMN_ISSUE_ID + " ='" + issueId + "'", null);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change discards all stored articles instead of migrating them.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
