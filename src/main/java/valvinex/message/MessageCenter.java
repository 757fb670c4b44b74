/*
 * The process-wide entry point, built once by get. That first call initialises MessageDatabase and
 * the notification channel from the application context. handleMessage turns a push's JSON into a
 * Message and stores it; only when storing succeeds does it report to analytics, show the
 * notification and broadcast so an open inbox refreshes. subscribeChannels remembers topics and
 * subscribes to each of them again on every call. The host's activity, image loader, token
 * listener, analytics and ad loader are plain fields set by chained setters; the adapter, dialogs
 * and other classes read them through the getters.
 */
package valvinex.message;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The message center's entry point. Its first get sets up the message store and the notification
 * channel; the host app hands in its hooks through the setters.
 * <p>
 * A push's "data" is a JSON object with the keys title, body, button, link, icon, banner,
 * label, noti_title, force_click and time (milliseconds; now when absent).
 */
public class MessageCenter {

    private static final String TAG = "MessageCenter";

    /**
     * Created lazily inside the class lock of get and never reset.
     */
    private static MessageCenter instance;

    /**
     * Iteration order is the order of first insertion, and a topic added twice is kept once. The
     * set is synchronized for single calls, but its iterator is not, so loops over it hold its
     * lock.
     */
    private final Set<String> channels = Collections.synchronizedSet(new LinkedHashSet<String>());
    private Class<? extends Activity> mainActivity;
    private MessageImageLoader imageLoader;
    private OnNewTokenListener onNewTokenListener;
    private MessageAnalytics messageAnalytics;
    private AdLoader adLoader;

    public interface OnNewTokenListener {
        void onNewToken(String token);
    }

    /**
     * Passing any Context is enough, since only its application context is kept for the setup.
     * Calls after the first ignore the context and return the same instance.
     */
    public static synchronized MessageCenter get(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            MessageDatabase.init(appContext);
            MessageNotification.createNotificationChannel(appContext);
            instance = new MessageCenter();
        }
        return instance;
    }

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK;
     * without it, startActivity throws.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Finds the running process whose pid matches this one. If the manager or its list is null, or
     * no entry matches, the package name is returned instead.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * Stores a pushed message, shows its notification and refreshes an open inbox. Data that is
     * missing or not a JSON object is dropped.
     */
    public void handleMessage(Context context, String data) {
        // The opt getters never throw for a missing key: strings become "" and booleans false. For
        // example, {"title":"Hi"} gives body "", label false and time now. Only data that is not a
        // JSON object, or is null, reaches the catch.
        Message message = new Message();
        try {
            JSONObject json = new JSONObject(data);
            message.setTitle(json.optString("title"));
            message.setBody(json.optString("body"));
            message.setButton(json.optString("button"));
            message.setDeepLink(json.optString("link"));
            message.setIcon(json.optString("icon"));
            message.setBanner(json.optString("banner"));
            message.setShowLabel(json.optBoolean("label"));
            message.setNotiTitle(json.optString("noti_title"));
            message.setForceClick(json.optBoolean("force_click"));
            message.setTime(json.optLong("time", System.currentTimeMillis()));
        } catch (Exception e) {
            Log.w(TAG, "Dropped a push whose data is not a message: " + data, e);
            return;
        }
        // A negative id means the message was not stored; nothing is then tracked, shown or
        // broadcast.
        int id = MessageDatabase.getInstance().addMessage(message);
        if (id < 0) return;
        // The id is set before the message goes to the notification and the broadcast, so both see
        // the stored row's id.
        message.setId(id);
        if (messageAnalytics != null) {
            messageAnalytics.trackMessageReceived("MSC_RECEIVED");
        }
        MessageNotification.showNotification(context, message);
        // The action is MessageCenterService's simple class name and the intent carries no extras.
        // Only receivers registered locally for that action hear it.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(MessageCenterService.class.getSimpleName()));
    }

    /**
     * Subscribes to the given topics and remembers them; with none given, subscribes again to the
     * remembered ones (after a new token).
     */
    public MessageCenter subscribeChannels(String... newChannels) {
        // With no arguments nothing is added. Every remembered topic, old or new, is then
        // subscribed again, so repeating a topic is harmless.
        Collections.addAll(channels, newChannels);
        synchronized (channels) {
            for (String channel : channels) {
                FirebaseMessaging.getInstance().subscribeToTopic(channel);
            }
        }
        return this;
    }

    public long countMessage(boolean read) {
        // The database keeps read status as a number: true counts status 1, false counts status 0.
        return MessageDatabase.getInstance().countMessageByStatus(read ? 1 : 0);
    }

    public MessageCenter setMainActivity(Class<? extends Activity> mainActivity) {
        this.mainActivity = mainActivity;
        return this;
    }

    public Class<? extends Activity> getMainActivity() {
        return mainActivity;
    }

    public MessageCenter setImageLoader(MessageImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public MessageImageLoader getImageLoader() {
        return imageLoader;
    }

    public MessageCenter setOnNewTokenListener(OnNewTokenListener onNewTokenListener) {
        this.onNewTokenListener = onNewTokenListener;
        return this;
    }

    public OnNewTokenListener getOnNewTokenListener() {
        return onNewTokenListener;
    }

    public MessageCenter setMessageAnalytics(MessageAnalytics messageAnalytics) {
        this.messageAnalytics = messageAnalytics;
        return this;
    }

    public MessageAnalytics getMessageAnalytics() {
        return messageAnalytics;
    }

    public MessageCenter setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
        return this;
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }
}
