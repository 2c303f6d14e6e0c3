/*
 * Creates the series table with its id and page-id indexes, and provides single-column ALTER steps
 * for upgrading an older series table. The fresh layout already holds every column the add methods
 * append, so they apply only to tables created before those columns existed, and each may run
 * once. createPageIdIndex is split out so an upgrade can build that index once series_page_id
 * exists.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class SeriesTable {

    public static void createTableWithIndex(SQLiteDatabase db) {
        // series_app_id defaults to the same fixed literal that addAppIdColumn uses, so fresh and
        // upgraded tables agree for rows inserted without it.
        db.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0," +
                "series_app_id INTEGER DEFAULT 1460595797," +
                "series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0," +
                "series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT ''," +
                "series_short_name TEXT DEFAULT ''," +
                "series_type INTEGER DEFAULT 0," +
                "series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT ''," +
                "series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0," +
                "series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT ''," +
                "series_channel_cover TEXT DEFAULT ''," +
                "series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0," +
                "series_valid_period INTEGER DEFAULT 0," +
                "series_intro TEXT DEFAULT ''," +
                "series_page_id INTEGER DEFAULT 0," +
                "secondary_status INTEGER DEFAULT 0," +
                "cover_show_status INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        // Index is added here for fresh tables; upgraded ones call createPageIdIndex themselves.
        createPageIdIndex(db);
    }

    /**
     * Needs series_page_id to exist, so on an upgraded table it must run after
     * addIntroAndPageIdColumns or SQLite rejects the index.
     */
    public static void createPageIdIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void addValidPeriodColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSecondaryStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    public static void addCoverShowStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD cover_show_status INTEGER DEFAULT 0");
    }

    /**
     * Adds series_page_id, the column createPageIdIndex depends on.
     */
    public static void addIntroAndPageIdColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    public static void addShortNameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    /**
     * Existing rows read the literal default.
     */
    public static void addAppIdColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1460595797");
    }
}
