/*
 * Stand-in for SQLCipher for Android, whose native library loads only on Android. It does not
 * encrypt: the password is ignored and every statement goes to Android's own SQLiteDatabase.
 */
package net.sqlcipher.database;

import android.database.sqlite.SQLiteDatabase.CursorFactory;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * No loadLibs call is needed first here, unlike SQLCipher, which must load its native
     * libraries before opening.
     */
    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, factory));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }
}
