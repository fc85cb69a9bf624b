/*
 * Hosts a single fragment. newIntent packs a fragment class name and its arguments into an Intent,
 * and onCreate turns them into a fragment in R.id.content once. Every back stack change clears the
 * action bar and rebuilds it from the top fragment, using the fragment package's ActionBarProvider
 * before the actionbar package's ActionBarConfigProvider. Bar clicks go to the top fragment when
 * it listens for clicks; otherwise only the left text button acts, by going back. Dialog 1 asks
 * before logging out.
 */
package com.belrazo.binder.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrazo.binder.actionbar.ActionBarConfigProvider;
import com.belrazo.binder.fragment.ActionBarProvider;
import com.belrazo.binder.model.UserModel;
import com.belrazo.binder.tabs.MainActivity;
import com.belrazo.binder.util.NavigationUtils;
import com.belrazo.binder.widget.ActionBarView;
import com.nqsky.betalk.R;

/**
 * Hosts the fragment named by its intent under an action bar that shows the configuration of the
 * fragment on top, and sends the bar's button clicks to that fragment.
 */
public class MXStackActivity extends Activity implements View.OnClickListener,
        FragmentManager.OnBackStackChangedListener {
    private static final String EXTRA_FRAGMENT_CLASS = "fragment_class";
    private static final String EXTRA_FRAGMENT_ARGS = "fragment_args";
    private ActionBarView actionBar;

    /**
     * args may be null; the fragment is then created without arguments.
     */
    public static Intent newIntent(Context context, String fragmentClassName, Bundle args) {
        Intent intent = new Intent(context, MXStackActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClassName);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stack);
        actionBar = (ActionBarView) findViewById(R.id.action_bar);
        actionBar.setOnButtonClickListener(this);
        getFragmentManager().addOnBackStackChangedListener(this);
        // After the activity is recreated, the FragmentManager restores the fragment itself, so
        // adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            // Fragment.instantiate throws at runtime when the class name cannot be found or
            // instantiated.
            Fragment fragment = Fragment.instantiate(this,
                    getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS),
                    getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            getFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
            // Runs the add now, so that getTopFragment in the following onBackStackChanged call
            // finds the fragment.
            getFragmentManager().executePendingTransactions();
        }
        // Called directly because an add that is not put on the back stack fires no back stack
        // change, and the bar still needs its first setup.
        onBackStackChanged();
    }

    private Fragment getTopFragment() {
        return getFragmentManager().findFragmentById(R.id.content);
    }

    @Override
    public void onBackStackChanged() {
        Fragment top = getTopFragment();
        // Clears whatever the previous top fragment set, so no title or button carries over to a
        // fragment that sets less.
        actionBar.reset();
        if (top instanceof ActionBarProvider) {
            ((ActionBarProvider) top).getActionBarConfig(false).configure(actionBar);
        } else if (top instanceof ActionBarConfigProvider) {
            ((ActionBarConfigProvider) top).createActionBarConfig(false).configureActionBar(actionBar);
        }
    }

    @Override
    public void onClick(View v) {
        Fragment top = getTopFragment();
        // A listening fragment takes every click, including the left button, so it must handle
        // going back itself.
        if (top instanceof View.OnClickListener) {
            ((View.OnClickListener) top).onClick(v);
        } else if (v.getId() == R.id.btn_left_text) {
            NavigationUtils.goBack(this);
        }
    }

    /** Dialog 1 confirms the logout; OK logs out and goes back to MainActivity. */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other id is left to the framework's default handling.
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        return new AlertDialog.Builder(this).setMessage(R.string.Logout_confirm)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserModel.getInstance().logout();
                        // CLEAR_TOP finishes any activities above an existing MainActivity in the
                        // task, so the user lands on it without the screens stacked above.
                        startActivity(new Intent(MXStackActivity.this, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                }).setNegativeButton(R.string.Cancel, null).create();
    }
}
