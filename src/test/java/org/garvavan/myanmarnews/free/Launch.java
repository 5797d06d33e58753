/*
 * Starts whichever activity the manifest marks as launcher, then prints every feed row to standard
 * output; it asserts nothing.
 */
package org.garvavan.myanmarnews.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.garvavan.myanmarnews.free.provider.FeedData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: Robolectric, as the app's host, launches the launcher activity as Android
 * would, then the feed table is printed as `adb shell content query` prints it on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager, instead of naming MainActivity,
        // follows whatever the manifest declares.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives the activity through create, start and resume, and the query below relies
        // on that.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
                launcher).setup();
        try (Cursor cursor = context.getContentResolver().query(FeedData.FeedColumns.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder("Row: " + cursor.getPosition());
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // The first column follows a space and the rest follow commas, e.g. "Row: 0
                    // _id=1, url=..."; a null cell is appended as the text null.
                    row.append(i == 0 ? " " : ", ").append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                }
                System.out.println(row);
            }
        }
    }
}
