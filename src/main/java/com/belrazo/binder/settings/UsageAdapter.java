/*
 * Draws the settings list rows. Rows of view type 5 get a usage row with a progress bar and
 * description, and all other types use the base adapter's row with adjusted padding. createView
 * and bindView branch on the same view type. updateUsage writes a UsageInfo's progress and text
 * into the last inflated usage row, which is kept in a field.
 */
package com.belrazo.binder.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrazo.binder.BinderApp;
import com.belrazo.binder.list.ListItemAdapter;
import com.nqsky.betalk.R;

public class UsageAdapter extends ListItemAdapter {

    /**
     * Holds only the most recently inflated usage row; updateUsage does nothing until one exists.
     */
    private View usageRow;

    public UsageAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, int position, ViewGroup parent, int itemType) {
        View view = null;
        int type = this.getItemViewType(position);
        switch (type) {
            // View type 5 is the usage progress row.
            case 5:
                view = this.inflateUsageRow(context, position);
                break;
            default:
                view = super.createView(context, position, parent, itemType);

                int padding = context.getResources().getDimensionPixelSize(R.dimen.row_cell_padding);
                int topPadding = 0;
                // Left and right padding are always row_cell_padding and top padding is always 0.
                // Types 4 and 1 get row_cell_top_padding as their bottom padding, and other types
                // get 0.
                if (type == 4 || type == 1) {
                    topPadding = context.getResources().getDimensionPixelSize(
                            R.dimen.row_cell_top_padding);
                }
                view.setPadding(padding, 0, padding, topPadding);
                break;
        }
        return view;
    }

    private View inflateUsageRow(Context context, int position) {
        usageRow =
                LayoutInflater.from(context).inflate(R.layout.row_setting_usage_cell, null);
        return usageRow;
    }

    @Override
    protected void bindView(View view, Context context, int position) {
        int type = this.getItemViewType(position);
        switch (type) {
            case 5:
                bindUsageRow(view, context, position);
                break;
            default:
                super.bindView(view, context, position);
                break;
        }

    }

    private void bindUsageRow(View view, Context context, int position) {
        // The item at a type 5 position must be a UsageInfo. The view passed in is not used; the
        // stored usageRow is updated instead.
        UsageInfo usage = (UsageInfo) this.getItem(position);
        this.updateUsage(usage);
    }

    public void updateUsage(UsageInfo usage) {
        if (usageRow != null) {
            ProgressBar pb = (ProgressBar) usageRow.findViewById(R.id.pb_usage);
            pb.setProgress(usage.getProgress());
            TextView tv = (TextView) usageRow.findViewById(R.id.tv_description);
            // A quota of 0 fills the description with the Unlimited text, formatted with the used
            // amount and days left.
            if (usage.getQuota() == 0) {
                tv.setText(BinderApp.getAppContext().getString(
                        R.string.Unlimited_used_day_left_in_cycle,
                        usage.getUsed(), usage.getDaysLeft()));
            } else {
                if (usage.getQuota() - usage.getUsed() < 0) {

                }
            }
        }
    }
}
