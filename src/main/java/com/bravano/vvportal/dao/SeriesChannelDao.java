/*
 * Rebuilds one app's rows in series_channel_name from its rows in channel. Both steps run in one
 * transaction, so a failed insert also rolls back the delete and the old rows stay.
 */
package com.bravano.vvportal.dao;

import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.helper.main.MainDatabase;

public class SeriesChannelDao {

    /**
     * Replaces the series_channel_name rows of the app with one row for each of its channels.
     */
    public static void initChannelNames(MainDatabase db, int appId) {
        SQLiteDatabase database = db.getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", new Object[]{appId});
            database.execSQL("INSERT INTO series_channel_name(page_id,target_app_id,name_text) " +
                    "SELECT channel_id, ?, channel_name FROM channel WHERE channel_app_id = ?",
                    new Object[]{appId, appId});
            // Without this mark, endTransaction in finally rolls back both statements; an
            // exception thrown earlier skips the mark.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
