/*
 * Checks that the app's message setup configures the message center. After init the center's main
 * activity must be the splash screen. Its image loader must set the default icon drawable. The
 * inbox must show a visible ad view in its ad slot once the main looper has run.
 */
package valvinex.message.task;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belvano.support.SupportSplashActivity;
import belvano.support.ads.AdMessageView;
import valvinex.message.MessageCenter;
import valvinex.message.MessageCenterActivity;
import valvinex.message.Singletons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskMessageTest {

    @Test
    public void configuresTheMessageCenterForTheAppWithItsAdCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reset comes before init, so init configures a fresh message center rather than a
        // leftover one.
        Singletons.reset();
        TaskMessage.init(app);
        assertEquals(SupportSplashActivity.class, MessageCenter.get(app).getMainActivity());

        ImageView icon = new ImageView(app);
        MessageCenter.get(app).getImageLoader().inflateIcon(icon, "https://example.com/icon.png");
        // The test expects the default icon, checked by the resource id the drawable was created
        // from, for this URL.
        assertEquals(R.drawable.msc_ic_icon_default, shadowOf(icon.getDrawable()).getCreatedFromResId());

        MessageCenterActivity inbox = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // The ad card is expected only after posted main-thread work runs, so the looper is idled
        // before the slot is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup slot = inbox.findViewById(R.id.msc_center_layout_ad);
        assertTrue(slot.getChildAt(0) instanceof AdMessageView);
        assertEquals(View.VISIBLE, slot.getChildAt(0).getVisibility());
        assertEquals("AdMob", ((TextView) slot.findViewById(R.id.native_ad_title)).getText().toString());
    }
}
