/*
 * Builds list adapters for selection dialogs from a map of item ids to string resources.
 */
package com.belrazo.binder.util;

import android.content.Context;
import android.util.SparseIntArray;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    /** One row a string resource of the values; a row's item id is its key. */
    public static ArrayAdapter<String> createListAdapter(Context context, final SparseIntArray items) {
        List<String> rows = new ArrayList<String>();
        // SparseIntArray keeps its keys in ascending order, so rows appear sorted by key whatever
        // order they were put in.
        for (int i = 0; i < items.size(); i++) {
            rows.add(context.getString(items.valueAt(i)));
        }
        return new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, rows) {
            @Override
            public long getItemId(int position) {
                // Reads the same index in the captured array, so the array must not change after
                // the adapter is built or rows and ids drift apart.
                return items.keyAt(position);
            }
        };
    }
}
