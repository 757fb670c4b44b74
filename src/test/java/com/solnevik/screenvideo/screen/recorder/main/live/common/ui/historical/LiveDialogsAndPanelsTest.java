/*
 * Tests a download dialog and the comment panels of the live screens under Robolectric, driving
 * them through clicks on real views of a set-up Activity. The panels are shown as windows, so
 * show() takes the newest view from the shadow window manager, and the tests read texts and
 * visibilities from it through text(). Each test builds its own panel, so no state passes between
 * them.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.ui.historical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.live.common.ui.dialog.DownloadMessageDialog;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.multicast.model.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveDialogsAndPanelsTest {

    /**
     * A created, started and resumed Activity, used as the context for the dialog and the panel
     * windows and as the place whose started activities the dialog test reads.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void downloadDialogShowsItsMessageAndItsButtonOpensTheLink() {
        DownloadMessageDialog dialog = new DownloadMessageDialog(activity).setLinkData("https://example.com/app", "App");
        dialog.setMessage("Get the app").show();

        assertEquals("Get the app", ((TextView) dialog.findViewById(R.id.download_msg)).getText().toString());
        // The positive button should start an ACTION_VIEW intent for the link given to setLinkData
        // and close the dialog; getNextStartedActivity returns the intent the Activity recorded.
        dialog.findViewById(R.id.durec_dialog_positive).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/app"), opened.getData());
        assertFalse(dialog.isShowing());
    }

    /** Shows the panel and returns its view, the window added last. */
    private View show(CommentPanel panel) {
        panel.show();
        // The shadow keeps added windows in order, so the last one is the panel just shown; an
        // empty list would throw here.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1);
    }

    private static String text(View panelView, int id) {
        return ((TextView) panelView.findViewById(id)).getText().toString();
    }

    @Test
    public void multiPlatformPanelCountsEnabledPlatformsAndKeepsOneChatOn() {
        // Flags 1 and 4 enable two platforms; the clicks below show that 4 is the Twitch flag, and
        // the Facebook icon is hidden because its flag is absent.
        MultiPlatformHistoricalPanel panel = new MultiPlatformHistoricalPanel(activity, new PlatformState(1 | 4));
        List<String> changes = new ArrayList<>();
        panel.setToggleListener((flag, enabled) -> changes.add(flag + "=" + enabled));
        View view = show(panel);
        panel.setYoutubeCount(5);
        panel.setFacebookCount(3);
        panel.setTwitchCount(2);
        assertEquals(View.GONE, view.findViewById(R.id.fb_chat_enable_icon).getVisibility());
        // Only enabled platforms count: 5 from YouTube plus 2 from Twitch gives 7, and Facebook's
        // 3 is left out.
        assertEquals(activity.getString(R.string.durec_live_comment_count, "7"), text(view, R.id.live_comment_counts));

        view.findViewById(R.id.twitch_chat_enable_icon).performClick();
        // Turning Twitch off leaves YouTube as the only chat, so the YouTube tap is refused: the
        // listener sees only 4=false, a toast asks for at least one platform, and the count drops
        // to YouTube's 5.
        view.findViewById(R.id.ytb_chat_enable_icon).performClick();

        assertEquals(List.of("4=false"), changes);
        assertEquals(activity.getString(R.string.durec_select_one_platfrom_at_least), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.durec_live_comment_count, "5"), text(view, R.id.live_comment_counts));
    }

    @Test
    public void multiPlatformPanelArrowsFollowTheCollapsedState() {
        MultiPlatformHistoricalPanel panel = new MultiPlatformHistoricalPanel(activity, new PlatformState(2));
        View view = show(panel);
        // updateArrows(true) shows the icon-and-count container; after onClick flips collapsed to
        // false, updateArrows(false) makes it INVISIBLE, so it keeps its space in the layout.
        panel.updateArrows(true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.enable_icon_and_comment_count_container).getVisibility());

        panel.onClick(view);
        panel.updateArrows(false);
        assertFalse(panel.collapsed);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.enable_icon_and_comment_count_container).getVisibility());
    }

    @Test
    public void singlePlatformPanelShowsItsCountWhileCollapsed() {
        SinglePlatformHistoricalPanel panel = new SinglePlatformHistoricalPanel(activity);
        View view = show(panel);
        panel.setCommentCount(12);
        assertEquals(activity.getString(R.string.durec_live_comment_count, "12"), text(view, R.id.live_comment_counts_horizontal));
        assertEquals(View.VISIBLE, view.findViewById(R.id.live_comment_counts_horizontal).getVisibility());

        // A click on the panel's root toggles it open, which hides the horizontal count; dismiss
        // closes the panel at the end.
        view.performClick();
        assertEquals(View.INVISIBLE, view.findViewById(R.id.live_comment_counts_horizontal).getVisibility());
        panel.dismiss();
    }
}
