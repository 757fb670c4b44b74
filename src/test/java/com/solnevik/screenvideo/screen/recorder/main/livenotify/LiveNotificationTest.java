/*
 * Checks the live-stream notification, id 2, which appears once a live status source reports a
 * start and whose buttons act on the live. It reuses buttons() and send() from
 * RecordNotificationTest to read the button row in display order and to deliver a tapped button's
 * broadcast to its manifest receiver. LiveManager state is static, so closeLive() releases it
 * after each test and turns comments back on.
 */
package com.solnevik.screenvideo.screen.recorder.main.livenotify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.live.common.LiveManager;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.toolbox.ToolboxWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solnevik.screenvideo.screen.recorder.main.notification.RecordNotificationTest.buttons;
import static com.solnevik.screenvideo.screen.recorder.main.notification.RecordNotificationTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Notification posted() {
        // Null while no notification with id 2 is posted, which the start and stop checks rely on.
        return shadowOf(manager).getNotification(2);
    }

    private List<String> buttonsShown() {
        return new ArrayList<>(buttons(posted().contentView, R.id.durec_noti_buttons).keySet());
    }

    private void tap(String button) throws Exception {
        send(buttons(posted().contentView, R.id.durec_noti_buttons).get(button));
    }

    @After
    public void closeLive() {
        // Release ends the live a test created; the comment flag is reset separately because the
        // first test turns it off through the comment button.
        LiveManager.release(app);
        LiveManager.getLiveInfo().setCommentEnabled(true);
    }

    @Test
    public void aRunningLiveIsNotifiedAndItsButtonsActOnTheLive() throws Exception {
        LiveManager.getController(LiveManager.LivePlatform.TWITCH);
        // Creating a controller alone posts nothing; the notification comes only with
        // notifyLiveStart.
        assertNull(posted());
        LiveManager.getStatusSource().notifyLiveStart();
        assertEquals("com.solnevik.screenvideo.recnoroot.LiveNotification", posted().getChannelId());
        assertEquals(Arrays.asList("stop", "pause", "comment", "toolsbox"), buttonsShown());

        // Pause and resume swap the second button, so the row reads pause again after the round
        // trip.
        tap("pause");
        assertEquals(Arrays.asList("stop", "resume", "comment", "toolsbox"), buttonsShown());
        tap("resume");
        assertEquals(Arrays.asList("stop", "pause", "comment", "toolsbox"), buttonsShown());
        tap("comment");
        assertFalse(LiveManager.getLiveInfo().isCommentEnabled());
        tap("toolsbox");
        assertEquals(ToolboxWindow.STATE_SHOWING, ToolboxWindow.getInstance(app).getState());
        // Stop removes the notification and leaves LiveManager with no status source.
        tap("stop");
        assertNull(posted());
        assertNull(LiveManager.getStatusSource());
    }

    @Test
    public void aTamagoLiveHasNoCommentButtonAndAStoppedLiveNoPauseButton() {
        LiveManager.getController(LiveManager.LivePlatform.TAMAGO);
        LiveManager.getStatusSource().notifyLiveStart();
        // The Tamago live lists no comment button, and after notifyLiveStop the pause button goes
        // too.
        assertEquals(Arrays.asList("stop", "pause", "toolsbox"), buttonsShown());
        LiveManager.getStatusSource().notifyLiveStop();
        assertEquals(Arrays.asList("stop", "toolsbox"), buttonsShown());
    }
}
