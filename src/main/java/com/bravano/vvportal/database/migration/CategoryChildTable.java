/*
 * Builds the category_child_new table and its composite index, either in the full layout or in a
 * shorter legacy layout that addCompanyAndAppColumns later widens through ALTER TABLE. The
 * statements carry no IF NOT EXISTS guard, so calling a create method on a database that already
 * has the table, or adding a column that already exists, makes SQLite throw; each database should
 * take exactly one of the two paths.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class CategoryChildTable {

    /**
     * Child id, channel id, parent id and order are indexed in that order, so queries filtering on
     * a leading prefix (child id, or child id plus channel id) can use the index.
     */
    public static void createTableWithIndex(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(category_child_id INTEGER DEFAULT 0," +
                "category_child_app_id INTEGER DEFAULT 0," +
                "category_child_app_identifier TEXT DEFAULT ''," +
                "category_child_company_id INTEGER DEFAULT 0," +
                "category_child_company_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT '')");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or " +
                "ON category_child_new(category_child_id,category_channel_id," +
                "category_parent_id,category_order)");
    }

    /**
     * Same table name and index as the full layout, minus the four company and app columns.
     */
    public static void createLegacyTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(category_child_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT '')");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or " +
                "ON category_child_new(category_child_id,category_channel_id," +
                "category_parent_id,category_order)");
    }

    /**
     * The appended columns land after category_cover_url rather than in the full layout's
     * position, so code must read them by name, not index. Defaults come from the arguments,
     * concatenated into the SQL, so companyId 7 gives DEFAULT 7 and existing rows read 7.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + companyIdentifier);
        // The app id default is a fixed literal, not a parameter, while the full layout defaults
        // this column to 0.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1460595797");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
