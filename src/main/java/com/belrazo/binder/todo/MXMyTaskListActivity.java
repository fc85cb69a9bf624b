/*
 * Shows the task titles of a statically held provider in a plain one-line list, under a bar titled
 * My To Do with a Back button.
 */
package com.belrazo.binder.todo;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.belrazo.binder.widget.ActionBarView;
import com.nqsky.betalk.R;

/** Lists the tasks of the provider set before the activity starts; Back closes it. */
public class MXMyTaskListActivity extends ListActivity implements View.OnClickListener {
    /**
     * Static so it can be set before the activity exists; it must be non-null by onCreate, which
     * calls it at once.
     */
    private static TaskProvider taskProvider;

    public static void setTaskProvider(TaskProvider provider) {
        taskProvider = provider;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tasks);
        ActionBarView actionBar = (ActionBarView) findViewById(R.id.action_bar);
        // reset hides the right button, so only Back can reach onClick below.
        actionBar.reset();
        actionBar.setTitle(R.string.My_To_Do);
        actionBar.setOnButtonClickListener(this);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                taskProvider.getTasks()));
    }

    @Override
    public void onClick(View v) {
        // Any bar click closes the list, since only Back is visible.
        finish();
    }
}
