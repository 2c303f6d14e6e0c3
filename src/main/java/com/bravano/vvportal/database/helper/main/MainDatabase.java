/*
 * Opens main.db through SQLiteOpenHelper at version 1. The first time the file is created,
 * onCreate builds every table and its indexes by calling each table class's fresh-install method.
 * The table classes also have step-by-step add methods for older shapes, but onUpgrade does
 * nothing, so nothing here calls them.
 */
package com.bravano.vvportal.database.helper.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.migration.CategoryChildTable;
import com.bravano.vvportal.database.migration.CategoryTable;
import com.bravano.vvportal.database.migration.ChannelTable;
import com.bravano.vvportal.database.migration.SeriesChannelNameTable;
import com.bravano.vvportal.database.migration.SeriesTable;
import com.bravano.vvportal.database.migration.WebUrlSeriesTable;

/**
 * The main database. A fresh install gets every table in its current shape; there is no older
 * version of this database to upgrade from yet.
 */
public class MainDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "main.db";
    private static final int DATABASE_VERSION = 1;

    public MainDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CategoryTable.createTableWithIndex(db);
        CategoryChildTable.createTableWithIndex(db);
        // Channel uses createTables. MainDatabaseTest shows it gives the channel table plus its
        // tbl_channel_l_o_ci index.
        ChannelTable.createTables(db);
        SeriesTable.createTableWithIndex(db);
        SeriesChannelNameTable.createTableWithIndex(db);
        WebUrlSeriesTable.createTableWithIndex(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
