/*
 * Exercises the main tabs activity end to end. The tests cover its empty binder header, opening
 * settings, creating a binder through the review screen, and turning a member tap into a private
 * chat. Each test saves a profile name and clears the session's current binder before launching
 * the activity as the launcher entry. Intents started by one activity are fed into a freshly built
 * stack or main activity, or delivered with newIntent, to follow the flow across screens.
 */
package com.belrazo.binder.tabs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrazo.binder.AppConfig;
import com.belrazo.binder.activity.MXStackActivity;
import com.belrazo.binder.contacts.ContactInfo;
import com.belrazo.binder.model.Binder;
import com.belrazo.binder.model.BinderCreationContext;
import com.belrazo.binder.model.BinderManager;
import com.belrazo.binder.model.BinderSession;
import com.belrazo.binder.model.UserModel;
import com.belrazo.binder.review.ReviewFragment;
import com.belrazo.binder.settings.EventSettingsFragment;
import com.nqsky.betalk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        UserModel.getInstance().saveProfile("Ann", "Lee");
        // Clearing the current binder makes the header start in its no-binder state, with the
        // title Binder and no subtitle.
        BinderSession.getInstance().setCurrentBinder(null);
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view, idles the main looper and returns the activity the click started, or null.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds and starts a stack activity from an intent that some screen started, so the fragment
     * it names can be inspected.
     */
    private Activity stack(Intent intent) {
        return Robolectric.buildActivity(MXStackActivity.class, intent).setup().get();
    }

    private Object top(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void startsOnTheBinderScreenAndOpensSettings() {
        assertEquals("Binder", text(main.get(), R.id.tv_binder_title));
        assertEquals(View.GONE, main.get().findViewById(R.id.tv_binder_subtitle).getVisibility());
        // After one second of looper time, the title must have reached full alpha.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, main.get().findViewById(R.id.tv_binder_title).getAlpha(), 0f);
        // The left title-bar button starts a stack activity whose content is the event settings
        // fragment.
        assertTrue(top(stack(click(main.get(), R.id.btn_left_text))) instanceof EventSettingsFragment);
    }

    @Test
    public void newThenCreateShowsTheNewBinder() {
        // The right button opens the review screen. Its own right button starts the create-binder
        // action, which a new main activity handles by showing a one-member New Binder.
        Activity review = stack(click(main.get(), R.id.btn_right_text));
        assertTrue(top(review) instanceof ReviewFragment);
        Intent create = click(review, R.id.btn_right_text);
        assertEquals("com.belrazo.action.CREATE_BINDER", create.getAction());
        Activity shown = Robolectric.buildActivity(MainActivity.class, create).setup().get();
        assertEquals("New Binder", text(shown, R.id.tv_binder_title));
        assertEquals("1 member", text(shown, R.id.tv_binder_subtitle));
    }

    @Test
    public void memberTapThenCreateShowsThePrivateChat() {
        // A two-member binder with the default cover is made current and opened through the
        // open-binder action, so the title lists both member names.
        BinderCreationContext.getInstance().reset(UserModel.getInstance().getCurrentUser(),
                new ContactInfo(null, "bob@x.io", "Bob", null, false));
        BinderCreationContext.getInstance().setCoverImagePath(AppConfig.getInstance().getDefaultCoverPath());
        Binder opened = BinderManager.getInstance().createBinder(BinderCreationContext.getInstance());
        BinderSession.getInstance().setCurrentBinder(opened);
        main.newIntent(new Intent("com.belrazo.action.OPEN_BINDER"));
        shadowOf(getMainLooper()).idle();
        assertEquals("Ann Lee, Bob", text(main.get(), R.id.tv_binder_title));

        ListView members = (ListView) main.get().findViewById(R.id.lv_members);
        // Tapping row 0, the current user, starts nothing. Tapping row 1, the other member, opens
        // a review that creates a private chat.
        members.performItemClick(null, 0, 0);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        members.performItemClick(null, 1, 1);
        Activity review = stack(shadowOf(main.get()).getNextStartedActivity());
        Intent chat = click(review, R.id.btn_right_text);
        assertEquals("com.belrazo.action.CREATE_PRIVATE_CHAT", chat.getAction());
        // Delivering the chat intent must switch the session to a different binder with two
        // members, still titled by both names.
        main.newIntent(chat);
        shadowOf(getMainLooper()).idle();
        assertNotSame(opened, BinderSession.getInstance().getCurrentBinder());
        assertEquals("Ann Lee, Bob", text(main.get(), R.id.tv_binder_title));
        assertEquals("2 members", text(main.get(), R.id.tv_binder_subtitle));
    }
}
