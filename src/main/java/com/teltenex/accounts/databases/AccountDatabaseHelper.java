/*
 * Sets up the local SQLite database that stores account records in a single table named account.
 * Each row holds a member's profile fields, QQ and WeChat binding details, access-token data, and
 * numeric flags. The framework calls onCreate when the database file is first created. The
 * provider in this package also calls onCreate directly to recreate the table after an SQLite
 * error.
 */
package com.teltenex.accounts.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDatabaseHelper extends SQLiteOpenHelper {
    public AccountDatabaseHelper(Context context) {
        // 数据库名称为ddnAccount，版本为1
        super(context, "ddnAccount", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The "if not exists" clause lets this statement run again on a database that already has
        // the table, which is what the provider's error handlers do. Every text column defaults to
        // null. The integer columns default as follows: expiresIn, loginTime, modifiedAccount and
        // newCreated to 0, sex to 2, and emptyPwd to 1.
        database.execSQL("create table if not exists account ("
                + " _id integer primary key autoincrement,"
                + " memberId text default null,"
                + " memberName text default null,"
                + " nickname text default null,"
                + " password text default null,"
                + " email text default null,"
                + " mobile text default null,"
                + " loginType text default null,"
                + " iconUrl text default null,"
                + " removeAdDay text default null,"
                + " qqOpenId text default null,"
                + " qqName text default null,"
                + " qqbind text default null,"
                + " wxOpenId text default null,"
                + " wxName text default null,"
                + " wxbind text default null,"
                + " accessToken text default null,"
                + " tokenType text default null,"
                + " expiresIn integer default 0,"
                + " loginTime integer default 0,"
                + " scope text default null,"
                + " sex integer default 2,"
                + " modifiedAccount integer default 0,"
                + " emptyPwd integer default 1,"
                + " newCreated integer default 0,"
                + " themeIds text default null);"
        );
    }

    /**
     * Does nothing, so an existing account table keeps its current columns whatever version
     * numbers are passed in.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
