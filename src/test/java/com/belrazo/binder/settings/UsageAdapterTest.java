/*
 * Checks that the usage adapter renders usage rows and plain list rows, binding each view from the
 * item at its position. A usage entry whose second value is zero gets the unlimited text, while a
 * nonzero second value drives the progress bar. Plain items of type 4 get row padding, while type
 * 3 gets no bottom padding.
 */
package com.belrazo.binder.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrazo.binder.list.ListItem;
import com.nqsky.betalk.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageAdapterTest {

    @Test
    public void usageRowAndPaddedRows() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        FrameLayout parent = new FrameLayout(context);
        UsageAdapter adapter = new UsageAdapter(context);
        adapter.setItems(Arrays.asList(new UsageInfo(30, 0, 12), new UsageInfo(30, 120, 5),
                new ListItem(null, null, "a", null, 4), new ListItem(null, null, "b", null, 3)));

        // The unlimited description is formatted with 30 as a long and 12 as the days-left value.
        View unlimited = adapter.getView(0, null, parent);
        assertEquals(context.getString(R.string.Unlimited_used_day_left_in_cycle, 30L, 12),
                ((TextView) unlimited.findViewById(R.id.tv_description)).getText().toString());
        View limited = adapter.getView(1, null, parent);
        // Progress is the first value as a share of the second: 30 of 120 is 25 percent.
        assertEquals(25, ((ProgressBar) limited.findViewById(R.id.pb_usage)).getProgress());

        View padded = adapter.getView(2, null, parent);
        assertEquals(res.getDimensionPixelSize(R.dimen.row_cell_padding), padded.getPaddingLeft());
        assertEquals(res.getDimensionPixelSize(R.dimen.row_cell_top_padding), padded.getPaddingBottom());
        assertEquals(0, adapter.getView(3, null, parent).getPaddingBottom());
    }
}
