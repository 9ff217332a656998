/*
 * Serves the prefTable key/value store to other components through URIs: a UriMatcher turns each
 * incoming URI into an integer code, and each ContentProvider method switches on that code. One
 * database helper is created in onCreate and shared by every call; reads go through
 * getReadableDatabase and writes through getWritableDatabase. An insert notifies observers of both
 * the written URI and the getPValue URI, so cursors handed out by query, which register on the
 * query URI, learn that they should reload.
 */
package com.belmevik.library.helper.migration;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Exposes prefTable under the authority belmevik.live.game.show. Only the getPValue query and the
 * setPValue insert read or write rows.
 */
public class BelmevikProvider extends ContentProvider {

    /**
     * Set in onCreate, which the framework runs before any query or insert reaches this provider.
     */
    private BelmevikDbHelper mOpenHelper;
    private static final int CODE_PERFORMANCE_DIR = 1;
    private static final int CODE_PERFORMANCE_ITEM = 2;
    /**
     * Only the getPValue and setPValue paths are registered with it; a URI outside those two
     * yields UriMatcher.NO_MATCH.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();
    static final int PREF_GET_VALUE = 100;
    static final int PREF_SET_VALUE = 101;

    @Override
    public boolean onCreate() {
        mOpenHelper = new BelmevikDbHelper(getContext());
        // Returning true reports the provider as loaded; the database file itself is only opened
        // on the first query or insert.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case PREF_GET_VALUE:
                SQLiteDatabase db = mOpenHelper.getReadableDatabase();
                // A null projection returns both columns, and the caller's selection and
                // selectionArgs become the WHERE clause; e.g. selection "key=?" with args {"lang"}
                // returns at most one row because key is UNIQUE.
                Cursor cursor = db.query("prefTable", null, selection, selectionArgs, null, null, null);
                // Registering on the request URI is what lets the notifyChange calls in insert
                // reach observers of this cursor.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        final int match = sUriMatcher.match(uri);

        switch (match) {
            case PREF_GET_VALUE:
                // Only the getPValue code has a MIME type; any other URI, setPValue included,
                // throws.
                return "vnd.android.cursor.dir/belmevik.live.game.show/prefTable";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int match = sUriMatcher.match(uri);
        switch (match) {
            case PREF_SET_VALUE:
                // CONFLICT_REPLACE removes any row whose key equals the new key before inserting,
                // so repeated writes to one key leave a single row holding the latest value.
                db.insertWithOnConflict("prefTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                getContext().getContentResolver().notifyChange(uri, null);
                // Readers observe the getPValue path rather than setPValue, so that path is
                // rebuilt on the same scheme and authority and notified too.
                getContext().getContentResolver().notifyChange(
                        uri.buildUpon().path("/prefTable/getPValue").build(), null);
                // Returns the request URI itself rather than a URI for the written row.
                return uri;

            case CODE_PERFORMANCE_DIR:
                Context cntx = getContext();
                if (cntx == null) {
                    return null;
                }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        final int match = sUriMatcher.match(uri);
        switch (match) {

            case CODE_PERFORMANCE_ITEM:
                Context cntx = getContext();
                if (cntx == null) {
                    return 0;
                }
                cntx.getContentResolver().notifyChange(uri, null);
                break;
        }
        // Neither registered code has a case in the switch above, so delete on getPValue or
        // setPValue returns 0 without notifying anyone.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = sUriMatcher.match(uri);
        int rowsUpdated;

        switch (match) {
            case CODE_PERFORMANCE_DIR:
                throw new IllegalArgumentException("Invalid URI, cannot update without ID" + uri);
            case CODE_PERFORMANCE_ITEM:
                rowsUpdated = 0;
                break;
            default:
                // Any URI the matcher knows, getPValue and setPValue included, reaches this throw,
                // since neither code has a case here.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return rowsUpdated;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {

        Context cntx = getContext();
        if (cntx == null) {
            return new ContentProviderResult[0];
        }

        return new ContentProviderResult[0];

    }

    // Bulk inserts are not supported; nothing is written.
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return 0;
    }

    /**
     * Both routes sit under prefTable/ on one authority; a path added here also needs a case in
     * each method meant to serve it, or its code falls to that method's default handling.
     */
    static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("belmevik.live.game.show"
                , "prefTable/getPValue", PREF_GET_VALUE);
        matcher.addURI("belmevik.live.game.show"
                , "prefTable/setPValue", PREF_SET_VALUE);
        return matcher;
    }
}
