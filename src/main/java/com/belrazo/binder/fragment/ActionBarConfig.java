/*
 * Sets one screen's title and buttons on the ActionBarView after MXStackActivity resets it.
 */
package com.belrazo.binder.fragment;

import com.belrazo.binder.widget.ActionBarView;

public interface ActionBarConfig {
    void configure(ActionBarView actionBar);
}
