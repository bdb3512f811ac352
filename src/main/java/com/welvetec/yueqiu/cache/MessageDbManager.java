/*
 * Stores push messages as JSON in the push_message table, one row per message keyed by its
 * timestamp. A single instance is built when the class loads, from the application's context. The
 * class must therefore not be touched before MyApplication.onCreate sets that instance. Saves and
 * deletes run inside transactions. loadMessages reads every row in query order and skips any row
 * that does not parse.
 */
package com.welvetec.yueqiu.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welvetec.yueqiu.MyApplication;
import com.welvetec.yueqiu.activity.message.notification.PushMessage;
import com.welvetec.yueqiu.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * push推送消息管理类
 */
public class MessageDbManager {
    /**
     * Eager init reads MyApplication.getInstance(), which is null before the application's
     * onCreate, so early use throws NullPointerException.
     */
    private static MessageDbManager instance = new MessageDbManager(MyApplication.getInstance().getApplicationContext());
    private SoccerDbHelper helper;

    private MessageDbManager(Context context) {
        helper = new SoccerDbHelper(context);
    }

    public static MessageDbManager getInstance() {
        return instance;
    }

    /**
     * Read-only work takes the readable database; all writes take the writable one.
     */
    public SQLiteDatabase getDatabase(boolean isQuery) {
        return isQuery ? helper.getReadableDatabase() : helper.getWritableDatabase();
    }

    public PushMessage parseMessage(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex("info"));
        return JsonUtils.parseObject(json, PushMessage.class);
    }

    /**
     * 保存一条消息
     *
     * @param message
     */
    public void saveMessage(PushMessage message) {
        SQLiteDatabase db = MessageDbManager.getInstance().getDatabase(false);
        if (db == null) {
            android.util.Log.e("MyMessageDBManager", "db null");
        } else {
            String json = JsonUtils.toJson(message);
            // A message that serializes to an empty string is not stored.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            // timemills is the primary key, so inserting a second message with the same timestamp
            // fails and insert returns -1, keeping the first.
            cv.put("timemills", message.getTimestamp());
            cv.put("info", json);
            db.insert("push_message", null, cv);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public void deleteMessage(String timestamp) {
        SQLiteDatabase db = MessageDbManager.getInstance().getDatabase(false);
        if (db == null) {
            android.util.Log.e("MyMessageDBManager", "db null");
        } else {
            db.beginTransaction();
            // Removes every row whose timestamp equals the given string.
            db.delete("push_message", "timemills=?", new String[]{timestamp});
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public List<PushMessage> loadMessages() {
        SQLiteDatabase db = MessageDbManager.getInstance().getDatabase(true);
        if (db == null) {
            android.util.Log.e("MyMessageDBManager", "db null");
            // Returns null, not an empty list, when no database is available, so callers must tell
            // the two apart.
            return null;
        }

        List<PushMessage> list = new ArrayList<PushMessage>();
        Cursor cursor = db.query("push_message", null, null, null, null, null,
                null);
        if (cursor != null) {
            cursor.moveToFirst();
            // On an empty table moveToFirst returns false and getCount is 0, so the loop does not
            // run and an empty list is returned.
            for (int i = 0; i < cursor.getCount(); i++) {
                PushMessage message = parseMessage(cursor);
                if (message != null) {
                    list.add(message);
                }
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        }

        return list;
    }
}
