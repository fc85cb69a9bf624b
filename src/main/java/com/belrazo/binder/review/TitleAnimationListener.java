/*
 * When an animation ends, restyles the fragment's title: the normal TextAppearance if the subtitle
 * is visible, the large one otherwise, then reapplies the nav bar text color and a font asset.
 * Nothing happens if either view is null, and the other callbacks are empty.
 */
package com.belrazo.binder.review;

import android.animation.Animator;
import android.view.View;

import com.belrazo.binder.ResourceUtils;
import com.nqsky.betalk.R;

class TitleAnimationListener implements Animator.AnimatorListener {

    final BinderDetailFragment fragment;

    TitleAnimationListener(BinderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.subtitleView != null) {
            boolean subtitleVisible = fragment.subtitleView.getVisibility() == View.VISIBLE;
            if (fragment.titleView != null) {
                fragment.titleView.setTextAppearance(ResourceUtils.getAppContext(), subtitleVisible ? android.R.style.TextAppearance
                        : android.R.style.TextAppearance_Large);
                // The style applied just above carries its own text color, so the nav bar color is
                // set after it.
                fragment.titleView.setTextColor(ResourceUtils.getColor(R.color.clr_nav_bar_text));
                b.a.a.a.h.a(fragment.l(), fragment.titleView, "fonts/ProximaNova-Reg.otf");
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

}
