/*
 * Shows the binder held by BinderSession: its display name as a fading-in title, a pluralized
 * member count and a list of members. Without a current binder it falls back to the app name and
 * an empty list, with the count hidden. Tapping a member other than the user resets the creation
 * context to the user and that member, then opens the review screen in a stack activity.
 */
package com.belrazo.binder.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrazo.binder.ResourceUtils;
import com.belrazo.binder.activity.MXStackActivity;
import com.belrazo.binder.contacts.ContactInfo;
import com.belrazo.binder.fragment.BaseFragment;
import com.belrazo.binder.model.Binder;
import com.belrazo.binder.model.BinderCreationContext;
import com.belrazo.binder.model.BinderSession;
import com.belrazo.binder.model.UserModel;
import com.belrazo.binder.util.DisplayUtils;
import com.nqsky.betalk.R;

import java.util.ArrayList;
import java.util.List;

/** The current binder: its name, member count and members. */
public class BinderDetailFragment extends BaseFragment {
    /**
     * Kept as a field because onDestroyView must reach the title to cancel its fade.
     */
    TextView titleView;
    TextView subtitleView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Also stored in the inherited rootView before being returned.
        rootView = inflater.inflate(R.layout.fragment_binder_detail, container, false);
        return rootView;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        // The superclass runs first; the views are then looked up in the view passed in.
        super.a(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.tv_binder_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_binder_subtitle);
        Binder binder = BinderSession.getInstance().getCurrentBinder();
        // With no binder an empty list is used, so the count, visibility and adapter below work
        // without null checks.
        List<ContactInfo> members = binder == null ? new ArrayList<ContactInfo>() : binder.getMembers();
        titleView.setText(binder == null ? l().getString(R.string.app_name) : DisplayUtils.getDisplayName(binder));
        // The plural form is chosen by the count, which is also the format argument: 3 members
        // picks the "other" form filled with 3.
        subtitleView.setText(ResourceUtils.getQuantityString(R.plurals.members, members.size(),
                new Object[]{members.size()}));
        // A binder with no members hides the subtitle instead of showing a zero count.
        subtitleView.setVisibility(members.isEmpty() ? View.GONE : View.VISIBLE);
        ListView memberList = (ListView) view.findViewById(R.id.lv_members);
        memberList.setAdapter(new MemberAdapter(l(), members));
        memberList.setOnItemClickListener(new ItemClickListener(this));
        // Starting fully transparent makes the animation fade the title in from 0 to 1.
        titleView.setAlpha(0f);
        titleView.animate().alpha(1f).setListener(new TitleAnimationListener(this));
    }

    @Override
    public void onDestroyView() {
        // A fade left running would end after this fragment has left its activity.
        titleView.animate().cancel();
        super.onDestroyView();
    }

    /** A tap on another member starts a creation with the user and that member, on the review screen. */
    static void handleItemClick(BinderDetailFragment fragment, AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the list's items to be ContactInfo, as MemberAdapter's are.
        ContactInfo member = (ContactInfo) parent.getItemAtPosition(position);
        // Tapping the user's own row does nothing.
        if (!member.isMyself()) {
            // Reset before the review screen opens, so that screen starts from exactly these two
            // contacts.
            BinderCreationContext.getInstance().reset(UserModel.getInstance().getCurrentUser(), member);
            fragment.a(MXStackActivity.newIntent(fragment.l(), ReviewFragment.class.getName(), null));
        }
    }
}
