/*
 * Creates the series_channel_name table keyed by page and target app, and fills it in the
 * background through SeriesChannelDao. initChannelNames returns at once; the work happens on an io
 * thread between an open and a close on the shared MainDatabaseManager.
 */
package com.bravano.vvportal.database.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.dao.SeriesChannelDao;
import com.bravano.vvportal.database.helper.main.MainDatabase;
import com.bravano.vvportal.database.helper.main.MainDatabaseManager;
import com.bravano.vvportal.logs.LogHelper;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameTable {

    /**
     * Page id and target app id are indexed together in that order for lookups by both.
     */
    public static void createTableWithIndex(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(page_id INTEGER DEFAULT 0," +
                "target_app_id INTEGER DEFAULT 0," +
                "name_text TEXT DEFAULT ''" +
                ")");
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }

    // Runs on the io scheduler; failures are only logged.
    @SuppressLint("CheckResult")
    public static void initChannelNames() {
        // Nothing is returned to the caller, so no caller can wait for the fill or learn whether
        // it succeeded.
        Completable.create(emitter -> {
            MainDatabase db = MainDatabaseManager.getInstance().openDatabase();
            try {
                SeriesChannelDao.initChannelNames(db, 1460595797);
            } catch (Exception e) {
                LogHelper.logError(e);
            } finally {
                // Runs whether or not the DAO call threw, so every openDatabase is matched by a
                // closeDatabase.
                MainDatabaseManager.getInstance().closeDatabase();
            }
            // Completion is signalled even after a caught DAO error, so the subscriber's error
            // handler is reached only if opening or closing the database throws.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, LogHelper::logError);
    }
}
