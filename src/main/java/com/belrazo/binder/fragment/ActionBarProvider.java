/*
 * Fragments implementing this hand MXStackActivity their action bar setup; the activity passes
 * false.
 */
package com.belrazo.binder.fragment;

public interface ActionBarProvider {
    ActionBarConfig getActionBarConfig(boolean isBack);
}
