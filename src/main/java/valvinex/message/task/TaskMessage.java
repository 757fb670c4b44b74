/*
 * Configures the shared message center for the app. On Android P and later it first gives WebView
 * a data directory suffixed by the process name. It then sets a launch activity, a subscription
 * channel and several callbacks. Icons load through Picasso with a named drawable on error. A new
 * FCM token is saved and recorded as an event. Analytics callbacks forward their event names to
 * Firebase Analytics, and ad containers receive a fresh AdMessageView.
 */
package valvinex.message.task;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import app.firelytics.Firelytic;
import app.firelytics.event.FirelyticEvent;

import belvano.support.SPConstant;
import belvano.support.SupportSplashActivity;
import belvano.support.ads.AdMessageView;

import valvinex.message.AdLoader;
import valvinex.message.MessageAnalytics;
import valvinex.message.MessageCenter;
import valvinex.message.MessageImageLoader;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class TaskMessage {
    public static void init(final Context context) {
        // From P on, WebView cannot share one data directory between processes of the same app, so
        // the process name keeps them apart; the suffix must be set before any WebView is created
        // in this process, or the call throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(MessageCenter.getProcessName(context));
        }

        // context is final so the anonymous callbacks below can capture it, and they keep it for
        // as long as they are held.
        MessageCenter.get(context)
                .setMainActivity(SupportSplashActivity.class)
                .subscribeChannels(SPConstant.MESSAGE_CHANNEL)
                .setImageLoader(new MessageImageLoader() {
                    @Override
                    public void inflateIcon(ImageView icon, String url) {
                        // If the URL fails to load, the drawable named msc_ic_icon_default is
                        // shown instead.
                        Picasso.get().load(url)
                                .error(context.getResources()
                                        .getIdentifier("msc_ic_icon_default", "drawable", context.getPackageName()))
                                .into(icon);
                    }
                })
                .setOnNewTokenListener(new MessageCenter.OnNewTokenListener() {
                    @Override
                    public void onNewToken(String fcmToken) {
                        // The whole token handler sits in one try, so a failure at any step skips
                        // the remaining steps and is only printed; for example, if saveToken
                        // throws, no event is recorded.
                        try {
                            Log.i("AppHandlerMessage", fcmToken);

                            // The Firebase sender id serves as the channel id for both the saved
                            // token and the recorded event.
                            String channelId = FirebaseApp.getInstance().getOptions().getGcmSenderId();
                            Firelytic.instance().saveToken(channelId, fcmToken);

                            // Records action 1 with the token, instance id, sender id and the
                            // current time in milliseconds since the epoch.
                            FirelyticEvent.with(context)
                                    .action(1)
                                    .addParam(Firelytic.FcmConstants.KEY_FCM_TOKEN, fcmToken)
                                    .addParam(Firelytic.FcmConstants.KEY_FCM_INSTANCE_ID, FirebaseInstanceId.getInstance().getId())
                                    .addParam(Firelytic.FcmConstants.KEY_FCM_ID, channelId)
                                    .addParam(Firelytic.FcmConstants.FCM_CREATED, new Date().getTime())
                                    .record();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .setMessageAnalytics(new MessageAnalytics() {
                    // Every tracking callback logs the event name it is given, with no
                    // parameters. The callbacks are told apart only by that name.
                    @Override
                    public void trackMessageReceived(String eventName) {
                        logEvent(context, eventName);
                    }

                    @Override
                    public void trackMessageFirstOpened(String eventName) {
                        logEvent(context, eventName);
                    }

                    @Override
                    public void trackNotificationOpened(String eventName) {
                        logEvent(context, eventName);
                    }

                    @Override
                    public void trackDialogButtonClick(String eventName) {
                        logEvent(context, eventName);
                    }

                    @Override
                    public void trackVideoClick(String eventName) {
                        logEvent(context, eventName);
                    }
                })
                .setAdLoader(new AdLoader() {
                    @Override
                    public void load(ViewGroup adContainer) {
                        // A null container is ignored; otherwise its old children are removed
                        // first, so after a load without errors it holds exactly one
                        // AdMessageView.
                        if (adContainer == null) return;
                        try {
                            adContainer.removeAllViews();
                            adContainer.addView(new AdMessageView(context));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * eventName is the analytics event name, so it must follow that library's event-name rules.
     * Failures are printed and swallowed so tracking never interrupts message handling.
     */
    private static void logEvent(Context context, String eventName) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
