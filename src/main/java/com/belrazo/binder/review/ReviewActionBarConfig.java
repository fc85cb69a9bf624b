/*
 * Sets the review screen's action bar to a Review title with Back on the left and Create on the
 * right; ReviewFragment builds a fresh instance each time it is asked.
 */
package com.belrazo.binder.review;

import com.belrazo.binder.fragment.ActionBarConfig;
import com.belrazo.binder.widget.ActionBarView;
import com.nqsky.betalk.R;

class ReviewActionBarConfig implements ActionBarConfig {

    final ReviewFragment fragment;

    ReviewActionBarConfig(ReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void configure(ActionBarView actionBar) {
        actionBar.setTitle(R.string.Review);
        actionBar.setLeftButtonText(R.string.Back);
        actionBar.setRightButtonText(R.string.Create);
    }

}
