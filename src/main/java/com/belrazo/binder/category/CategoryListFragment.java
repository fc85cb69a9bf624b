/*
 * Shows every category name in a single-choice list and checks the row of the category held in
 * CategorySelection. A tap publishes the picked category on CategoryObservable and navigates back.
 * The categories field keeps the Category objects in the same order as the names, so a tapped
 * position maps straight back to its Category.
 */
package com.belrazo.binder.category;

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
import com.belrazo.binder.model.Category;
import com.belrazo.binder.model.CategoryObservable;
import com.belrazo.binder.util.NavigationUtils;
import com.belrazo.binder.widget.ActionBarView;
import com.nqsky.betalk.R;

import java.util.ArrayList;
import java.util.List;

/** Lists the categories with the selected one marked; a pick is published and the list closes. */
public class CategoryListFragment extends BaseFragment implements ActionBarProvider, AdapterView.OnItemClickListener {
    private List<Category> categories;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the view in BaseFragment's shared rootView field.
        rootView = inflater.inflate(R.layout.fragment_choice_list, container, false);
        return rootView;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // getCategories builds a fresh list from the string array, so row positions equal the
        // categories' sequences.
        categories = Category.getCategories();
        List<String> names = new ArrayList<String>();
        for (Category c : categories) {
            names.add(c.getName());
        }
        Category current = CategorySelection.getInstance().getCategory();
        ListView list = (ListView) view.findViewById(R.id.lv_choices);
        list.setAdapter(new ArrayAdapter<String>(l(), android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Sequence doubles as row index. A selection with sequence 2 checks the third row; no
        // selection checks the first, the default category.
        list.setItemChecked(current == null ? 0 : current.getSequence(), true);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pick is written to CategoryObservable; CategorySelection, which set the initial
        // check, is left unchanged here.
        CategoryObservable.getInstance().setCategory(categories.get(position));
        NavigationUtils.goBack(l());
    }

    @Override
    public ActionBarConfig getActionBarConfig(boolean isBack) {
        // Only the title is set; the bar was already reset by the host before this runs.
        return new ActionBarConfig() {
            @Override
            public void configure(ActionBarView actionBar) {
                actionBar.setTitle(R.string.Category);
            }
        };
    }
}
