/*
 * Feeds pushes into the messaging service as the push library would: a data map whose "data" entry
 * holds the message JSON. A valid push is expected to be stored, posted as a notification on the
 * message-center channel, and announced with one local broadcast. The notification's tap intent
 * opens the detail screen for a URL body and the inbox for plain text. Missing or unparsable data
 * must leave the store, the notifications and the broadcasts untouched. The file also checks that
 * a new token reaches the listener and that the first get of the message center creates its
 * channel.
 */
package valvinex.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushIntakeTest {

    private Application app;
    private MessageCenterService service;
    /**
     * Actions of the local broadcasts caught by the receiver registered in setUp. It starts empty
     * for each test.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MessageCenterService.class);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("MessageCenterService"));
    }

    /**
     * A null argument builds a push with no "data" entry at all, which is a different case from a
     * bad JSON string.
     */
    private void push(String data) {
        Map<String, String> map = new HashMap<>();
        if (data != null) map.put("data", data);
        service.onMessageReceived(new RemoteMessage(map));
        // Idling the main looper runs work the service posted there, so the checks after push see
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted() {
        // Reads the notification posted under the fixed id the tests expect; it gives null if none
        // was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100519);
    }

    @Test
    public void urlPushIsStoredNotifiedAndRefreshesTheInbox() {
        push("{\"title\":\"Sale\",\"body\":\"https://example.test/sale\"}");

        List<Message> stored = MessageDatabase.getInstance().getAllMessage();
        assertEquals(1, stored.size());
        assertEquals("Sale", stored.get(0).getTitle());
        assertEquals(1, MessageCenter.get(app).countMessage(false));

        Notification notification = posted();
        assertEquals("MESSAGE_CENTER", notification.getChannelId());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The tap intent carries a from-notification flag, plus the stored id and title that the
        // detail screen reads.
        assertTrue(opened.getBooleanExtra("from_noti", false));
        assertEquals(stored.get(0).getId(), opened.getIntExtra("msc_id", 0));
        assertEquals("Sale", opened.getStringExtra("msc_title"));
        // Exactly one broadcast is expected for the one stored push.
        assertEquals(Collections.singletonList("MessageCenterService"), broadcasts);
    }

    @Test
    public void textPushOpensTheInbox() {
        push("{\"title\":\"Hello\",\"body\":\"Just text\"}");

        Intent opened = shadowOf(posted().contentIntent).getSavedIntent();
        // A body that is not a URL is expected to open the inbox rather than the detail screen.
        assertEquals(MessageCenterActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void badOrMissingDataStoresNothing() {
        push(null);
        push("not json");

        assertTrue(MessageDatabase.getInstance().getAllMessage().isEmpty());
        // Both pushes are rejected, so nothing is posted under the expected id and no broadcast
        // goes out.
        assertNull(posted());
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void newTokenReachesTheListener() {
        final List<String> tokens = new ArrayList<>();
        // subscribeChannels returns the center, so the listener is set in the same chain.
        MessageCenter.get(app).subscribeChannels("news").setOnNewTokenListener(new MessageCenter.OnNewTokenListener() {
            @Override
            public void onNewToken(String token) {
                tokens.add(token);
            }
        });

        // Calls the service's token callback directly, as the push library would on a new token.
        service.onNewToken("token-1");

        assertEquals(Collections.singletonList("token-1"), tokens);
    }

    @Test
    public void firstGetCreatesTheNotificationChannel() {
        // Only getting the center, with no push, is expected to create the channel with high
        // importance.
        MessageCenter.get(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("MESSAGE_CENTER").getImportance());
    }
}
