/*
 * Template list screen. onCreateView lets a subclass inflate and prepare its layout. onViewCreated
 * builds and fills the adapter, adds a footer, and only then attaches the adapter. List taps are
 * forwarded to onItemClick, and the left text button goes back. showInputDialog asks for text and
 * posts it as an ActionEvent on the shared bus.
 */
package com.belrazo.binder.fragment;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belrazo.binder.BusProvider;
import com.belrazo.binder.events.ActionEvent;
import com.belrazo.binder.list.ListItem;
import com.belrazo.binder.list.ListItemAdapter;
import com.belrazo.binder.util.NavigationUtils;
import com.nqsky.betalk.R;

import java.util.List;

/**
 * List screen built from hooks: the content view, then the adapter filled with the cells, the
 * footer, and the list adapter.
 */
public abstract class BaseListFragment extends ListFragment implements View.OnClickListener {
    protected View rootView;
    /**
     * Must be assigned by createAdapter; onViewCreated uses it straight after.
     */
    protected ListItemAdapter adapter;
    protected boolean headerEnabled;
    protected boolean searchEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ListFragment given its own layout needs a ListView with id android.R.id.list inside it
        // for setListAdapter to work.
        View root = createContentView(inflater, container, savedInstanceState);
        setupView(inflater, root);
        onLayoutInflated(inflater);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If createAdapter leaves the adapter field null, the next line throws.
        createAdapter();
        adapter.setItems(createCells());
        // Footers are added before setListAdapter because older platform ListViews accept footers
        // only before an adapter is set.
        addFooter(LayoutInflater.from(getActivity()));
        setListAdapter(adapter);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    protected void setupView(LayoutInflater inflater, View root) {
    }

    protected void onLayoutInflated(LayoutInflater inflater) {
    }

    protected abstract void createAdapter();

    protected abstract List<ListItem> createCells();

    public void addFooter(LayoutInflater inflater) {
    }

    /** Whether the fragment's title goes to the activity's title. */
    protected boolean showsTitleBar() {
        return true;
    }

    protected void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    protected void setSearchEnabled(boolean enabled) {
        searchEnabled = enabled;
    }

    protected void setTitle(String title) {
        if (showsTitleBar()) {
            getActivity().setTitle(title);
        }
    }

    protected void setTitleRes(int resId) {
        setTitle(getString(resId));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Forwards to onItemClick, which does nothing unless a subclass overrides it.
        onItemClick(l, v, position, id);
    }

    public void onItemClick(ListView parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored here.
        if (v.getId() == R.id.btn_left_text) {
            NavigationUtils.goBack(getActivity());
        }
    }

    /**
     * The positive button posts ActionEvent(actionId) whose args hold the typed text under
     * "textInput", next to the extras.
     */
    protected void showInputDialog(String text, String hint, String title, final int actionId,
            int positiveRes, final Bundle extras) {
        // A new EditText is made for each dialog, prefilled with text and showing hint while
        // empty.
        final EditText input = new EditText(getActivity());
        input.setText(text);
        input.setHint(hint);
        new AlertDialog.Builder(getActivity()).setTitle(title).setView(input)
                .setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // extras is copied, so adding textInput leaves the caller's Bundle
                        // unchanged. Extras {"id":"b1"} with "Notes" typed give
                        // {"id":"b1","textInput":"Notes"}, and an existing textInput key is
                        // overwritten.
                        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
                        args.putString("textInput", input.getText().toString());
                        BusProvider.getInstance().post(new ActionEvent(actionId, args));
                    }
                }).setNegativeButton(R.string.Cancel, null).show();
    }
}
