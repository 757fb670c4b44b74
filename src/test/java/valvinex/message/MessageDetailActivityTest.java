package valvinex.message;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private MessageDetailActivity open(int id) {
        Intent intent = new Intent(app, MessageDetailActivity.class)
                .putExtra(MessageDetailActivity.EXTRA_ID, id)
                .putExtra(MessageDetailActivity.EXTRA_TITLE, "Page");
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlBodyMarksItReadAndSendsLinksOutside() {
        MessageCenter.get(app).handleMessage(app, "{\"title\":\"Page\",\"body\":\"https://example.test/page\"}");
        int id = MessageDatabase.getInstance().getAllMessage().get(0).getId();

        MessageDetailActivity activity = open(id);

        WebView webView = activity.findViewById(Util.getViewId(activity, "msc_detail_wv_content"));
        assertEquals("https://example.test/page", shadowOf(webView).getLastLoadedUrl());
        assertTrue(MessageDatabase.getInstance().getMessageById(id).isRead());
        TextView title = activity.findViewById(Util.getViewId(activity, "msc_toolbar_title"));
        assertEquals("Page", title.getText().toString());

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

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://example.test/page");

        TextView error = activity.findViewById(Util.getViewId(activity, "msc_detail_tv_error"));
        assertEquals(activity.getString(Util.getString(activity, "msc_detail_error_message")), error.getText().toString());
    }

    @Test
    public void unknownIdShowsTheErrorView() {
        MessageDetailActivity activity = open(7);

        assertEquals(View.VISIBLE, activity.findViewById(Util.getViewId(activity, "msc_detail_layout_empty")).getVisibility());
        TextView error = activity.findViewById(Util.getViewId(activity, "msc_detail_tv_error"));
        assertEquals(activity.getString(Util.getString(activity, "msc_detail_error_message")), error.getText().toString());
    }
}
