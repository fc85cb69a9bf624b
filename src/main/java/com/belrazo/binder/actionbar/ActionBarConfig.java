/*
 * Puts one screen's settings onto the shared ActionBarView; MXStackActivity calls it right after
 * resetting the bar.
 */
package com.belrazo.binder.actionbar;

import com.belrazo.binder.widget.ActionBarView;

public interface ActionBarConfig {
    void configureActionBar(ActionBarView actionBar);
}
