/*
 * Checks, under Robolectric, how launching MainActivity makes the feed table match the bundled
 * 04.csv asset. Each test may seed rows through the content resolver, launches the activity once
 * or more, then compares the table, read in _id order, with the asset lines. Each asset line is
 * read as name, category_eng, category_bur and url. The tests cover the launcher wiring, the
 * defaults of new rows, keeping rows whose url already exists, removing a url listed in
 * SetupRss.DeletedFeeds, and starting with no asset.
 */
package org.garvavan.myanmarnews.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.garvavan.myanmarnews.free.provider.FeedData;
import org.garvavan.myanmarnews.free.setup.SetupRss;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupRssTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launchingTheAppSeedsTheFeedTable() throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the manifest's launcher is MainActivity, so the seeding checked here is what a
        // real start runs.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, launcher).setup();

        List<String> urls = new ArrayList<>();
        for (ContentValues row : rows()) {
            urls.add(row.getAsString("url"));
        }
        List<String> assetUrls = new ArrayList<>();
        for (String[] line : assetLines()) {
            // Field 3 of each asset line is the url, and rows sorted by _id must list them in file
            // order.
            assetUrls.add(line[3]);
        }
        assertEquals(assetUrls, urls);
    }

    @Test
    public void importInsertsEachNewFeedWithItsDefaults() throws Exception {
        launch(MainActivity.class);

        List<String[]> lines = assetLines();
        List<ContentValues> rows = rows();
        assertEquals(lines.size(), rows.size());
        for (int i = 0; i < lines.size(); i++) {
            String[] line = lines.get(i);
            ContentValues row = rows.get(i);
            assertEquals(line[3], row.getAsString("url"));
            assertEquals(line[0], row.getAsString("name"));
            assertEquals(line[1], row.getAsString("category_eng"));
            assertEquals(line[2], row.getAsString("category_bur"));
            assertEquals("0", row.getAsString("fetchmode"));
            assertEquals("0", row.getAsString("wifionly"));
            assertEquals(null, row.getAsString("error"));
            // Karenni Times is the one asset feed stored with enabled 0; every other imported feed
            // gets 1.
            assertEquals(line[0].equals("Karenni Times") ? "0" : "1", row.getAsString("enabled"));
        }
    }

    @Test
    public void existingUrlKeepsItsRowAndARerunAddsNothing() throws Exception {
        String[] line = assetLines().get(0);
        // Seeded with another name and disabled, so any overwrite by the import would show as a
        // changed row.
        insert(line[3], "My feed", false);
        ContentValues before = rows().get(0);

        launch(MainActivity.class);
        // The second launch checks that a rerun adds no duplicate of a url already present.
        launch(MainActivity.class);

        List<ContentValues> rows = rows();
        // ContentValues equality compares every column, so the pre-existing row must be left
        // exactly as it was.
        assertEquals(before, rows.get(0));
        assertEquals(assetLines().size(), rows.size());
    }

    @Test
    public void obsoleteFeedIsRemovedAndOthersStay() throws Exception {
        insert(SetupRss.DeletedFeeds[0], "Obsolete", true);
        insert("https://own.example.org/feed", "My own", true);

        launch(MainActivity.class);

        List<ContentValues> rows = rows();
        // The obsolete row is gone and the user's own feed stays, which gives the asset line count
        // plus one.
        assertEquals(assetLines().size() + 1, rows.size());
        // The obsolete row got _id 1 and was deleted, so the own feed, at _id 2, now sorts first.
        assertEquals("https://own.example.org/feed", rows.get(0).getAsString("url"));
        for (ContentValues row : rows) {
            assertFalse(row.getAsString("url").equals(SetupRss.DeletedFeeds[0]));
        }
    }

    @Test
    public void missingAssetEndsSetupQuietlyAndTheAppStillStarts() {
        insert(SetupRss.DeletedFeeds[0], "Obsolete", true);
        List<ContentValues> before = rows();

        // isResumed proves the activity still reached resume although setup could not read its
        // asset.
        assertTrue(launch(WithoutAssets.class).isResumed());

        // Even the obsolete row survives: without the asset, setup leaves the table unchanged.
        assertEquals(before, rows());
    }

    /** The app as it would start with the bundled 04.csv taken away. */
    public static class WithoutAssets extends MainActivity {
        @Override
        public AssetManager getAssets() {
            // A fresh AssetManager holds none of the app's assets, so opening 04.csv fails.
            return new AssetManager();
        }
    }

    private static MainActivity launch(Class<? extends MainActivity> activity) {
        // The tests read the table right after this returns, relying on setup having finished by
        // then.
        return Robolectric.buildActivity(activity).setup().get();
    }

    private void insert(String url, String name, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("name", name);
        values.put("enabled", enabled);
        context.getContentResolver().insert(FeedData.FeedColumns.CONTENT_URI, values);
    }

    private List<ContentValues> rows() {
        List<ContentValues> rows = new ArrayList<>();
        // Sorting by _id yields insertion order, which the tests compare index by index against
        // the asset lines.
        try (Cursor cursor = context.getContentResolver().query(FeedData.FeedColumns.CONTENT_URI, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }

    private List<String[]> assetLines() throws Exception {
        List<String[]> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("04.csv"),
                StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // A plain comma split with no quote handling; callers read the fields by position
                // 0 to 3.
                lines.add(line.split(","));
            }
        }
        return lines;
    }
}
