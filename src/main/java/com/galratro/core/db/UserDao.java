package com.galratro.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts saved on this device, with their passwords. The entry "cur" holds the name of the
 * current account.
 */
public class UserDao extends SQLiteOpenHelper {

    private UserDao(Context context) {
        // Version 1. onUpgrade does nothing, so raising the version keeps the old table unchanged.
        super(context, "galratro_user.db", null, 1);
    }

    public static UserDao getInstance(Context context) {
        // A new helper on each call, built on the application context so it holds no activity.
        return new UserDao(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account is the key, so saving an account again replaces its row. "cur" is an ordinary
        // row whose password column holds the current account's name.
        db.execSQL("CREATE TABLE user (account TEXT PRIMARY KEY, password TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The saved password of the account, or "" when none is saved. */
    public String findPassword(String account) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT password FROM user WHERE account = ?", new String[]{account})) {
            // No row gives "", the same as a row saved with an empty password.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public void save(String account, String password) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("password", password);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
