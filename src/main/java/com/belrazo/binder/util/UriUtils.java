/*
 * Finds the file path behind a content Uri by querying its MediaStore data column through the
 * content resolver.
 */
package com.belrazo.binder.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {

    /** The file path in the MediaStore data column of a content: Uri, or null. */
    public static String getPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        // A null cursor gives null without throwing.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read and an empty result gives null; finally closes the cursor
            // on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
