/*
 * Drives the binder review screen under Robolectric through a stack activity. The tests check its
 * topic, category, member count, similar-binder list and cover choice, and which create or open
 * intent it starts. Every test fills the shared creation-context singleton first, because the
 * screen reads its members and topic from there when it opens. The helpers build binders through
 * that same context, so a test must reset it after making binders and before calling open. Clicks
 * go through tap, which runs the main looper so posted work and dialogs settle before the asserts.
 */
package com.belrazo.binder.review;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrazo.binder.AppConfig;
import com.belrazo.binder.activity.MXStackActivity;
import com.belrazo.binder.contacts.ContactInfo;
import com.belrazo.binder.model.Binder;
import com.belrazo.binder.model.BinderCreationContext;
import com.belrazo.binder.model.BinderManager;
import com.belrazo.binder.model.BinderSession;
import com.belrazo.binder.model.Group;
import com.belrazo.binder.model.UserModel;
import com.belrazo.binder.model.board.BoardAccessType;
import com.nqsky.betalk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ReviewFragmentTest {
    /**
     * Shared singleton: the binder helper and the screen both read and overwrite it, so whatever
     * it holds at open time is what the review shows.
     */
    private final BinderCreationContext ctx = BinderCreationContext.getInstance();
    private ContactInfo me;
    private Activity review;

    @Before
    public void setUp() {
        // The current user is fetched for each test so that every member list can start with it.
        me = UserModel.getInstance().getCurrentUser();
    }

    /**
     * Builds a contact with no group whose email is derived from the name, so the private-chat
     * test can match the peer email.
     */
    private static ContactInfo person(String name) {
        return new ContactInfo(null, name + "@x.io", name, null, false);
    }

    /**
     * Creates the binder through the shared context, which leaves that context holding these
     * people, this topic and this cover; callers reset it before opening the review.
     */
    private Binder binder(String name, String cover, ContactInfo... people) {
        ctx.reset(people);
        ctx.setTopic(name);
        ctx.setCoverImagePath(cover);
        return BinderManager.getInstance().createBinder(ctx);
    }

    /**
     * Creates and starts a stack activity hosting the review fragment with the given arguments; a
     * null bundle means no initial topic. Each call replaces the activity that the other helpers
     * read.
     */
    private void open(Bundle args) {
        review = Robolectric.buildActivity(MXStackActivity.class, MXStackActivity.newIntent(
                RuntimeEnvironment.getApplication(), ReviewFragment.class.getName(), args)).setup().get();
    }

    private String text(int id) {
        return ((TextView) review.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click lets the handler and dialog work posted by the click
     * finish before the test checks the screen.
     */
    private void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Presses the right title-bar button and returns the activity intent it started, or null when
     * none was started.
     */
    private Intent create() {
        tap(review.findViewById(R.id.btn_right_text));
        return shadowOf(review).getNextStartedActivity();
    }

    @Test
    public void showsTheReviewWithSimilarBindersSortedAndOpensOne() {
        ContactInfo bob = person("bob1");
        ContactInfo dan = person("dan1");
        String cover = "file:///android_asset/images/default_cover.png";
        // Zed, Beta and Alpha share exactly the user and the second contact. Dans pairs the user
        // with the third contact, and Other has all three.
        binder("Zed", cover, me, bob);
        Binder beta = binder("Beta", cover, me, bob);
        binder("Alpha", cover, me, bob).setAccess(BoardAccessType.BOARD_MEMBER, false, false);
        Binder dans = binder("Dans", cover, me, dan);
        binder("Other", cover, me, bob, dan);
        // Beta's access is changed after creation. The expected order below places it last, after
        // Alpha, Dans and Zed in alphabetical order.
        beta.setAccess(null, true, true);
        // The review members are the user, the second contact and a group contact pointing at
        // Dans, which gives the three-member count; Other is not expected in the list.
        ctx.reset(me, bob, new ContactInfo(new Group(dans.getId()), "Dan's group"));
        // No topic was set after the reset, so the expected title is the New Binder text.
        open(null);
        assertEquals("New Binder", text(R.id.tv_topic));
        assertEquals("General", text(R.id.tv_category));
        assertEquals("3 members", text(R.id.tv_member_count));
        ViewGroup list = (ViewGroup) review.findViewById(R.id.binder_list);
        String names = "";
        // Collects each row's name with a trailing semicolon, so that order and count are both
        // checked by one string comparison.
        for (int i = 0; i < list.getChildCount(); i++) {
            names += ((TextView) list.getChildAt(i).findViewById(R.id.tv_binder_name)).getText() + ";";
        }
        assertEquals("Alpha;Dans;Zed;Beta;", names);
        // Row index 3 is Beta in that order. Opening it must make Beta the session's current
        // binder and start the open-binder action.
        tap(list.getChildAt(3).findViewById(R.id.btn_open));
        assertSame(beta, BinderSession.getInstance().getCurrentBinder());
        assertEquals("com.belrazo.action.OPEN_BINDER", shadowOf(review).getNextStartedActivity().getAction());
    }

    @Test
    public void topicIsTheInitialTopicElseTheMeetTopic() {
        // Without an initial_topic argument, the meet topic set on the context is shown. The
        // second open passes one, and it wins over the meet topic.
        ctx.reset(me);
        ctx.setMeetTopic("Standup");
        open(null);
        assertEquals("Standup", text(R.id.tv_topic));
        Bundle args = new Bundle();
        args.putString("initial_topic", "Trip");
        open(args);
        assertEquals("Trip", text(R.id.tv_topic));
    }

    /**
     * Opens the topic dialog and checks that its field starts with the topic currently shown. It
     * then types the new text without confirming, so the caller chooses which button to press.
     */
    private AlertDialog editTopic(String topic) {
        tap(review.findViewById(R.id.row_topic));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = (EditText) dialog.findViewById(R.id.editText);
        assertEquals(text(R.id.tv_topic), edit.getText().toString());
        edit.setText(topic);
        return dialog;
    }

    @Test
    public void editedTopicIsSetAndMakesABinder() {
        ctx.reset(me, person("eve"));
        open(null);
        // The positive button applies the typed topic; the later negative press must leave it
        // unchanged.
        tap(editTopic("Ski").getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Ski", text(R.id.tv_topic));
        tap(editTopic("Golf").getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Ski", text(R.id.tv_topic));
        // Two members produce a regular binder here, and the confirmed topic must have been
        // written back into the shared context.
        assertEquals("com.belrazo.action.CREATE_BINDER", create().getAction());
        assertEquals("Ski", ctx.getTopic());
    }

    @Test
    public void pickedCategoryShowsAndWithTheDefaultCoverKeepsThePrivateChat() {
        // This binder's cover is the app's default cover path; picking it below gives the review
        // that same cover.
        Binder plain = binder("Plain", AppConfig.getInstance().getDefaultCoverPath(), me);
        ctx.reset(me, person("fay"));
        open(null);
        pickCoverOf(plain);
        tap(review.findViewById(R.id.row_category));
        ListView list = (ListView) review.findViewById(R.id.lv_choices);
        // The category list opens with the first entry checked. Clicking position 2 closes the
        // list, which is why its view is gone afterwards, and shows Family.
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(null, 2, 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(null, review.findViewById(R.id.lv_choices));
        assertEquals("Family", text(R.id.tv_category));
        // With two members and the default cover, the screen starts a private chat instead of a
        // binder. The intent carries the other contact's email and the chosen category position 2.
        Intent chat = create();
        assertEquals("com.belrazo.action.CREATE_PRIVATE_CHAT", chat.getAction());
        assertEquals("fay@x.io", chat.getStringExtra("peer_email"));
        assertEquals(2, chat.getIntExtra("category_sequence", 0));
    }

    @Test
    public void moreMembersMakeABinderWithoutTopicAndBackCloses() {
        // Three members give a regular binder. With no topic typed, the context topic stays empty
        // rather than taking the shown default title.
        ctx.reset(me, person("gus"), person("hal"));
        open(null);
        assertEquals("com.belrazo.action.CREATE_BINDER", create().getAction());
        assertEquals("", ctx.getTopic());
        // The left title-bar button closes the review by finishing its activity.
        tap(review.findViewById(R.id.btn_left_text));
        assertTrue(review.isFinishing());
    }

    /**
     * Writes a PNG two pixels high into the app cache. Only its width matters, since coverWidth
     * reads it back to tell which image became the cover.
     */
    private static File png(String name, int width) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private int coverWidth() {
        return ((BitmapDrawable) ((ImageView) review.findViewById(R.id.iv_cover)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Taps the cover row, picks the given item of the dialog that appears and returns the activity
     * started for a result. As the asserts check, item 0 leads to the binder picker with request
     * code 102 and item 1 to the photo picker with 101.
     */
    private IntentForResult chooseCover(int row) {
        tap(review.findViewById(R.id.row_cover_image));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        shadowOf(getMainLooper()).idle();
        return shadowOf(review).getNextStartedActivityForResult();
    }

    @Test
    public void coverComesFromPhotosOrFromABinder() throws Exception {
        File photo = png("photo.png", 3);
        final File page = png("page.png", 5);
        Uri content = Uri.parse("content://photos/7");
        // The fake cursor answers the query for the content URI with page.png's path for any
        // column, so a cover given as that URI loads the 5-pixel image; close is overridden to do
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(content, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return page.getPath();
            }

            @Override
            public void close() {
            }
        });
        Binder pic = binder("Pic", content.toString(), me);
        ctx.reset(me);
        open(null);
        // Before any choice, the cover bitmap is expected to be 64 pixels wide, unlike both test
        // images.
        assertEquals(64, coverWidth());

        IntentForResult photos = chooseCover(1);
        assertEquals(Intent.ACTION_PICK, photos.intent.getAction());
        assertEquals(101, photos.requestCode);
        // Returning a file URI from the photo picker must load photo.png, hence width 3.
        shadowOf(review).receiveResult(photos.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(3, coverWidth());

        // Choosing Pic from the binder picker resolves its content URI through the fake cursor,
        // giving width 5.
        pickCoverOf(pic);
        assertEquals(5, coverWidth());
    }

    /**
     * Runs the binder picker as its own activity and clicks the row at the binder's position in
     * the manager's list. It then hands the picker's result code and intent back to the review as
     * its activity result.
     */
    private void pickCoverOf(Binder binder) {
        IntentForResult binders = chooseCover(0);
        assertEquals(102, binders.requestCode);
        Activity picker = Robolectric.buildActivity(MXStackActivity.class, binders.intent).setup().get();
        ((ListView) picker.findViewById(R.id.lv_choices)).performItemClick(null,
                BinderManager.getInstance().getBinders().indexOf(binder), 0);
        assertTrue(picker.isFinishing());
        shadowOf(review).receiveResult(binders.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }
}
