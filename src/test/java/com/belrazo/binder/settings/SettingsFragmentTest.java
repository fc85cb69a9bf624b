/*
 * Checks the settings screen hosted in a stack activity. The tests cover the header name, phone
 * and email, the fixed list of cells and its footer, and what each cell, button and bus event
 * does. Every test starts logged out, with a saved first and last name and no binders, because the
 * user model and binder manager are shared singletons. Cells are found by their string-resource
 * tag rather than by position. Each click idles the main looper, so dialogs, toasts and started
 * activities are in place before the asserts.
 */
package com.belrazo.binder.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belrazo.binder.BusProvider;
import com.belrazo.binder.activity.MXStackActivity;
import com.belrazo.binder.events.ActionEvent;
import com.belrazo.binder.events.UserProfileEvent;
import com.belrazo.binder.list.ListItem;
import com.belrazo.binder.model.BinderManager;
import com.belrazo.binder.model.UserModel;
import com.belrazo.binder.profile.ProfileEditFragment;
import com.belrazo.binder.profile.ProfileFragment;
import com.belrazo.binder.todo.MXMyTaskListActivity;
import com.belrazo.mxvideo.MXAVProvider;
import com.nqsky.betalk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserModel user = UserModel.getInstance();
    private ActivityController<MXStackActivity> controller;
    private MXStackActivity activity;
    private SettingsFragment fragment;

    @Before
    public void setUp() {
        // Clearing binders and logging out first keeps state left by other tests out of the header
        // and lists.
        BinderManager.getInstance().getBinders().clear();
        user.logout();
        user.saveProfile("Ann", "Lee");
        controller = Robolectric.buildActivity(MXStackActivity.class,
                MXStackActivity.newIntent(app, EventSettingsFragment.class.getName(), null)).setup();
        activity = controller.get();
        // The stack activity is built with EventSettingsFragment, and the cast shows it is a
        // SettingsFragment held in the content container.
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content);
    }

    @After
    public void tearDown() {
        // Moves the activity out of the resumed state before the shared binder list is cleared for
        // the next test.
        controller.pause().stop();
        BinderManager.getInstance().getBinders().clear();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListItem cell(int i) {
        return (ListItem) fragment.getListAdapter().getItem(i);
    }

    /**
     * Scans every adapter row and clicks the one whose tag equals the string resource id. An
     * absent tag clicks nothing but still idles.
     */
    private void clickCell(int tag) {
        for (int i = 0; i < fragment.getListAdapter().getCount(); i++) {
            if (cell(i).getTag().equals(tag)) {
                fragment.getListView().performItemClick(null, i, i);
            }
        }
        idle();
    }

    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderCellsByFlagsAndFooter() {
        assertEquals("Ann Lee", text(R.id.tv_name));
        assertEquals("", text(R.id.tv_phone));
        // The expected cells in order, identified by string resource id, each paired with the type
        // value at the same index below.
        int[] tags = {R.string.My_To_Do, R.string.Send_Feedback, R.string.Review_Belrazo_on_App_Store,
            R.string.Logout};
        int[] types = {4, 2, 1, 4};
        assertEquals(tags.length, fragment.getListAdapter().getCount());
        for (int i = 0; i < tags.length; i++) {
            assertEquals(tags[i], cell(i).getTag());
            assertEquals(types[i], cell(i).getType());
        }
        assertEquals("My To-Do (Assigned to me)", cell(0).getTitle());
        // The last cell, logout, is drawn in red.
        assertEquals(Color.RED, cell(3).getTextColor());
        assertEquals(1, fragment.getListView().getFooterViewsCount());
        assertEquals("TalkApp Version 3.1 (151228)", SettingsFragment.getVersionText());
    }

    @Test
    public void myToDoOpensTaskList() {
        clickCell(R.string.My_To_Do);
        // The to-do cell starts the task list activity; built from that intent with no binders,
        // its list is empty.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MXMyTaskListActivity.class.getName(), next.getComponent().getClassName());
        MXMyTaskListActivity tasks = Robolectric.buildActivity(MXMyTaskListActivity.class, next).setup().get();
        assertEquals(0, tasks.getListAdapter().getCount());
    }

    @Test
    public void feedbackMailsAndReviewWithoutStoreDoesNothing() {
        clickCell(R.string.Send_Feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.feedback_mailto), mail.getDataString());
        // From here Robolectric only starts activities it can resolve. With nothing to handle the
        // review link, that cell must start nothing.
        shadowOf(app).checkActivities(true);
        clickCell(R.string.Review_Belrazo_on_App_Store);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutAsksUnlessInMeet() throws Exception {
        // A live AV provider instance counts as a meeting in progress, so logout shows a toast
        // instead of the confirm dialog.
        MXAVProvider.createInst(activity, null, null);
        try {
            clickCell(R.string.Logout);
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(app.getString(R.string.Meeting_in_progress), ShadowToast.getTextOfLatestToast());
        } finally {
            // Released in finally so the instance cannot leak into the second half of this test or
            // into other tests.
            MXAVProvider.releaseInst();
        }
        // With no provider the confirm dialog appears. Accepting it clears the saved first name
        // and finishes the activity.
        clickCell(R.string.Logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", user.getFirstName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeFinishes() {
        // Finishing happens within the click itself, so no looper idle is needed before the check.
        activity.findViewById(R.id.btn_right_text).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void avatarOpensProfileAndNameBlockEditsIt() {
        // The avatar adds the profile fragment under its tag, while the name block replaces the
        // content with the profile editor.
        click(R.id.iv_avatar);
        assertTrue(activity.getFragmentManager().findFragmentByTag(ProfileFragment.TAG).isAdded());
        click(R.id.text_view_container);
        ProfileEditFragment editor =
                (ProfileEditFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        ((EditText) editor.getView().findViewById(R.id.et_first_name)).setText("Bob");
        // Saving removes the editor, and the header must show the edited first name with the
        // unchanged last name.
        editor.getView().findViewById(R.id.btn_save).performClick();
        idle();
        assertFalse(editor.isAdded());
        assertEquals("Bob Lee", text(R.id.tv_name));
    }

    @Test
    public void resendAfterARestartAsksForEmailStoresShowsItAndResends() {
        // Running the activity through a full restart first checks that the resend button still
        // works after the screen comes back.
        controller.pause().stop().restart().resume();
        click(R.id.btn_resend_confirmation);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("ann@example.com");
        // Confirming stores the email in the user model and shows it in the header. It also toasts
        // the resent message and clears the pending-resend flag.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("ann@example.com", text(R.id.tv_email));
        assertEquals(app.getString(R.string.Email_resent), ShadowToast.getTextOfLatestToast());
        assertFalse(user.isResendPending());
    }

    @Test
    public void action137DropsInvalidEmailAndRejectsAKnownOne() {
        // A private chat with this email makes it an existing address, so action 137 carrying it
        // must be refused.
        BinderManager.getInstance().createPrivateChat("bob@example.com", "u2", null);
        Bundle args = new Bundle();
        args.putString("textInput", "not an email");
        // Text that is not an email is dropped silently, with no toast.
        BusProvider.getInstance().post(new ActionEvent(137, args));
        assertNull(ShadowToast.getTextOfLatestToast());
        args.putString("textInput", "bob@example.com");
        BusProvider.getInstance().post(new ActionEvent(137, args));
        // The existing email is not stored, the already-an-account toast appears, and the pending
        // flag stays off.
        assertEquals("", user.getEmail());
        assertEquals(app.getString(R.string.There_is_already_an_account_with_this_email_address),
                ShadowToast.getTextOfLatestToast());
        assertFalse(user.isResendPending());
    }

    @Test
    public void profileEvents() {
        // Pending resend is set so that the failure event below must clear it.
        user.setResendPending(true);
        // This profile event produces the email-update failure toast and resets the pending flag.
        BusProvider.getInstance().post(new UserProfileEvent(8, 500, "down"));
        assertEquals(app.getString(R.string.Fail_to_update_Email), ShadowToast.getTextOfLatestToast());
        assertFalse(user.isResendPending());
        // Updating the email directly raises no new toast, so the failure text is still the
        // latest; the resend button then toasts the resent message.
        user.updateEmail("ann@example.com");
        assertEquals(app.getString(R.string.Fail_to_update_Email), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_resend_confirmation);
        assertEquals(app.getString(R.string.Email_resent), ShadowToast.getTextOfLatestToast());
    }
}
