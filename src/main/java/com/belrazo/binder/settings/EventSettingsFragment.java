/*
 * Registers this settings screen with the shared event bus while the fragment is started. It also
 * exposes the parent's profile and action handlers as annotated public methods that pass events
 * through unchanged. onProfileRefresh is overridden to do nothing.
 */
package com.belrazo.binder.settings;

import com.event.bus.EventHandler;
import com.belrazo.binder.BusProvider;
import com.belrazo.binder.events.ActionEvent;
import com.belrazo.binder.events.UserProfileEvent;

public class EventSettingsFragment extends SettingsFragment {

    @Override
    public void onStart() {

        super.onStart();

        // Registration starts in onStart and ends in onStop.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {

        super.onStop();

        BusProvider.getInstance().unregister(this);
    }

    /**
     * These annotated overrides are the methods the bus delivers to. Each one hands the event to
     * SettingsFragment's logic without changing it.
     */
    @EventHandler
    @Override
    public void onUserProfileEvent(UserProfileEvent event) {
        super.onUserProfileEvent(event);
    }

    @EventHandler
    @Override
    public void processEvent(ActionEvent event) {
        super.processEvent(event);
    }

    @Override
    public void onProfileRefresh() {
    }
}
