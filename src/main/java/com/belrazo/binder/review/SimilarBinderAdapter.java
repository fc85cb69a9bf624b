/*
 * Shows the binders found as similar to the invitees, one row each with a cover, a name and an
 * open button. newView inflates the row and stores a SimilarBinderHolder as its tag, and bindView
 * fetches that holder and binds the binder at the given position. On click, the holder sets the
 * bound binder as BinderSession's current binder and starts MainActivity with the open action.
 */
package com.belrazo.binder.review;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrazo.binder.adapter.BaseListAdapter;
import com.belrazo.binder.model.Binder;
import com.belrazo.binder.model.BinderSession;
import com.belrazo.binder.tabs.MainActivity;
import com.belrazo.binder.util.DisplayUtils;
import com.belrazo.binder.util.ImageUtils;
import com.nqsky.betalk.R;

public class SimilarBinderAdapter extends BaseListAdapter<Binder> {

    private class SimilarBinderHolder implements View.OnClickListener {

        private ImageView coverView;
        private TextView nameView;
        private Binder binder;
        private Button openButton;

        public SimilarBinderHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.iv_binder_cover);
            nameView = (TextView) view.findViewById(R.id.tv_binder_name);
            openButton = (Button) view.findViewById(R.id.btn_open);
            openButton.setOnClickListener(this);
        }

        public void bind(Binder binder) {
            // Kept so the click handler acts on the binder last bound to this row, which changes
            // each time bind is called for this view.
            this.binder = binder;
            String url = binder.getCoverUrl();
            ImageUtils.display(coverView, url, false);
            nameView.setText(DisplayUtils.getDisplayName(this.binder));
        }

        @Override
        public void onClick(View v) {
            // The intent carries only the open action and no binder, so the session's current
            // binder is set first.
            BinderSession.getInstance().setCurrentBinder(binder);
            Intent intent = new Intent(SimilarBinderAdapter.this.getContext(), MainActivity.class);
            intent.setAction("com.belrazo.action.OPEN_BINDER");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SimilarBinderAdapter.this.getContext().startActivity(intent);
        }
    }

    public SimilarBinderAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View view, Context context, int position) {
        Binder item = super.getItem(position);
        // Relies on newView having set the holder as the tag; a view created any other way would
        // fail this cast.
        SimilarBinderHolder holder = (SimilarBinderHolder) view.getTag();
        holder.bind(item);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_binder,
                parent, false);
        SimilarBinderHolder holder = new SimilarBinderHolder(view);
        view.setTag(holder);
        return view;
    }

}
