/*
 * Drives the review step before a binder is created: it shows the topic, cover image, category and
 * invitees held by the BinderCreationContext singleton, and lists existing binders similar to the
 * invitees. On Create it either starts a private chat or starts binder creation, both through
 * MainActivity. Edits come back in through applyTopic, through the two cover pickers whose results
 * arrive in a(int, int, Intent), and through the CategoryObservable update callback. The
 * topicChanged and coverImageChanged flags record those edits and decide which creation path
 * Create takes.
 */
package com.belrazo.binder.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.belrazo.binder.AppConfig;
import com.belrazo.binder.ResourceUtils;
import com.belrazo.binder.activity.MXStackActivity;
import com.belrazo.binder.category.CategoryListFragment;
import com.belrazo.binder.category.CategorySelection;
import com.belrazo.binder.contacts.ContactInfo;
import com.belrazo.binder.fragment.ActionBarConfig;
import com.belrazo.binder.fragment.ActionBarProvider;
import com.belrazo.binder.fragment.BaseFragment;
import com.belrazo.binder.member.BinderPickerFragment;
import com.belrazo.binder.model.Binder;
import com.belrazo.binder.model.BinderCreationContext;
import com.belrazo.binder.model.BinderManager;
import com.belrazo.binder.model.Category;
import com.belrazo.binder.model.CategoryObservable;
import com.belrazo.binder.model.Group;
import com.belrazo.binder.model.InviteeList;
import com.belrazo.binder.model.Team;
import com.belrazo.binder.tabs.MainActivity;
import com.belrazo.binder.util.DialogUtils;
import com.belrazo.binder.util.DisplayUtils;
import com.belrazo.binder.util.ImageUtils;
import com.belrazo.binder.util.NavigationUtils;
import com.belrazo.binder.util.UriUtils;
import com.nqsky.betalk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewFragment extends BaseFragment implements View.OnClickListener, ActionBarProvider, Observer {
    private static Logger log = LoggerFactory.getLogger(ReviewFragment.class);
    private TextView topicText;
    private ImageView coverView;
    private TextView categoryText;
    /**
     * Starts as the app's default cover path, survives recreation under the cover_image_path key,
     * is replaced by each picked image, and is copied into the creation context when a binder is
     * created.
     */
    private String coverImagePath;

    private TextView memberCountText;

    private View membersRow;
    private LinearListView memberList;

    private MemberAdapter memberAdapter;

    /**
     * True only when the last setTopic call changed the label text; an unchanged topic lets Create
     * fall back to a private chat or to an empty stored topic.
     */
    private boolean topicChanged;
    /**
     * Set from the last non-null category received in update; true when that category is not the
     * default one.
     */
    private boolean categoryChanged;

    private LinearListView binderList;

    /**
     * True when the last picked image path differed from the path held before it; a changed cover
     * rules out the private chat path.
     */
    private boolean coverImageChanged;
    /**
     * Read from the fragment arguments under initial_topic; when non-empty it is shown first, it
     * blocks the private chat path, and it keeps Create from clearing the stored topic.
     */
    private String initialTopic;

    // Accessor used by the topic editor's listeners.
    static void applyTopic(ReviewFragment fragment, String topic) {
        fragment.setTopic(topic);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Without saved state the default cover is used; otherwise the path written by e under the
        // same key is restored, and it may be null.
        if (savedInstanceState == null) {
            coverImagePath = AppConfig.getInstance().getDefaultCoverPath();
        } else {
            coverImagePath = savedInstanceState.getString("cover_image_path", null);
        }
        initialTopic = getInitialTopic();
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        // Keeps a picked cover across recreation; the key must match the one read back in
        // a(Bundle).
        outState.putString("cover_image_path", coverImagePath);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_review, container, false);
        return rootView;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Paired with the unregister call in h.
        CategoryObservable.register(this);
        topicText = (TextView) view.findViewById(R.id.tv_topic);
        coverView = (ImageView) view.findViewById(R.id.iv_cover);
        ImageUtils.display(coverView, coverImagePath, false);
        boolean isDirectMeet = BinderCreationContext.getInstance().isDirectMeet();
        String topic = this.initialTopic;
        // The topic falls back in this order: the initial topic, then the meet topic for a direct
        // meet, then the app's default topic. Whichever text is shown becomes the base that
        // setTopic compares against.
        if (TextUtils.isEmpty(topic)) {
            if (isDirectMeet) {
                topic = BinderCreationContext.getInstance().getMeetTopic();
            } else {
                topic = DisplayUtils.getDefaultTopic();
            }
        }
        topicText.setText(topic);
        view.findViewById(R.id.row_topic).setOnClickListener(this);
        view.findViewById(R.id.row_cover_image).setOnClickListener(this);
        view.findViewById(R.id.row_category).setOnClickListener(this);
        categoryText = (TextView) view.findViewById(R.id.tv_category);
        categoryText.setText(DisplayUtils.getDisplayName(BinderCreationContext.getInstance().getCategory()));
        memberCountText = (TextView) view.findViewById(R.id.tv_member_count);

        membersRow = view.findViewById(R.id.row_members);
        memberList = (LinearListView) view.findViewById(R.id.member_list);

        View similarBindersView = view.findViewById(R.id.similar_binders_container);
        // Stays hidden unless a non-empty list of similar binders is found below.
        similarBindersView.setVisibility(View.GONE);

        binderList = (LinearListView) view.findViewById(R.id.binder_list);

        InviteeList invitees = BinderCreationContext.getInstance().getInvitees();
        if (invitees != null) {
            // The plural member label uses the adapter's count, the same count Create later uses
            // to decide on a private chat.
            memberAdapter = new MemberAdapter(l(), invitees.getContacts());
            memberList.setAdapter(memberAdapter);
            memberCountText.setText(ResourceUtils.getQuantityString(
                    R.plurals.members, memberAdapter.getCount(), new Object[]{memberAdapter.getCount()}));

            List<ContactInfo> members = invitees.getContacts();
            if (members != null) {
                List<String> emails = new ArrayList<String>();
                List<String> userIds = new ArrayList<String>();
                List<String> binderIds = new ArrayList<String>();
                // Each invitee goes to one list at most: a group's or team's id goes to binderIds,
                // and a person's email goes to emails if set, otherwise their userId to userIds.
                // People with neither, and null entries, are dropped. For example, a contact with
                // both an email and a userId adds only the email.
                for (ContactInfo m : members) {
                    if (m == null) {
                        continue;
                    } else if (m.isGroup()) {
                        Group group = (Group) m.getSource();
                        binderIds.add(group.getId());
                        continue;
                    } else if (m.isTeam()) {
                        Team team = (Team) m.getSource();
                        binderIds.add(team.getTeamId());
                        continue;
                    }

                    String email = m.getEmail();
                    String userId = m.getUserId();
                    if (!TextUtils.isEmpty(email)) {
                        emails.add(email);
                    } else if (!TextUtils.isEmpty(userId)) {
                        userIds.add(userId);
                    }
                }
                // The result is sorted with BinderSorter before it is handed to the adapter, so
                // rows appear in that order.
                List<Binder> binders = BinderManager.getInstance().findSimilarBinders(emails, userIds, binderIds);
                if (binders != null && !binders.isEmpty()) {
                    similarBindersView.setVisibility(View.VISIBLE);
                    SimilarBinderAdapter binderAdapter = new SimilarBinderAdapter(l());
                    new BinderSorter().sort(binders);
                    binderAdapter.setItems(binders);
                    binderList.setAdapter(binderAdapter);
                }
            }
        }
    }

    @Override
    public void h() {
        // Unregisters before clearing the shared category, and update ignores null in any case.
        CategoryObservable.unregister(this);
        CategoryObservable.getInstance().setCategory(null);
        super.h();
    }

    @Override
    public void update(Observable observable, Object data) {
        // A null category is ignored. categoryText is still null if this arrives before the view
        // setup, so in that case only the context is updated.
        Category category = (Category) data;
        if (category != null) {
            BinderCreationContext.getInstance().setCategory(category);
            if (categoryText != null) {
                categoryText.setText(DisplayUtils.getDisplayName(category));
            }
            categoryChanged = !category.isDefault();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles both action bar text buttons and the three editable rows.
        int id = v.getId();
        if (id == R.id.btn_left_text) {
            NavigationUtils.goBack(l());
        } else if (id == R.id.btn_right_text) {
            onCreateButtonPressed();
        } else if (id == R.id.row_topic) {
            showTopicEditor();
        } else if (id == R.id.row_cover_image) {
            showCoverChoice(v);
        } else if (id == R.id.row_category) {
            onCategoryClicked(v);
        }
    }

    private void onCreateButtonPressed() {
        String topic = topicText.getText().toString();
        // Stays 0 when there are no invitees, which rules out the private chat path.
        int count = 0;
        if (memberAdapter != null) {
            count = memberAdapter.getCount();
        }

        log.debug("createButtonPressed(), count={}", count);

        String email = null;
        String userId = null;
        InviteeList invitees = BinderCreationContext.getInstance().getInvitees();
        if (invitees != null) {
            List<ContactInfo> members = invitees.getContacts();
            // With exactly two entries, the loop keeps the contact that is not a group, a team or
            // the user; if several qualify, the last one wins.
            if (members != null && count == 2) {
                for (ContactInfo m : members) {
                    if (m != null && !m.isGroup() && !m.isTeam() && !m.isMyself()) {
                        email = m.getEmail();
                        userId = m.getUserId();
                    }
                }
            }
        }

        log.debug("createButtonPressed(), email={}", email);
        log.debug("createButtonPressed(), userId={}", userId);
        log.debug("createButtonPressed(), mIsTopicChanged={}", topicChanged);
        log.debug("createButtonPressed(), mIsCoverImgChanged={}", coverImageChanged);
        log.debug("createButtonPressed(), mIsCategoryChanged={}", categoryChanged);

        // A private chat is started only when there is no initial topic, there are exactly two
        // entries, and neither the topic nor the cover was edited; a category change does not
        // block it. For example, the user plus one contact with nothing edited starts a chat with
        // that contact's email and userId.
        if (TextUtils.isEmpty(initialTopic) && count == 2 && !topicChanged && !coverImageChanged) {
            Intent i = new Intent(l(), MainActivity.class);
            i.setAction("com.belrazo.action.CREATE_PRIVATE_CHAT");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With neither an email nor a userId there is no peer to address, so nothing is
            // started and only a log line is written.
            if (!TextUtils.isEmpty(email) || !TextUtils.isEmpty(userId)) {
                i.putExtra("peer_email", email);
                i.putExtra("peer_user_id", userId);
                Category category = BinderCreationContext.getInstance().getCategory();
                if (category != null) {
                    // Only the category's sequence travels with the intent, and only when the
                    // context holds a category.
                    i.putExtra("category_sequence", category.getSequence());
                }
                super.a(i);
            } else {
                log.debug("createButtonPressed(), both email and userId are empty");
            }
        } else {
            // An unedited topic with more than one entry, or an empty label, is not stored. The
            // context topic is cleared to "" unless an initial topic exists, in which case it is
            // left as it was. For example, a count of 3 with an untouched topic stores "", while a
            // count of 1 with the same untouched topic stores the shown text.
            if ((!topicChanged && count > 1) || (TextUtils.isEmpty(topic))) {
                if (TextUtils.isEmpty(initialTopic)) {
                    BinderCreationContext.getInstance().setTopic("");
                }
            } else {
                BinderCreationContext.getInstance().setTopic(topic);
            }
            BinderCreationContext.getInstance().setType(0);
            // The cover path is written even when unchanged, so the context gets the default or
            // restored path when nothing was picked.
            BinderCreationContext.getInstance().setCoverImagePath(coverImagePath);
            Intent i = new Intent(l(), MainActivity.class);
            i.setAction("com.belrazo.action.CREATE_BINDER");
            // Both creation intents target MainActivity with CLEAR_TOP and differ only in action
            // and extras.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            super.a(i);
        }
    }

    private void onCategoryClicked(View v) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        // Copies the context's current category into CategorySelection before the list is shown;
        // the Bundle passed along is empty.
        CategorySelection.getInstance().setCategory(BinderCreationContext.getInstance().getCategory());
        NavigationUtils.showFragment(l(), fragment, args, true);
    }

    @Override
    public ActionBarConfig getActionBarConfig(boolean isBack) {
        return new ReviewActionBarConfig(this);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // 101 and 102 are the request codes used by pickCoverFromPhotos and pickCoverFromBinder;
        // other results and cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == 101 || requestCode == 102)) {
            Uri uri = data.getData();
            log.debug("ReviewFragment", "onActivityResult(), path = " + uri);
            String path = null;
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme != null) {
                    // Content URIs are resolved to a file path through UriUtils; any other scheme,
                    // or no scheme, uses the URI's own path.
                    if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                        path = UriUtils.getPath(ResourceUtils.getAppContext(), uri);
                    } else {
                        path = uri.getPath();
                    }
                } else {
                    path = uri.getPath();
                }
                // The flag compares against the path held before this result, so picking the same
                // path again sets it back to false.
                coverImageChanged = !TextUtils.equals(coverImagePath, path);
                coverImagePath = path;
                // An empty resolved path is still stored but is not displayed, which leaves the
                // previous image in the view.
                if (!TextUtils.isEmpty(coverImagePath)) {
                    ImageUtils.display(coverView, coverImagePath, false);
                }
            }
        }
    }

    private void setTopic(String topic) {
        // Does nothing before the views exist. Otherwise the flag reflects only whether this
        // call's text differs from the label, so setting the same text resets it to false.
        if (topicText != null) {
            topicChanged = !TextUtils.equals(topicText.getText(), topic);
            topicText.setText(topic);
        }
    }

    private void showTopicEditor() {
        // Any fragment already found under the topic_editor tag is handed to the transaction
        // before the new dialog is shown under that same tag.
        final android.support.v4.app.z ft = n().a();
        Fragment prev = n().a("topic_editor");
        if (prev != null) {
            ft.a(prev);
        }
        ft.a((String) null);

        // Create and show the dialog.
        TopicEditDialog newFragment = new TopicEditDialog();
        newFragment.a(this, 0);

        // Supply topic arguments as an argument.
        Bundle args = new Bundle();
        // The label's current text is passed under the topic key, which the dialog reads back with
        // an empty default.
        args.putString("topic", topicText.getText().toString());
        newFragment.g(args);
        newFragment.a(ft, "topic_editor");
    }

    /**
     * Builds the edit dialog: an EditText prefilled from the topic argument with all its text
     * selected, plus Done and Cancel buttons whose listeners receive both the dialog and the
     * EditText.
     */
    public static class TopicEditDialog extends android.support.v4.app.i {

        @Override
        public Dialog c(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(l());
            builder.setTitle(R.string.Edit);
            View view = l().getLayoutInflater().inflate(R.layout.dialog_with_edit, null);
            EditText textView = (EditText) view.findViewById(R.id.editText);
            textView.setText(super.j().getString("topic", ""));
            textView.selectAll();
            builder.setView(view);
            builder.setPositiveButton(R.string.Done, new TopicDoneListener(this, textView));
            builder.setNegativeButton(R.string.Cancel, new TopicCancelListener(this, textView));
            return builder.create();
        }
    }

    private void showCoverChoice(View anchor) {
        // Shows two choices keyed 0 and 1; CoverChoiceListener maps the tapped item's id back to
        // pickCoverFromBinder or pickCoverFromPhotos.
        AlertDialog.Builder builder = new AlertDialog.Builder(l());
        builder.setTitle(R.string.Choose_Cover);
        SparseIntArray items = new SparseIntArray();
        items.put(0, R.string.Choose_from_Binder);
        items.put(1, R.string.Choose_from_Photos);
        ArrayAdapter<String> adapter = DialogUtils.createListAdapter(l(), items);
        builder.setAdapter(adapter, new CoverChoiceListener(this, adapter));
        builder.setNegativeButton(R.string.Cancel, new CancelClickListener(this));
        builder.show();
    }

    final void pickCoverFromBinder() {
        Bundle args = new Bundle();
        // Configures the picker to hide the create and current binder entries and to show pages;
        // the result comes back under request code 102.
        args.putInt("page_choice_mode", 1);
        args.putBoolean("show_create_binder", false);
        args.putBoolean("show_current_binder", false);
        args.putBoolean("show_pages", true);
        NavigationUtils.startFragmentForResult(l(), this, 102, MXStackActivity.class,
                BinderPickerFragment.class.getName(), args);
    }

    final void pickCoverFromPhotos() {
        // Any image type may be picked; the result comes back under request code 101.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        super.a(intent, 101);
    }

    private String getInitialTopic() {
        // Returns null when the fragment has no arguments or the key is missing.
        if (super.j() != null) {
            return super.j().getString("initial_topic", null);
        }
        return null;
    }

}
