/*
 * Lists the binders by display name. A tap returns the picked binder's cover URL as the result
 * Intent's data, sets RESULT_OK and finishes the activity, so the caller gets it in
 * onActivityResult.
 */
package com.belrazo.binder.member;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrazo.binder.fragment.ActionBarConfig;
import com.belrazo.binder.fragment.ActionBarProvider;
import com.belrazo.binder.fragment.BaseFragment;
import com.belrazo.binder.model.Binder;
import com.belrazo.binder.model.BinderManager;
import com.belrazo.binder.util.DisplayUtils;
import com.belrazo.binder.widget.ActionBarView;
import com.nqsky.betalk.R;

import java.util.ArrayList;
import java.util.List;

/** Lists the binders; the picked one's cover image, if any, is returned as the result's data Uri. */
public class BinderPickerFragment extends BaseFragment implements ActionBarProvider, AdapterView.OnItemClickListener {
    private List<Binder> binders;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choice_list, container, false);
        return rootView;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Copied so that changes to the manager's list cannot shift rows out from under a tap
        // position.
        binders = new ArrayList<Binder>(BinderManager.getInstance().getBinders());
        List<String> names = new ArrayList<String>();
        for (Binder b : binders) {
            // The names are built in the same order as binders, so a row position indexes both.
            names.add(DisplayUtils.getDisplayName(b));
        }
        ListView list = (ListView) view.findViewById(R.id.lv_choices);
        list.setAdapter(new ArrayAdapter<String>(l(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        String cover = binders.get(position).getCoverUrl();
        // A binder without a cover still returns RESULT_OK, but with null data.
        data.setData(cover == null ? null : Uri.parse(cover));
        l().setResult(Activity.RESULT_OK, data);
        l().finish();
    }

    @Override
    public ActionBarConfig getActionBarConfig(boolean isBack) {
        return new ActionBarConfig() {
            @Override
            public void configure(ActionBarView actionBar) {
                actionBar.setTitle(R.string.Choose_from_Binder);
            }
        };
    }
}
