/*
 * Sets up the bar with Settings and New, then, on first creation or when a new intent arrives,
 * acts on the intent's action. A create action makes a binder through BinderManager, from the
 * shared creation context or from the peer extras, and makes it the session's current binder.
 * Every intent then replaces the content with a fresh BinderDetailFragment, which reads that
 * binder. Settings opens the event settings screen; New resets the creation context to the user
 * and opens the review screen.
 */
package com.belrazo.binder.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrazo.binder.activity.MXStackActivity;
import com.belrazo.binder.model.BinderCreationContext;
import com.belrazo.binder.model.BinderManager;
import com.belrazo.binder.model.BinderSession;
import com.belrazo.binder.model.Category;
import com.belrazo.binder.model.UserModel;
import com.belrazo.binder.review.BinderDetailFragment;
import com.belrazo.binder.review.ReviewFragment;
import com.belrazo.binder.settings.EventSettingsFragment;
import com.belrazo.binder.widget.ActionBarView;
import com.nqsky.betalk.R;

/**
 * The launcher: shows the current binder, after creating or opening the one an intent's action
 * asks for. Settings and New are on its bar.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBarView actionBar = (ActionBarView) findViewById(R.id.action_bar);
        actionBar.setLeftButtonText(R.string.Settings);
        actionBar.setRightButtonText(R.string.New);
        actionBar.setOnButtonClickListener(this);
        // Skipped on recreation so a restored activity does not create the binder a second time
        // and keeps its restored fragment.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this intent from now on, not the one that first launched the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /** OPEN_BINDER shows the session's current binder as it is. */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.belrazo.action.CREATE_BINDER".equals(action)) {
            // Uses whatever the shared creation context holds at this moment, so it must be filled
            // before this action is sent.
            BinderSession.getInstance().setCurrentBinder(
                    BinderManager.getInstance().createBinder(BinderCreationContext.getInstance()));
        } else if ("com.belrazo.action.CREATE_PRIVATE_CHAT".equals(action)) {
            // A missing category_sequence extra reads as 0; missing peer extras arrive as null.
            BinderSession.getInstance().setCurrentBinder(BinderManager.getInstance().createPrivateChat(
                    intent.getStringExtra("peer_email"), intent.getStringExtra("peer_user_id"),
                    Category.fromSequence(intent.getIntExtra("category_sequence", 0))));
        }
        // Runs for every intent, with or without an action; commitAllowingStateLoss lets this run
        // from onNewIntent after state has been saved.
        getFragmentManager().beginTransaction().replace(R.id.content, new BinderDetailFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Both bar buttons share this listener, so the clicked view's id tells them apart.
        if (v.getId() == R.id.btn_left_text) {
            startActivity(MXStackActivity.newIntent(this, EventSettingsFragment.class.getName(), null));
        } else if (v.getId() == R.id.btn_right_text) {
            // Reset with the user alone, unlike a member tap, so the new binder starts from just
            // the user.
            BinderCreationContext.getInstance().reset(UserModel.getInstance().getCurrentUser());
            startActivity(MXStackActivity.newIntent(this, ReviewFragment.class.getName(), null));
        }
    }
}
