/*
 * Keeps one process-wide MainDatabase behind a synchronized open count. initializeInstance must
 * run before getInstance, which otherwise returns null. Callers pair each openDatabase with one
 * closeDatabase.
 */
package com.bravano.vvportal.database.helper.main;

import android.content.Context;

/**
 * The one holder of the main database. Every openDatabase is balanced by a closeDatabase, from
 * any thread; the database is closed when the last open is balanced.
 */
public class MainDatabaseManager {

    private static MainDatabaseManager instance;

    private final MainDatabase helper;
    private int openCounter;

    private MainDatabaseManager(MainDatabase helper) {
        this.helper = helper;
    }

    public static synchronized void initializeInstance(Context context) {
        instance = new MainDatabaseManager(new MainDatabase(context));
    }

    public static synchronized MainDatabaseManager getInstance() {
        return instance;
    }

    public synchronized MainDatabase openDatabase() {
        // Only the first open forces the file open, so onCreate runs on that call.
        if (++openCounter == 1) {
            helper.getWritableDatabase();
        }
        return helper;
    }

    public synchronized void closeDatabase() {
        // Example: open, open, close leaves the count at 1 and the database open; one more close
        // reaches 0 and closes it.
        if (--openCounter == 0) {
            helper.close();
        }
    }
}
