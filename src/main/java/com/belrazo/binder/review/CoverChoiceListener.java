/*
 * Turns a tap in the cover-source dialog into picking a cover either from a binder or from photos,
 * on the owning ReviewFragment.
 */
package com.belrazo.binder.review;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class CoverChoiceListener implements DialogInterface.OnClickListener {

    final ReviewFragment fragment;
    final ArrayAdapter adapter;

    CoverChoiceListener(ReviewFragment fragment, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The action is chosen by item id, not by position; ids 0 and 1 match the keys
        // ReviewFragment.showCoverChoice puts in its item array, and any other id does nothing.
        int item = (int) adapter.getItemId(which);
        if (item == 0) {
            fragment.pickCoverFromBinder();
        } else if (item == 1) {
            fragment.pickCoverFromPhotos();
        }
    }

}
