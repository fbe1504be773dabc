/*
 * Serves one userInfo table through a content provider at a single authority, where the only
 * matching path is given code 100. Each call opens the database from DatabaseHelper. Delete and
 * update always target the row whose id is "1", whatever selection the caller passes. Query keeps
 * the caller's selection but binds "1" as its only argument. Insert, delete and update each notify
 * observers of userInfoUri afterwards, even when the Uri did not match and nothing was changed.
 */
package com.veltato.shopping.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.DatabaseHelper;

public class AccountContentProvider extends ContentProvider {

    /**
     * Built once in the static block; any Uri other than the userInfo path matches NO_MATCH and
     * falls to the default branches.
     */
    private static UriMatcher uriMatcher;

    public static final Uri userInfoUri = Uri.parse("content://com.veltato.shopping.accoutProvider/userInfo");
    /** The names the shopping helper (ShoppingHelperService, AccountStore) reads the same Uri under. */
    public static final Uri contentUri = userInfoUri;
    public static final Uri CONTENT_URI = userInfoUri;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.veltato.shopping.accoutProvider", "userInfo", 100);
    }

    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Only creates the helper here; the database is opened inside each query, insert, update
        // and delete call.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query( Uri uri,  String[] projection,  String selection, String[] selectionArgs
            ,  String sortOrder) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case 100:
                // The caller's selectionArgs are ignored and replaced by "1", so the caller's
                // selection must hold exactly one placeholder. A null selection with one bind
                // argument makes SQLite reject the statement.
                cursor = db.query("userInfo", projection, selection, new String[]{"1"}, null, null, sortOrder);
                break;
            default:
                break;
        }
        // Null for any Uri that did not match.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert( Uri uri,  ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 100:
                db.insert("userInfo", null, values);
                break;
            default:
                break;
        }
        notifyUserInfoChange();
        // Always returns null, even when the row was inserted, so callers cannot get the new row's
        // Uri from here.
        return null;
    }

    @Override
    public int delete( Uri uri,  String selection,  String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleteRows = 0;
        switch (uriMatcher.match(uri)) {
            case 100:
                // Caller's selection and arguments are ignored; at most the row with id 1 is
                // removed, so the count is 0 or 1.
                deleteRows = db.delete("userInfo", "id=?", new String[]{"1"});
                break;
            default:
                break;
        }
        notifyUserInfoChange();
        return deleteRows;
    }

    @Override
    public int update( Uri uri,  ContentValues values,  String selection,  String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int updateRows = 0;
        switch (uriMatcher.match(uri)) {
            case 100:
                // Like delete, always limited to id 1, so update never changes more than one row.
                updateRows = db.update("userInfo", values, "id=?", new String[]{"1"});
                break;
            default:
                break;
        }
        notifyUserInfoChange();
        return updateRows;
    }

    private void notifyUserInfoChange() {
        // Always notifies userInfoUri, whatever Uri was passed to the operation, so observers
        // registered on it hear of every write attempt.
        getContext().getContentResolver().notifyChange(userInfoUri, null);
    }
}
