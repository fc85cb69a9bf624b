/*
 * Adapts a list of contacts to item_member rows, each showing one contact's display name in list
 * order.
 */
package com.belrazo.binder.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrazo.binder.adapter.BaseListAdapter;
import com.belrazo.binder.contacts.ContactInfo;
import com.nqsky.betalk.R;

import java.util.List;

/** One row a member, showing the member's name. */
public class MemberAdapter extends BaseListAdapter<ContactInfo> {

    public MemberAdapter(Context context, List<ContactInfo> members) {
        super(context);
        setItems(members);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent, int viewType) {
        // attachToRoot false lets the row take its layout params from the list without being added
        // to it yet.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
    }

    /**
     * The cast requires item_member's root view to be a TextView.
     */
    @Override
    protected void bindView(View view, Context context, int position) {
        ((TextView) view).setText(getItem(position).getDisplayName());
    }
}
