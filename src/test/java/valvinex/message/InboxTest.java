/*
 * Robolectric tests of the message inbox. JSON messages are pushed through
 * MessageCenter.handleMessage, stored in MessageDatabase, and listed by MessageCenterActivity in a
 * RecyclerView that swaps with an empty view. Each test starts with Singletons.reset, and the
 * empty-inbox and unknown-id tests depend on no earlier messages being present. Views are looked
 * up by resource name through Util.getViewId. Tapping a row either opens MessageDetailActivity or
 * shows a dialog, depending on the message.
 */
package valvinex.message;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the id of the first stored message. Where this id is used, only one message exists,
     * so it is the one just pushed.
     */
    private int push(String json) {
        MessageCenter.get(app).handleMessage(app, json);
        return MessageDatabase.getInstance().getAllMessage().get(0).getId();
    }

    private MessageCenterActivity open(Intent intent) {
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        // Idling lets the activity finish any posted loading before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View view(MessageCenterActivity activity, String name) {
        return activity.findViewById(Util.getViewId(activity, name));
    }

    private static RecyclerView list(MessageCenterActivity activity) {
        return (RecyclerView) view(activity, "msc_center_rv_message");
    }

    private static String titleOf(View row) {
        return ((TextView) row.findViewById(Util.getViewId(row.getContext(), "msc_item_title"))).getText().toString();
    }

    @Test
    public void listsNewestFirstAndTapOpensByKind() {
        // The "old" message has a bare URL body and time 1000. The "new" one has a video link and
        // time 2000, so it must be listed first.
        push("{\"title\":\"old\",\"body\":\"https://example.test/old\",\"time\":1000}");
        push("{\"title\":\"new\",\"body\":\"see the video\",\"link\":\"https://youtu.be/abc\",\"time\":2000}");
        MessageCenterActivity activity = open(null);

        RecyclerView list = list(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("new", titleOf(list.getChildAt(0)));
        assertEquals(View.GONE, view(activity, "msc_center_layout_empty").getVisibility());

        // Row 1 ("old") opens MessageDetailActivity and passes its title as an extra.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("old", started.getStringExtra(MessageDetailActivity.EXTRA_TITLE));

        // Row 0 (the video link) shows a dialog with a video banner. After both taps no message is
        // unread, so opening a message marks it read.
        list(activity).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(Util.getViewId(activity, "msc_video_banner")));
        assertEquals(0, MessageCenter.get(app).countMessage(false));
    }

    @Test
    public void textMessageOpensTheDetailDialog() {
        // A message with plain text and no link opens the detail dialog rather than another
        // screen.
        push("{\"title\":\"hi\",\"body\":\"plain words\"}");
        MessageCenterActivity activity = open(null);

        list(activity).getChildAt(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(Util.getViewId(activity, "msc_dialog_title"));
        assertEquals("hi", title.getText().toString());
    }

    @Test
    public void emptyInboxShowsTheEmptyView() {
        MessageCenterActivity activity = open(null);
        assertEquals(View.VISIBLE, view(activity, "msc_center_layout_empty").getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    @Test
    public void readAllThenRemoveAllAfterAsking() {
        push("{\"title\":\"a\",\"body\":\"x\"}");
        push("{\"title\":\"b\",\"body\":\"y\"}");
        MessageCenterActivity activity = open(null);

        // Read-all marks both messages read without deleting either one.
        view(activity, "msc_read_all").performClick();
        assertEquals(0, MessageCenter.get(app).countMessage(false));
        assertEquals(2, MessageCenter.get(app).countMessage(true));

        // Remove-all first asks for confirmation, and both messages remain until the positive
        // button is pressed.
        view(activity, "msc_remove_all").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals(2, MessageDatabase.getInstance().getAllMessage().size());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion's effects are seen only after idling: the database is empty and the empty
        // view is shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MessageDatabase.getInstance().getAllMessage().isEmpty());
        assertEquals(View.VISIBLE, view(activity, "msc_center_layout_empty").getVisibility());
    }

    @Test
    public void aPushWhileOpenRefreshesTheList() {
        MessageCenterActivity activity = open(null);
        // A push that arrives while the inbox is open refreshes the list once the main looper
        // runs.
        push("{\"title\":\"late\",\"body\":\"x\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list(activity).getChildCount());
        assertEquals(View.GONE, view(activity, "msc_center_layout_empty").getVisibility());
    }

    @Test
    public void openedFromTheNotificationShowsThatMessage() {
        int id = push("{\"title\":\"promo\",\"body\":\"text\"}");
        // The from_noti and msc_id extras make the inbox open that message's dialog directly and
        // mark it read.
        MessageCenterActivity activity = open(new Intent(app, MessageCenterActivity.class)
                .putExtra("from_noti", true).putExtra("msc_id", id));

        TextView title = ShadowDialog.getLatestDialog().findViewById(Util.getViewId(activity, "msc_dialog_title"));
        assertEquals("promo", title.getText().toString());
        assertTrue(MessageDatabase.getInstance().getMessageById(id).isRead());
    }

    @Test
    public void unknownIdFromTheNotificationShowsNoDialog() {
        // Id 42 was never stored, so opening from a notification shows no dialog at all.
        open(new Intent(app, MessageCenterActivity.class).putExtra("from_noti", true).putExtra("msc_id", 42));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
