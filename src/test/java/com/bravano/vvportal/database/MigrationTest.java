/*
 * Checks each table's step-by-step add methods. Applied in order to an older schema, they must end
 * with the same columns as a freshly created table, and for series the same indexes too. Rows that
 * exist before an upgrade must get the expected default values. Each test builds throwaway
 * in-memory databases with fresh and compares them through small query helpers, which
 * MainDatabaseTest also uses. The last test runs the cipher variants of the channel methods
 * against files and reads those files back with the platform SQLiteDatabase, to compare them with
 * the plain variants.
 */
package com.bravano.vvportal.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bravano.vvportal.database.migration.CategoryChildTable;
import com.bravano.vvportal.database.migration.CategoryTable;
import com.bravano.vvportal.database.migration.ChannelTable;
import com.bravano.vvportal.database.migration.SeriesTable;
import com.bravano.vvportal.database.migration.WebUrlSeriesTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    /**
     * The channel shape before any add step. Both channel tests start from it, so it must lack
     * every column the add steps create, or they throw.
     */
    private static final String OLDER_CHANNEL = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0," +
            "channel_name TEXT DEFAULT '',channel_show_type INTEGER DEFAULT 0,channel_show_in_client INTEGER DEFAULT 0," +
            "channel_type INTEGER DEFAULT 0,channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT ''," +
            "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')";

    /**
     * Parses the text of column 0. A NULL cell gives a null string, and Long.valueOf then throws
     * NumberFormatException.
     */
    static List<Long> longs(SQLiteDatabase db, String sql) {
        return strings(db, sql).stream().map(Long::valueOf).collect(Collectors.toList());
    }

    /**
     * Collects column 0 of every row as text, binding args to the ? placeholders in order.
     * Try-with-resources closes the cursor even when a read throws.
     */
    static List<String> strings(SQLiteDatabase db, String sql, String... args) {
        List<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    /**
     * A TreeSet drops column order. ALTER TABLE appends columns at the end, so only the set of
     * names can match a fresh CREATE TABLE.
     */
    static TreeSet<String> columns(SQLiteDatabase db, String table) {
        return new TreeSet<>(strings(db, "SELECT name FROM pragma_table_info(?)", table));
    }

    /**
     * Leaves out android_metadata and SQLite's own sqlite_ objects, so only the app's tables and
     * indexes are compared.
     */
    static List<String> names(SQLiteDatabase db, String type) {
        return strings(db, "SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE 'android%' " +
                "AND name NOT LIKE 'sqlite%' ORDER BY tbl_name, name", type);
    }

    private static SQLiteDatabase fresh(Consumer<SQLiteDatabase> create) {
        // create(null) gives an in-memory database that disappears with the test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        create.accept(db);
        return db;
    }

    @Test
    public void categoryUpgradeMatchesFreshTable() {
        SQLiteDatabase db = fresh(CategoryTable::createLegacyTable);
        // The row exists before the add steps, so the assertion below shows what ADD COLUMN gives
        // to rows that already exist.
        db.execSQL("INSERT INTO category_new(category_id) VALUES (1)");
        CategoryTable.addCoverColumns(db);
        // The quotes belong to the argument strings, yet the values read back as acme and reader.
        // The number 12 reads back as 12.
        CategoryTable.addCompanyAndAppColumns(db, 12, "'acme'", "'reader'");
        assertEquals(columns(fresh(CategoryTable::createTableWithIndex), "category_new"), columns(db, "category_new"));
        // With one row, the four UNION ALL parts read back in order: company id, company
        // identifier, app id, app identifier. App id was never passed, so it comes from the column
        // default.
        assertEquals(Arrays.asList("12", "acme", "1460595797", "reader"), strings(db, "SELECT category_company_id " +
                "FROM category_new UNION ALL SELECT category_company_identifier FROM category_new UNION ALL " +
                "SELECT category_app_id FROM category_new UNION ALL SELECT category_app_identifier FROM category_new"));
    }

    @Test
    public void categoryChildUpgradeMatchesFreshTable() {
        SQLiteDatabase db = fresh(CategoryChildTable::createLegacyTable);
        db.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (1)");
        // Same order as the category call: number first, then the two quoted strings.
        CategoryChildTable.addCompanyAndAppColumns(db, 12, "'acme'", "'reader'");
        assertEquals(columns(fresh(CategoryChildTable::createTableWithIndex), "category_child_new"),
                columns(db, "category_child_new"));
        assertEquals(Arrays.asList("12", "acme", "1460595797", "reader"), strings(db,
                "SELECT category_child_company_id FROM category_child_new UNION ALL " +
                "SELECT category_child_company_identifier FROM category_child_new UNION ALL " +
                "SELECT category_child_app_id FROM category_child_new UNION ALL " +
                "SELECT category_child_app_identifier FROM category_child_new"));
    }

    @Test
    public void channelUpgradeMatchesFreshTableAndFailsOnFreshTable() {
        SQLiteDatabase db = fresh(d -> d.execSQL(OLDER_CHANNEL));
        // The steps run in this order. Each adds only columns absent from OLDER_CHANNEL and from
        // the steps before it.
        ChannelTable.addPageLineCountColumn(db);
        ChannelTable.addPageLayoutColumns(db);
        ChannelTable.addPictureColumn(db);
        ChannelTable.addOrgAndBackgroundColumns(db);
        ChannelTable.addStyleColumns(db);
        ChannelTable.addSplitColumns(db);
        ChannelTable.addInsideSplitColumns(db);
        // Here the quoted strings come first and the number last, the reverse of the category
        // calls.
        ChannelTable.addCompanyAndAppColumns(db, "'reader'", "'acme'", 12);
        SQLiteDatabase created = fresh(ChannelTable::createTables);
        assertEquals(columns(created, "channel"), columns(db, "channel"));
        // Running an add step on a table that already has its columns throws. Each step must run
        // once, and only on a database that lacks those columns.
        assertThrows(SQLiteException.class, () -> ChannelTable.addPictureColumn(created));
    }

    @Test
    public void seriesUpgradeMatchesFreshTable() {
        SQLiteDatabase db = fresh(d -> d.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0," +
                "series_identifier TEXT DEFAULT '',series_company_id INTEGER DEFAULT 0," +
                "series_company_identifier TEXT DEFAULT '',series_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0," +
                "series_cover TEXT DEFAULT '',series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0,series_url TEXT DEFAULT ''," +
                "series_channel_cover TEXT DEFAULT '',series_thumb TEXT DEFAULT '',update_time INTEGER DEFAULT 0)"));
        // The older series shape already had this index. createPageIdIndex adds tbl_series_pi,
        // giving the same two indexes as a fresh table.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        db.execSQL("INSERT INTO series(series_id) VALUES (1)");
        SeriesTable.addValidPeriodColumn(db);
        SeriesTable.addSecondaryStatusColumn(db);
        SeriesTable.addCoverShowStatusColumn(db);
        SeriesTable.addIntroAndPageIdColumns(db);
        SeriesTable.createPageIdIndex(db);
        SeriesTable.addShortNameColumn(db);
        SeriesTable.addAppIdColumn(db);
        SQLiteDatabase created = fresh(SeriesTable::createTableWithIndex);
        assertEquals(columns(created, "series"), columns(db, "series"));
        // Only this test compares indexes, because createPageIdIndex is itself an upgrade step.
        assertEquals(names(created, "index"), names(db, "index"));
        assertEquals(Arrays.asList(1460595797L), longs(db, "SELECT series_app_id FROM series"));
    }

    @Test
    public void webUrlSeriesUpgradeMatchesFreshTable() {
        SQLiteDatabase db = fresh(WebUrlSeriesTable::createLegacyTable);
        db.execSQL("INSERT INTO rel_web_url_series(series_id) VALUES (1)");
        WebUrlSeriesTable.addAppColumns(db);
        assertEquals(columns(fresh(WebUrlSeriesTable::createTableWithIndex), "rel_web_url_series"),
                columns(db, "rel_web_url_series"));
        assertEquals(Arrays.asList(1460595797L), longs(db, "SELECT app_id FROM rel_web_url_series"));
    }

    @Test
    public void cipherChannelTableMatchesPlainTwins() {
        // net.sqlcipher.database.SQLiteDatabase as shown writes unencrypted files through the
        // platform class, so they can be reopened below without a password.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String created = new File(dir, "created.db").getPath();
        String older = new File(dir, "older.db").getPath();
        // created.db gets the full cipher schema; older.db gets OLDER_CHANNEL plus the two cipher
        // add steps.
        ChannelTable.createTablesCipher(net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(created, "key", null));
        net.sqlcipher.database.SQLiteDatabase cipher =
                net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(older, "key", null);
        cipher.execSQL(OLDER_CHANNEL);
        ChannelTable.addOrgAndBackgroundColumnsCipher(cipher);
        ChannelTable.addStyleColumnsCipher(cipher);

        SQLiteDatabase plain = fresh(ChannelTable::createTables);
        // Reopened with the platform class to compare the cipher results with the plain fresh
        // table.
        SQLiteDatabase createdRead = SQLiteDatabase.openOrCreateDatabase(created, null);
        assertEquals(columns(plain, "channel"), columns(createdRead, "channel"));
        assertEquals(names(plain, "index"), names(createdRead, "index"));
        // twins replays the same two steps with the plain methods, so the cipher and plain upgrade
        // paths are compared column for column.
        SQLiteDatabase twins = fresh(d -> d.execSQL(OLDER_CHANNEL));
        ChannelTable.addOrgAndBackgroundColumns(twins);
        ChannelTable.addStyleColumns(twins);
        assertEquals(columns(twins, "channel"), columns(SQLiteDatabase.openOrCreateDatabase(older, null), "channel"));
    }
}
