/*
 * Implemented by fragments that build their own action bar setup; MXStackActivity always passes
 * false.
 */
package com.belrazo.binder.actionbar;

public interface ActionBarConfigProvider {
    ActionBarConfig createActionBarConfig(boolean isTablet);
}
