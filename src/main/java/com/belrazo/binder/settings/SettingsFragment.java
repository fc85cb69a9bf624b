/*
 * Shows the signed-in user's settings screen: a header with avatar, name, email and phone read
 * from UserModel, a list of action cells, and a footer row. createContentView inflates the layout
 * and footer first. onViewCreated then wires click listeners and fills the header, and createCells
 * builds the rows that UsageAdapter draws. Taps are routed by view id in onClick and by each
 * cell's tag in onItemClick. processEvent and onUserProfileEvent share UserModel's resend-pending
 * flag, so a confirmation email is resent only after a newly entered address is saved.
 */
package com.belrazo.binder.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.belrazo.binder.BinderApp;
import com.belrazo.binder.FeatureConfig;
import com.belrazo.binder.actionbar.ActionBarConfig;
import com.belrazo.binder.actionbar.ActionBarConfigProvider;
import com.belrazo.binder.contacts.ContactUtils;
import com.belrazo.binder.events.ActionEvent;
import com.belrazo.binder.events.UserProfileEvent;
import com.belrazo.binder.fragment.BaseListFragment;
import com.belrazo.binder.list.ListItem;
import com.belrazo.binder.livemeet.LiveMeetUtil;
import com.belrazo.binder.model.UserModel;
import com.belrazo.binder.profile.ProfileEditFragment;
import com.belrazo.binder.profile.ProfileFragment;
import com.belrazo.binder.todo.MXMyTaskListActivity;
import com.belrazo.binder.util.CommonUtils;
import com.belrazo.binder.util.EmailUtils;
import com.belrazo.binder.util.UIUtils;
import com.belrazo.binder.widget.MXAvatarImageView;
import com.nqsky.betalk.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsFragment extends BaseListFragment implements ActionBarConfigProvider, View.OnClickListener {
    public static final String TAG = SettingsFragment.class.getSimpleName();
    protected static Logger logger = LoggerFactory.getLogger(SettingsFragment.class);
    /**
     * Inflated in createContentView, then used by onViewCreated and addFooter, so it must exist
     * before either runs.
     */
    private View copyrightRow;
    private ListItem accountCell;
    /**
     * Header views stay null until onViewCreated looks them up, which is why refreshProfile checks
     * each one.
     */
    private MXAvatarImageView avatarView;
    private TextView nameView;
    private TextView emailView;
    private TextView phoneView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The copyright row is added later as the list footer.
        this.copyrightRow = inflater.inflate(R.layout.row_copyright, null);
        // Stored in rootView because onViewCreated searches this layout rather than its own view
        // argument; attachToRoot is false so the container is not modified here.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createAdapter() {
        // UsageAdapter adds the usage-row view type and custom padding on top of the base list
        // item rows.
        this.adapter = new UsageAdapter(this.getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The avatar, the text container and the resend button all use this fragment as click
        // listener, so their taps arrive in onClick and are told apart by id.
        this.avatarView = (MXAvatarImageView) rootView.findViewById(R.id.iv_avatar);
        this.avatarView.setOnClickListener(this);
        this.nameView = (TextView) rootView.findViewById(R.id.tv_name);
        this.emailView = (TextView) rootView.findViewById(R.id.tv_email);

        this.phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        rootView.findViewById(R.id.text_view_container).setOnClickListener(this);
        rootView.findViewById(R.id.btn_resend_confirmation).setOnClickListener(this);

        // Both footer texts are filled in but then set to GONE, so the footer row is added without
        // showing either text.
        TextView textView = (TextView) copyrightRow.findViewById(R.id.tv_version);
        textView.setText(getVersionText());
        textView.setVisibility(View.GONE);

        textView = (TextView) copyrightRow.findViewById(R.id.tv_copyright);
        textView.setText(getCopyrightText());
        textView.setVisibility(View.GONE);

        // Runs only after all four header views are found, so the first fill of the header has
        // nothing to skip.
        this.refreshProfile();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected boolean showsTitleBar() {
        return false;
    }

    @Override
    protected List<ListItem> createCells() {
        // A new list is built on each call, and its rows depend on the FeatureConfig flags read at
        // that moment.
        List<ListItem> groups = new ArrayList<ListItem>();

        this.addCells(groups);
        return groups;
    }

    private void addCells(List<ListItem> groups) {
        // For example, if the two strings were "My To Do" and "Assigned to me", the title becomes
        // "My To Do (Assigned to me)"; an empty Assigned_to_me string leaves the title unchanged.
        String title = getString(R.string.Assigned_to_me);
        String todoTitle = getString(R.string.My_To_Do);
        if (!TextUtils.isEmpty(title)) {
            todoTitle += " (" + title + ")";
        }

        // Each cell is tagged with the string resource id of its title.
        ListItem todoCell = new ListItem(null, null, todoTitle, null, 4);
        todoCell.setTag(R.string.My_To_Do);
        todoCell.setPaddingRes(R.dimen.profile_cell_padding);
        groups.add(todoCell);

        // With both flags true the list is To Do, Send Feedback, Review, Logout; with both false
        // it is only To Do and Logout.
        boolean allowFeedback = FeatureConfig.getInstance().isFeedbackEnabled();
        boolean allowRateInAppStore = FeatureConfig.getInstance().isAppReviewEnabled();
        if (allowFeedback) {
            String sendFeedbackTitle = getString(R.string.Send_Feedback);
            // The last constructor argument is 2 when the review cell follows this one and 1 when
            // it does not.
            ListItem sendFeedbackCell = new ListItem(null, null, sendFeedbackTitle, null,
                    allowRateInAppStore ? 2 : 1);
            sendFeedbackCell.setTag(R.string.Send_Feedback);
            sendFeedbackCell.setPaddingRes(R.dimen.profile_cell_padding);
            groups.add(sendFeedbackCell);
        }

        if (allowRateInAppStore) {
            String rateTitle = getString(R.string.Review_Belrazo_on_App_Store);
            ListItem rateCell = new ListItem(null, null, rateTitle, null, 1);
            rateCell.setTag(R.string.Review_Belrazo_on_App_Store);
            rateCell.setPaddingRes(R.dimen.profile_cell_padding);
            groups.add(rateCell);
        }

        // Logout is always the last cell. Tapping it goes through showLogoutDialog rather than
        // logging out here.
        String logoutTitle = getString(R.string.Logout);
        ListItem logoutCell = new ListItem(null, null, logoutTitle, null, 4);
        logoutCell.setTextColor(Color.RED);
        logoutCell.setTag(R.string.Logout);
        logoutCell.setPaddingRes(R.dimen.profile_cell_padding);
        groups.add(logoutCell);
    }

    @Override
    protected void setupView(LayoutInflater inflater, View root) {
        super.setupView(inflater, root);
        // The header is shown and search is turned off; the title is set both as text and as a
        // resource id.
        this.setHeaderEnabled(true);
        this.setSearchEnabled(false);
        this.setTitle(this.getString(R.string.Settings));
        this.setTitleRes(R.string.Settings);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayoutInflated(LayoutInflater inflater) {

    }

    @Override
    public void onDestroy() {
        // The list's adapter is cleared before the base class runs its own teardown.
        super.setListAdapter(null);

        super.onDestroy();
    }

    /**
     * Static and built from the application context, so it can be called without a fragment
     * instance. It joins a fixed label, the localized Version word, a fixed version string and a
     * build number that String.format puts in parentheses.
     */
    public static String getVersionText() {
        return "TalkApp " + BinderApp.getAppContext().getString(R.string.Version) + " 3.1"
                + String.format(" (%d)", 151228);
    }

    /**
     * The pieces are joined with no separators between them after the year, so any spacing must
     * come from the string resources themselves.
     */
    public static String getCopyrightText() {
        return BinderApp.getAppContext().getString(R.string.Copyright) + "\u00A92015 "
                + BinderApp.getAppContext().getString(R.string.company_name)
                + BinderApp.getAppContext().getString(R.string.All_rights_reserved);
    }

    @Override
    public void addFooter(LayoutInflater inflater) {
        super.getListView().addFooterView(copyrightRow);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the id picks the action, with the right
        // text button closing the hosting activity through UIUtils.dismiss.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_right_text) {
            UIUtils.dismiss(this.getActivity());
        } else if (id == R.id.btn_resend_confirmation) {
            this.checkEmailAndResend();
        } else if (id == R.id.iv_avatar) {
            this.openProfileView();
        } else if (id == R.id.text_view_container) {
            this.openProfileEditor();
        }
    }

    private void openProfileEditor() {
        // Both profile screens get backStackEnabled=true. The editor is given the current user
        // directly before being pushed, while the profile view is created by class through
        // showFragment under ProfileFragment.TAG.
        Bundle args = new Bundle();
        args.putBoolean("backStackEnabled", true);

        ProfileEditFragment editor = new ProfileEditFragment();
        editor.setUser(UserModel.getInstance().getCurrentUser());
        UIUtils.pushFragment(this.getActivity(), editor, args, true);
    }

    private void openProfileView() {

        Bundle args = new Bundle();
        args.putBoolean("backStackEnabled", true);
        UIUtils.showFragment(this.getActivity(), ProfileFragment.class, args, true,
                ProfileFragment.TAG);
    }

    /**
     * Every other action id is ignored. A missing bundle or an email that fails
     * CommonUtils.isValidEmail is dropped with no message to the user.
     */
    protected void processEvent(ActionEvent event) {
        switch (event.getId()) {
            // Result of the "Enter Email" input dialog.
            case 137: {
                Bundle bundle = event.getArgs();
                if (bundle != null) {
                    String email = bundle.getString("textInput");
                    if (CommonUtils.isValidEmail(email)) {
                        // The flag is set before updateEmail so that it is already in place when
                        // the update's result event reaches onUserProfileEvent.
                        UserModel.getInstance().setResendPending(true);
                        UserModel.getInstance().updateEmail(email);
                    }
                }
                break;
            }
        }
    }

    protected void onUserProfileEvent(UserProfileEvent event) {
        // Type 0 redraws the header. Type 7 consumes the pending flag, resends the email and
        // refreshes accountCell's tag. Type 8 shows an error toast and clears the flag; any other
        // type is ignored.
        switch (event.getType()) {
            case 0:
                this.refreshProfile();
                break;
            case 7:
                // The flag is checked and cleared together, so one entered address leads to at
                // most one resend.
                if (UserModel.getInstance().isResendPending()) {
                    UserModel.getInstance().setResendPending(false);
                    this.resendEmail();
                }
                if (this.accountCell != null) {
                    this.accountCell.setTag(UserModel.getInstance().getEmail());
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 8:
                int error = event.getErrorCode();
                // 409: another account already uses this email address.
                if (error == 409) {
                    UIUtils.showErrorToast(BinderApp.getAppContext(), R.string.There_is_already_an_account_with_this_email_address);
                } else {
                    logger.error("{} onUserProfileEvent, error={}", TAG, event.getErrorMessage());
                    UIUtils.showErrorToast(BinderApp.getAppContext(), R.string.Fail_to_update_Email);
                }

                // Clearing the flag on failure keeps a later type 7 event from sending a resend
                // nobody asked for.
                if (UserModel.getInstance().isResendPending()) {
                    UserModel.getInstance().setResendPending(false);
                }
                break;
        }
    }

    private void refreshProfile() {
        // Every value is read fresh from the UserModel singleton on each call, so the header
        // reflects the model's current state.
        String firstName = UserModel.getInstance().getFirstName();
        String lastName = UserModel.getInstance().getLastName();
        String iconUrl = UserModel.getInstance().getAvatarPath();

        if (avatarView != null) {
            avatarView.setAvatar(iconUrl, ContactUtils.getInitials(firstName, lastName));
        }

        if (nameView != null) {
            nameView.setText(UserModel.getInstance().getDisplayName());
        }

        if (emailView != null) {
            String email = UserModel.getInstance().getEmail();
            emailView.setText(email);
        }

        if (phoneView != null) {
            CharSequence phone = UserModel.getInstance().getPhoneNumber();
            // A null phone number is shown as an empty string.
            phoneView.setText(phone == null ? "" : phone);
        }
    }

    public void onProfileRefresh() {
    }

    /**
     * Static, so any caller holding an Activity can use it. An active meet reported by
     * LiveMeetUtil.checkActiveMeet(true), or a null activity, skips the dialog; otherwise dialog
     * id 1 is requested from the activity.
     */
    public static void showLogoutDialog(Activity activity) {
        boolean skipDialog = LiveMeetUtil.checkActiveMeet(true);
        if (!skipDialog && activity != null) {
            activity.showDialog(1);
        }
    }

    private void checkEmailAndResend() {
        // With no email on file, an input dialog tagged 137 is shown and its result comes back
        // through processEvent; otherwise the resend happens at once.
        if (TextUtils.isEmpty(UserModel.getInstance().getEmail())) {
            super.showInputDialog(null,
                    null, BinderApp.getAppContext()
                            .getString(R.string.Enter_Email),
                    137,
                    R.string.OK,
                    null);
        } else {
            this.resendEmail();
        }
    }

    private void resendEmail() {
        // 10001: the email confirmation is still pending.
        if (UserModel.getInstance().getConfirmationState() == 10001) {
            UIUtils.showToast(BinderApp.getAppContext(), R.string.Email_resent);
        }
    }

    @Override
    public void onItemClick(ListView parent, View view, int position, long id) {
        ListItem cell = (ListItem) parent.getItemAtPosition(position);
        // Rows with no ListItem or no tag, such as the footer, are ignored.
        if (cell == null) {
            return;
        }

        Object tag = cell.getTag();
        if (tag == null) {
            return;
        }

        // Tags are expected to be the Integer string ids set in addCells; any other tag type would
        // throw ClassCastException here.
        int titleId = (Integer) tag;

        if (titleId == R.string.Send_Feedback) {
            this.sendFeedback();
        } else if (titleId == R.string.Review_Belrazo_on_App_Store) {
            this.openAppStore();
        } else if (titleId == R.string.My_To_Do) {
            this.openTasks();
        } else if (titleId == R.string.FAQ) {
            this.openFaq();
        } else if (titleId == R.string.Logout) {
            showLogoutDialog(this.getActivity());
        }

    }

    private void openFaq() {
        URL url = null;
        // If the URL is malformed, the stack trace is printed and url stays null, so nothing
        // opens.
        try {
            url = new URL("http://www.binderapp.example/faq");
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        if (url != null) {
            UIUtils.openUrl(BinderApp.getAppContext(), url);
        }
    }

    private void openTasks() {
        // The task provider is set as static state on the activity class, so it has to be set
        // before the activity starts.
        MXMyTaskListActivity.setTaskProvider(CommonUtils.getTaskProvider());
        UIUtils.startActivity(this.getActivity(), MXMyTaskListActivity.class, null, null, true);
    }

    protected void openAppStore() {

        Uri uri = Uri.parse("market://details?id="
                + BinderApp.getAppContext().getPackageName());
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            this.startActivity(rateIntent);
        } catch (Exception exception) {
            logger.error(TAG, "error - ", exception);
        }
    }

    private void sendFeedback() {
        // Passes the feedback_mailto string and two empty strings to EmailUtils.sendEmail;
        // getActivity() must be non-null here.
        EmailUtils.sendEmail(this.getActivity(), this.getActivity().getString(R.string.feedback_mailto), "", "");
    }

    @Override
    public ActionBarConfig createActionBarConfig(boolean isTablet) {
        // A new config is returned on each call, and isTablet does not change it.
        return new SettingsActionBarConfig(this);
    }
}
