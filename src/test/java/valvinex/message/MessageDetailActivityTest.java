/*
 * Drives the message detail screen under Robolectric. Each test stores a message by handing a JSON
 * push to the message center, opens the screen with that message's id and title, and inspects its
 * web view and other views. The web view client is taken from the shadow and called directly, so
 * page loads, link taps and errors are simulated without a network. The checks cover loading a URL
 * body and marking it read, sending links to other apps, and showing the error view when the main
 * page fails or the id is unknown. They also check that a certificate error does not proceed, even
 * after the dialog's positive button.
 */
package valvinex.message;

import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clears the cached message center and database, so each test starts with an empty store.
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the screen through create, start and resume with the extras it reads. The title extra
     * is fixed to "Page", so the title check matches the pushed title.
     */
    private MessageDetailActivity open(int id) {
        Intent intent = new Intent(app, MessageDetailActivity.class)
                .putExtra(MessageDetailActivity.EXTRA_ID, id)
                .putExtra(MessageDetailActivity.EXTRA_TITLE, "Page");
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlBodyMarksItReadAndSendsLinksOutside() {
        MessageCenter.get(app).handleMessage(app, "{\"title\":\"Page\",\"body\":\"https://example.test/page\"}");
        // The pushed JSON carries no id, so the id is read back from the store; with a single
        // stored row, index 0 is that message.
        int id = MessageDatabase.getInstance().getAllMessage().get(0).getId();

        MessageDetailActivity activity = open(id);

        WebView webView = activity.findViewById(Util.getViewId(activity, "msc_detail_wv_content"));
        assertEquals("https://example.test/page", shadowOf(webView).getLastLoadedUrl());
        // Reads the row again from the store, so the read flag must have been saved, not just set
        // on an object in memory.
        assertTrue(MessageDatabase.getInstance().getMessageById(id).isRead());
        TextView title = activity.findViewById(Util.getViewId(activity, "msc_toolbar_title"));
        assertEquals("Page", title.getText().toString());

        // True means the client handled the link itself. The test expects it to start an
        // ACTION_VIEW intent for the other host instead of loading it in place.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.test/"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.test/", outside.getDataString());
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "intent://x"));
    }

    @Test
    public void aPageLoadErrorShowsTheErrorText() {
        MessageCenter.get(app).handleMessage(app, "{\"title\":\"Page\",\"body\":\"https://example.test/page\"}");
        MessageDetailActivity activity = open(MessageDatabase.getInstance().getAllMessage().get(0).getId());
        WebView webView = activity.findViewById(Util.getViewId(activity, "msc_detail_wv_content"));

        // The older callback, with an error code, a description and the failing URL. The URL
        // equals the loaded page, so the error text is expected to replace the content.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://example.test/page");

        TextView error = activity.findViewById(Util.getViewId(activity, "msc_detail_tv_error"));
        assertEquals(activity.getString(Util.getString(activity, "msc_detail_error_message")), error.getText().toString());
    }

    @Test
    public void aFailedImageLeavesThePageButACertificateErrorNeverLoadsIt() {
        MessageCenter.get(app).handleMessage(app, "{\"title\":\"Page\",\"body\":\"https://example.test/page\"}");
        MessageDetailActivity activity = open(MessageDatabase.getInstance().getAllMessage().get(0).getId());
        WebView webView = activity.findViewById(Util.getViewId(activity, "msc_detail_wv_content"));
        View empty = activity.findViewById(Util.getViewId(activity, "msc_detail_layout_empty"));

        // The newer callback carries the request. Request(false) marks it as a sub-resource (an
        // image URL), so the empty view must stay hidden.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, new Request(false), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "offline";
            }
        });
        assertEquals(View.GONE, empty.getVisibility());

        // A one-element array lets the anonymous handler record a call made from inside the
        // callback.
        final boolean[] proceeded = {false};
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        }, null);
        // Presses the dialog's positive button, then drains the main looper so posted work runs.
        // Even so, the handler must not be told to proceed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);
    }

    /**
     * Minimal WebResourceRequest whose only varying answer is isForMainFrame. The fixed image URL
     * makes it look like a resource of the page rather than the page itself.
     */
    private static class Request implements WebResourceRequest {
        private final boolean mainFrame;

        Request(boolean mainFrame) {
            this.mainFrame = mainFrame;
        }

        @Override
        public Uri getUrl() {
            return Uri.parse("https://example.test/icon.png");
        }

        @Override
        public boolean isForMainFrame() {
            return mainFrame;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }

    @Test
    public void unknownIdShowsTheErrorView() {
        // Nothing was pushed in this test and the store is fresh after the reset, so id 7 matches
        // no row.
        MessageDetailActivity activity = open(7);

        assertEquals(View.VISIBLE, activity.findViewById(Util.getViewId(activity, "msc_detail_layout_empty")).getVisibility());
        TextView error = activity.findViewById(Util.getViewId(activity, "msc_detail_tv_error"));
        assertEquals(activity.getString(Util.getString(activity, "msc_detail_error_message")), error.getText().toString());
    }
}
