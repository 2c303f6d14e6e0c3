/*
 * Robolectric tests of the main database on a fresh install. They cover its tables, indexes and
 * column defaults, the open count in MainDatabaseManager, and
 * SeriesChannelNameTable.initChannelNames, which replaces one app's channel names and logs
 * failures. setUp leaves the count at 1, so each test that expects the file closed makes exactly
 * one extra closeDatabase. That only works if initChannelNames leaves the count as it found it.
 */
package com.bravano.vvportal.database;

import static com.bravano.vvportal.database.MigrationTest.columns;
import static com.bravano.vvportal.database.MigrationTest.longs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.helper.main.MainDatabaseManager;
import com.bravano.vvportal.database.migration.SeriesChannelNameTable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainDatabaseTest {

    private MainDatabaseManager manager;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Work scheduled on Schedulers.io() then runs at once on the test thread, so its effects
        // are visible to the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        MainDatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        manager = MainDatabaseManager.getInstance();
        db = manager.openDatabase().getWritableDatabase();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the override does not carry into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void freshInstallBuildsTablesAndClosesWhenBalanced() {
        assertEquals(Arrays.asList("category_child_new", "category_new", "channel", "rel_web_url_series",
                        "series", "series_channel_name"),
                MigrationTest.names(db, "table"));
        // names sorts by owning table, then by name. So tbl_series_pi comes before tbl_series_si,
        // and series comes before series_channel_name.
        assertEquals(Arrays.asList("tbl_category_child_new_id_ci_pi_or", "tbl_category_new_id_ci_or",
                        "tbl_channel_l_o_ci", "tbl_rel_web_url_series_id_ty_or_st_si", "tbl_series_pi",
                        "tbl_series_si", "tbl_series_channel_name_pi_tai"),
                MigrationTest.names(db, "index"));
        assertTrue(columns(db, "channel").contains("channel_slide_style"));
        db.execSQL("INSERT INTO series(series_id) VALUES (1)");
        db.execSQL("INSERT INTO rel_web_url_series(series_id) VALUES (1)");
        // Only series_id was given, so 1460595797 here comes from each column's default.
        assertEquals(Arrays.asList(1460595797L), longs(db, "SELECT series_app_id FROM series"));
        assertEquals(Arrays.asList(1460595797L), longs(db, "SELECT app_id FROM rel_web_url_series"));

        // The count goes 1, 2, 1 and db stays open; the last close reaches 0 and closes it.
        manager.openDatabase();
        manager.closeDatabase();
        assertTrue(db.isOpen());
        manager.closeDatabase();
        assertFalse(db.isOpen());
    }

    @Test
    public void initChannelNamesReplacesTheAppsRows() {
        db.execSQL("INSERT INTO channel(channel_id,channel_app_id,channel_name) VALUES " +
                "(7,1460595797,'News'),(8,1460595797,'Sport'),(9,5,'Other')");
        db.execSQL("INSERT INTO series_channel_name VALUES (1,1460595797,'old'),(2,5,'kept')");
        SeriesChannelNameTable.initChannelNames();
        // The second call shows repeat runs give the same result. Its delete removes the first
        // call's rows, so pages 7 and 8 appear once each and app 5's page 2 stays.
        SeriesChannelNameTable.initChannelNames();
        assertEquals(Arrays.asList(2L, 7L, 8L),
                longs(db, "SELECT page_id FROM series_channel_name ORDER BY page_id"));
        assertEquals(Arrays.asList(1L), longs(db, "SELECT COUNT(*) FROM series_channel_name " +
                "WHERE page_id = 8 AND target_app_id = 1460595797 AND name_text = 'Sport'"));
        manager.closeDatabase();
        assertFalse(db.isOpen());
    }

    @Test
    public void failingDaoIsLoggedAndDatabaseClosed() {
        // Without channel the insert fails. The test expects initChannelNames to catch it, log one
        // entry under LogHelper's tag and still leave the count balanced.
        db.execSQL("DROP TABLE channel");
        SeriesChannelNameTable.initChannelNames();
        assertEquals(1, ShadowLog.getLogsForTag("vvportal").size());
        manager.closeDatabase();
        assertFalse(db.isOpen());
    }
}
