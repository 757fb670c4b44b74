/*
 * Exercises the detail and video dialogs on a plain Robolectric activity. Setup plugs in an
 * analytics hook and an image loader that both append to one event list. Each test can then check
 * the order in which the dialog loaded its icon and reported clicks. The tests look up views of
 * the latest shown dialog by resource name, press its button, and read the intent the activity was
 * asked to start.
 */
package valvinex.message;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogsTest {

    private Activity activity;
    /**
     * Shared by both hooks. Entries keep call order, for example the icon load before the
     * button-click event.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every analytics method records only its tag, so the assertions compare plain tag
        // strings.
        MessageCenter.get(activity).setMessageAnalytics(new MessageAnalytics() {
            public void trackMessageReceived(String tag) { events.add(tag); }
            public void trackMessageFirstOpened(String tag) { events.add(tag); }
            public void trackNotificationOpened(String tag) { events.add(tag); }
            public void trackDialogButtonClick(String tag) { events.add(tag); }
            public void trackVideoClick(String tag) { events.add(tag); }
        }).setImageLoader(new MessageImageLoader() {
            @Override
            public void inflateIcon(ImageView icon, String url) {
                events.add("icon " + url);
            }
        });
    }

    /**
     * Sets only these four fields and leaves the rest at their defaults. A null link or icon
     * exercises the dialogs' fallbacks.
     */
    private static Message message(String title, String body, String link, String icon) {
        Message message = new Message();
        message.setTitle(title);
        message.setBody(body);
        message.setDeepLink(link);
        message.setIcon(icon);
        return message;
    }

    /**
     * Resolves the id by name and searches the most recently shown dialog, so it only works after
     * show().
     */
    private TextView text(String name) {
        return ShadowDialog.getLatestDialog().findViewById(Util.getViewId(activity, name));
    }

    @Test
    public void detailDialogOpensTheFirstLinkOfTheBody() {
        new MessageDetailDialog(activity, message("T", "see https://a.test/x and https://b.test", null, "https://img.test/i.png")).show();

        assertEquals("T", text("msc_dialog_title").getText().toString());
        assertEquals("Open", text("msc_dialog_cta").getText().toString());
        text("msc_dialog_cta").performClick();

        // Clicking the button is expected to dismiss the dialog as well as start the link.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://a.test/x", shadowOf(activity).getNextStartedActivity().getDataString());
        // Expected order: the icon is loaded when the dialog is shown, then the click is tracked.
        // No received or opened events appear.
        assertEquals("[icon https://img.test/i.png, MSC_DIALOG_BUTTON_CLICK]", events.toString());
    }

    @Test
    public void aClassNameDeepLinkStartsThatScreen() {
        // A deep link naming a class is expected to start that activity by component, not as a URL
        // to view.
        new MessageDetailDialog(activity, message("T", "body", "valvinex.message.demo.FunctionActivity", null)).show();
        text("msc_dialog_cta").performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("valvinex.message.demo.FunctionActivity", started.getComponent().getClassName());
    }

    @Test
    public void withoutAnyLinkTheButtonIsHidden() {
        new MessageDetailDialog(activity, message("T", "no links here", null, null)).show();
        // With no deep link and no URL in the body, the call-to-action is expected to be GONE.
        assertEquals(android.view.View.GONE, text("msc_dialog_cta").getVisibility());
    }

    @Test
    public void videoDialogOpensItsYoutubeLink() {
        new MessageVideoDialog(activity, message("Clip", "", "https://www.youtube.com/watch?v=abc", null)).show();
        assertEquals("Clip", text("msc_video_title").getText().toString());

        text("msc_video_cta").performClick();

        assertEquals("https://www.youtube.com/watch?v=abc", shadowOf(activity).getNextStartedActivity().getDataString());
        // Only the video click is recorded here. There is no icon event, since the icon is null.
        assertEquals("[MSC_VIDEO_CLICK]", events.toString());
    }
}
