/*
 * Stores page bookmarks in a SQLite table keyed by issue id and page. Each row copies the issue's
 * title and issue names, guids and URL, so the bookmark lists need no other lookup. Callers open
 * the source to get the writable database, then add, delete or query, then close. Every method
 * except open and close uses the database field, which stays null until open runs. getBookmarks
 * lists one issue's pages, while getBookmarkedIssues reduces the rows to distinct issues for a
 * list split into sections.
 */
package com.dorvavo.magclonerreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvavo.magclonerreader.datamodel.Bookmark;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.pocketmags.PMBookmarkIssue;

import java.util.ArrayList;

/**
 * The bookmarked pages, in SQLite: one row per page, with what the lists need of its issue.
 * Open before use and close after.
 */
public class BookmarksDataSource {

    private static final String TABLE = "bookmarks";

    private final Helper helper;
    private SQLiteDatabase database;

    public BookmarksDataSource(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public BookmarksDataSource open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    /** Bookmarking a page twice keeps one bookmark. */
    public void addBookmark(Issue issue, int page) {
        ContentValues row = new ContentValues();
        row.put("issueid", issue.getId());
        row.put("page", page);
        row.put("titleguid", issue.getTitleGuid());
        row.put("titlename", issue.getTitleName());
        row.put("issueguid", issue.getGuid());
        row.put("issuename", issue.getName());
        row.put("issueurl", issue.getUrl());
        // CONFLICT_REPLACE on the (issueid, page) primary key replaces the existing row instead of
        // failing. That keeps a repeated bookmark single and refreshes the issue's stored names.
        database.insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteBookmark(int issueId, int page) {
        database.delete(TABLE, "issueid = ? AND page = ?", new String[]{String.valueOf(issueId), String.valueOf(page)});
    }

    public void deleteAll() {
        database.delete(TABLE, null, null);
    }

    /** The issue's bookmarks, in page order. */
    public ArrayList<Bookmark> getBookmarks(int issueId) {
        ArrayList<Bookmark> bookmarks = new ArrayList<>();
        try (Cursor c = database.query(TABLE, new String[]{"page"}, "issueid = ?", new String[]{String.valueOf(issueId)},
                null, null, "page")) {
            while (c.moveToNext()) bookmarks.add(new Bookmark(issueId, c.getInt(0)));
        }
        return bookmarks;
    }

    /** Each bookmarked issue once, grouped by title; the first of each title starts its section. */
    public ArrayList<PMBookmarkIssue> getBookmarkedIssues() {
        ArrayList<PMBookmarkIssue> issues = new ArrayList<>();
        // Passing true makes the query DISTINCT over the five selected columns, so an issue with
        // several bookmarked pages comes back once. Ordering by title name keeps each title's
        // issues next to each other.
        try (Cursor c = database.query(true, TABLE, new String[]{"titleguid", "titlename", "issueguid", "issuename", "issueurl"},
                null, null, null, null, "titlename, issuename", null)) {
            String lastTitle = null;
            while (c.moveToNext()) {
                PMBookmarkIssue issue = new PMBookmarkIssue();
                issue.titleGuid = c.getString(0);
                issue.titleName = c.getString(1);
                issue.issueGuid = c.getString(2);
                issue.issueName = c.getString(3);
                issue.issueUrl = c.getString(4);
                // Each row's title guid is compared with the previous row's, so titles A, A, B
                // give view types 0, 1, 0.
                issue.viewType = issue.titleGuid.equals(lastTitle) ? 1 : 0;
                lastTitle = issue.titleGuid;
                issues.add(issue);
            }
        }
        return issues;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "bookmarks", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key is what addBookmark's replace-on-conflict and the
            // single-page delete depend on.
            db.execSQL("create table " + TABLE + " (issueid int not null, page int not null, titleguid text, titlename text,"
                    + " issueguid text, issuename text, issueurl text, primary key (issueid, page))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
