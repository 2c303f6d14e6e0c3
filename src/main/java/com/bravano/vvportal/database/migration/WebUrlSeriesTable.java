/*
 * Creates the rel_web_url_series link table between web URLs and series, in a full layout or a
 * legacy one that addAppColumns later widens. Both layouts share the same four-column index, so
 * upgrading needs no index change.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class WebUrlSeriesTable {

    public static void createTableWithIndex(SQLiteDatabase db) {
        // The index covers web url id, series id, service id and service type in that order;
        // web_order is not indexed.
        db.execSQL("CREATE TABLE rel_web_url_series(web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0," +
                "series_secondary_status INTEGER DEFAULT 0," +
                "app_id INTEGER  DEFAULT 1460595797)");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si " +
                "ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * Lacks app_id and series_secondary_status, which addAppColumns appends after the legacy
     * columns.
     */
    public static void createLegacyTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si " +
                "ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    public static void addAppColumns(SQLiteDatabase db) {
        // Rows that exist before this ALTER read the column default, the 1460595797 a fresh
        // table uses.
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 1460595797");
        // Existing rows read 0, matching the full layout's default.
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
