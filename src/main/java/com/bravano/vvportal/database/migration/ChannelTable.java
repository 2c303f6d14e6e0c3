/*
 * Defines the channel table and the ALTER steps that bring an older channel table up to the same
 * column set. The CREATE and index SQL come from private builders shared by the plain and
 * SQLCipher entry points, so both kinds of database get the same schema text. buildTableSql
 * already contains every column any add method appends, so a table made by createTables or
 * createTablesCipher must never go through those ALTER methods, or SQLite throws on the duplicate
 * column. Upgraded tables get the added columns at the end, so readers look columns up by name.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class ChannelTable {

    /**
     * Table must be created before the index, since the index refers to its columns.
     */
    public static void createTables(SQLiteDatabase db) {
        db.execSQL(buildTableSql());
        db.execSQL(buildIndexSql());
    }

    /**
     * Same two statements as createTables, run through the SQLCipher database type instead of the
     * platform one.
     */
    public static void createTablesCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(buildTableSql());
        db.execSQL(buildIndexSql());
    }

    /**
     * Location, order and id are indexed in that order, so queries filtering by location and
     * sorting by order can use it.
     */
    private static String buildIndexSql() {
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";
    }

    /**
     * Fresh tables default channel_app_id to 0, while addCompanyAndAppColumns gives upgraded rows
     * the fixed literal instead.
     */
    private static String buildTableSql() {
        return "CREATE TABLE channel(" +
                "channel_id INTEGER DEFAULT 0," +
                "channel_company INTEGER DEFAULT 0," +
                "channel_app_id INTEGER DEFAULT 0," +
                "channel_app_identifier TEXT DEFAULT ''," +
                "channel_company_identifier TEXT DEFAULT ''," +
                "channel_name TEXT DEFAULT ''," +
                "channel_show_type INTEGER DEFAULT 0," +
                "channel_show_in_client INTEGER DEFAULT 0," +
                "channel_type INTEGER DEFAULT 0," +
                "channel_order INTEGER DEFAULT 0," +
                "channel_series_id TEXT DEFAULT ''," +
                "channel_location INTEGER DEFAULT 0," +
                "channel_identifier TEXT DEFAULT ''," +
                "channel_page_line_count INTEGER DEFAULT 0," +
                "channel_second_name TEXT DEFAULT ''," +
                "channel_inside_split INTEGER DEFAULT 0," +
                "channel_top_split_phone INTEGER DEFAULT 0," +
                "channel_top_split_pad INTEGER DEFAULT 0," +
                "channel_top_split_pad_land INTEGER DEFAULT 0," +
                "channel_inside_split_phone INTEGER DEFAULT 0," +
                "channel_inside_split_pad INTEGER DEFAULT 0," +
                "channel_inside_split_pad_land INTEGER DEFAULT 0," +
                "view_count INTEGER DEFAULT 0," +
                "view_count_status INTEGER DEFAULT 0," +
                "channel_show_style INTEGER DEFAULT 0," +
                "in_page INTEGER DEFAULT 0," +
                "top_split INTEGER DEFAULT 0," +
                "model_pc INTEGER DEFAULT 0," +
                "model_phone INTEGER DEFAULT 0," +
                "color_phone INTEGER DEFAULT 0," +
                "picture_position INTEGER DEFAULT 0," +
                "logo_phone TEXT DEFAULT ''," +
                "channel_org_id INTEGER DEFAULT 0," +
                "channel_bg_img TEXT DEFAULT ''," +
                "channel_logo TEXT DEFAULT ''," +
                "channel_bg_color INTEGER DEFAULT 0," +
                "channel_view_style INTEGER DEFAULT 0," +
                "channel_cover_radius INTEGER DEFAULT 0," +
                "channel_slide_style INTEGER DEFAULT 0" +
                ")";
    }

    /**
     * Existing rows read 0.
     */
    public static void addPageLineCountColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * Adds six layout columns; five are integers defaulting to 0 and logo_phone is text defaulting
     * to ''.
     */
    public static void addPageLayoutColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    /**
     * Existing rows read 0 for picture_position.
     */
    public static void addPictureColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    /**
     * Same three columns as addOrgAndBackgroundColumnsCipher, for the platform database type.
     */
    public static void addOrgAndBackgroundColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Same four columns as addStyleColumnsCipher, for the platform database type.
     */
    public static void addStyleColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }

    /**
     * Covers the name and top-split columns; the per-device inside-split columns come separately
     * in addInsideSplitColumns.
     */
    public static void addSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    /**
     * Besides the three inside-split columns, this step also adds view_count, view_count_status
     * and channel_show_style, all defaulting to 0.
     */
    public static void addInsideSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }

    /**
     * SQLCipher twin of addOrgAndBackgroundColumns with identical SQL.
     */
    public static void addOrgAndBackgroundColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Parameter order here is appIdentifier, companyIdentifier, companyId, the reverse of the
     * category classes. Arguments are swapped silently when copying a call between them. The
     * company id column is named channel_company, not channel_company_id.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, String appIdentifier, String companyIdentifier, int companyId) {
        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1460595797");
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

    /**
     * SQLCipher twin of addStyleColumns with identical SQL.
     */
    public static void addStyleColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }
}
