/*
 * Forwards each list item click, with all its arguments, to the static
 * BinderDetailFragment.handleItemClick together with the fragment this listener was built for.
 */
package com.belrazo.binder.review;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final BinderDetailFragment fragment;

    ItemClickListener(BinderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BinderDetailFragment.handleItemClick(fragment, parent, view, position, id);
    }
}
