/*
 * Adapter that inflates every item as the same title row and binds its title, colour and optional
 * padding. The view type of a row is the item's own type, so recycling keeps rows of different
 * types apart.
 */
package com.belrazo.binder.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrazo.binder.adapter.BaseListAdapter;
import com.nqsky.betalk.R;

/**
 * Shows each ListItem as a title row. The item's type is its view type.
 */
public class ListItemAdapter extends BaseListAdapter<ListItem> {
    /**
     * getItemViewType returns item types as they are, so every type must lie from 0 to 5 for
     * ListView recycling.
     */
    private static final int VIEW_TYPE_COUNT = 6;

    public ListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent, int viewType) {
        return createView(context, position, parent, viewType);
    }

    /**
     * Overridable per-type hook; by default every type gets the same row layout.
     */
    protected View createView(Context context, int position, ViewGroup parent, int itemType) {
        return LayoutInflater.from(context).inflate(R.layout.row_list_item, parent, false);
    }

    @Override
    protected void bindView(View view, Context context, int position) {
        ListItem item = getItem(position);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(item.getTitle());
        // Applied on every bind, so a reused row never keeps another item's colour.
        title.setTextColor(item.getTextColor());
        if (item.getPaddingRes() != 0) {
            // The resource is converted to pixels and applied on all four sides.
            int padding = context.getResources().getDimensionPixelSize(item.getPaddingRes());
            title.setPadding(padding, padding, padding, padding);
        }
    }
}
