package com.belmevik.library.helper.migration;

import android.net.Uri;

/**
 * Names the content URIs that BelmevikProvider serves under the authority belmevik.live.game.show.
 */
public class BelmevikContract {

    private static final String CONTENT_AUTHORITY = "belmevik.live.game.show";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final class PreferenceTable {

        /**
         * The query URI of prefTable, matched by the provider as its getPValue path.
         */
        public static Uri getPrefValue() {
            return BASE_CONTENT_URI.buildUpon().appendPath("prefTable").appendPath("getPValue").build();
        }
    }
}
