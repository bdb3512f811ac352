/*
 * Opens the "soccer" SQLite database at version 1 and, on first creation, makes the push_message
 * table with an integer timestamp key and an info column. onUpgrade leaves the schema as it is.
 */
package com.welvetec.yueqiu.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用于消息通知表的帮助类
 */
public class SoccerDbHelper extends SQLiteOpenHelper {
    public SoccerDbHelper(Context context) {
        super(context, "soccer", null, 1);
    }

    public void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table push_message(");
        builder.append("timemills INTEGER PRIMARY KEY, ");
        // SQLite does not enforce varchar lengths, so JSON longer than 20 characters is stored
        // whole.
        builder.append("info varchar(20));");
        db.execSQL(builder.toString());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
