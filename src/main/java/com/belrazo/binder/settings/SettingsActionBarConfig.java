/*
 * Sets up the settings screen's action bar with a Settings title, no left button and a Close text
 * on the right button. It keeps a reference to the fragment that created it.
 */
package com.belrazo.binder.settings;

import com.belrazo.binder.actionbar.ActionBarConfig;
import com.belrazo.binder.widget.ActionBarView;
import com.nqsky.betalk.R;

class SettingsActionBarConfig implements ActionBarConfig {

    final SettingsFragment settingsFragment;

    SettingsActionBarConfig(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void configureActionBar(ActionBarView actionBar) {
        actionBar.setTitle(R.string.Settings);
        actionBar.hideLeftButton();
        actionBar.setRightButtonText(R.string.Close);
    }
}
