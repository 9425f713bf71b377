/*
 * Exposes the account database to other components as a content provider, taking each request's
 * table name from the last path segment of its URI. onCreate opens one writable database that
 * every later call shares. Delete, insert, query and update pass their arguments directly to that
 * database. If one of them throws an SQLiteException, it logs the error, reruns the helper's
 * create-table statement and returns its default result without retrying. applyBatch wraps the
 * base class's operation-by-operation dispatch in a single transaction.
 */
package com.teltenex.accounts.databases;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.util.ArrayList;

public class AccountProvider extends ContentProvider {
    /**
     * Opened once in onCreate and shared by every CRUD method and by applyBatch.
     */
    SQLiteDatabase database;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // There is no URI matching: for a URI ending in /account the table is "account", so the
        // caller picks the table.
        String table = uri.getLastPathSegment();
        int ret = 0;
        try {
            ret = database.delete(table, selection, selectionArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
            // The table is recreated in case it was missing, but the delete itself is not
            // repeated, so the caller receives 0.
            AccountDatabaseHelper helper = new AccountDatabaseHelper(getContext());
            helper.onCreate(database);
        }
        return ret;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getLastPathSegment();
        long ret = 0;
        try {
            ret = database.insert(table, null, values);
        } catch (SQLiteException e) {
            e.printStackTrace();
            AccountDatabaseHelper helper = new AccountDatabaseHelper(getContext());
            helper.onCreate(database);
        }
        // The row id is returned as a bare URI string, so row 5 yields Uri "5".
        // SQLiteDatabase.insert gives -1 when it fails on its own, and a caught exception leaves
        // 0.
        return Uri.parse(ret + "");
    }

    /**
     * 初始化数据库
     */
    @Override
    public boolean onCreate() {
        try {
            //开始创建数据库帮助类
            AccountDatabaseHelper helper = new AccountDatabaseHelper(getContext());
            // getWritableDatabase triggers the helper's onCreate here if the database file does
            // not exist yet.
            database = helper.getWritableDatabase();
            if (database != null) {
                database.disableWriteAheadLogging();
                // True means the provider loaded. Execution falls through to false when opening
                // throws or yields null.
                return true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        //        返回数据库创建标志位
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getLastPathSegment();
        Cursor cursor = null;
        try {
            // groupBy and having are always null. The caller owns the returned cursor and must
            // close it, and gets null after an error.
            cursor = database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException e) {
            e.printStackTrace();
            AccountDatabaseHelper helper = new AccountDatabaseHelper(getContext());
            helper.onCreate(database);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = uri.getLastPathSegment();
        int ret = 0;
        try {
            ret = database.update(table, values, selection, selectionArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
            AccountDatabaseHelper helper = new AccountDatabaseHelper(getContext());
            helper.onCreate(database);
        }
        return ret;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Opening the transaction before super.applyBatch means the base class's calls back into
        // insert, update and delete on this same handle all join it. If anything is thrown out of
        // super.applyBatch, setTransactionSuccessful is skipped and endTransaction rolls back
        // every operation in the batch.
        database.beginTransaction();
        try {
            ContentProviderResult[] result = super.applyBatch(operations);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
