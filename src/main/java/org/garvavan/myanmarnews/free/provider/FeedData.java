/*
 * Holds the provider authority and builds the content Uris for the whole feed table and for one
 * feed row.
 */
package org.garvavan.myanmarnews.free.provider;

import android.net.Uri;

public class FeedData {

    public static final String AUTHORITY = "org.garvavan.myanmarnews.free.provider.FeedData";

    public static class FeedColumns {

        /** The feed table. */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/feeds");

        /** One feed of the table, by its _id. */
        public static Uri CONTENT_URI(String feedId) {
            return Uri.withAppendedPath(CONTENT_URI, feedId);
        }
    }
}
