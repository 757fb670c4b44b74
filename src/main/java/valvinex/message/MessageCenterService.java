/*
 * Receives Firebase messaging callbacks and passes them to MessageCenter: each message forwards
 * the string under its data payload's "data" key, and each new token first resubscribes channels
 * and then reaches an optional listener.
 */
package valvinex.message;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MessageCenterService extends FirebaseMessagingService {

    private final String TAG = "MessageCenterService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        // A payload without a "data" key passes null to handleMessage.
        MessageCenter.get(this).handleMessage(this, data.get("data"));
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        MessageCenter.get(this).subscribeChannels();
        MessageCenter.OnNewTokenListener listener = MessageCenter.get(this).getOnNewTokenListener();
        if (listener != null) {
            listener.onNewToken(token);
        }
    }
}
