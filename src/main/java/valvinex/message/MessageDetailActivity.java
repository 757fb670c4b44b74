/*
 * Shows one stored message whose body is a web address inside a WebView. On creation it logs
 * notification-open analytics and looks the message up by the id extra. For an empty body it shows
 * the error layout; otherwise it marks the message read, configures the WebView, loads the body
 * and starts listening for connectivity changes. Load errors replace the page with the empty
 * layout, and a later connectivity broadcast retries the load through onRetry. The page reloads on
 * each resume, and on destroy the receiver is unregistered and the WebView is detached and
 * destroyed.
 */
package valvinex.message;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;

/**
 * 메세지 상세화면
 * url 형식으로 content 작성시 해당 액티비티에서 열람
 */
public class MessageDetailActivity extends BaseActivity {

    /**
     * Intent extra keys; MessageNotification.showNotification fills both when it builds the intent
     * for this screen.
     */
    public static final String EXTRA_ID = "msc_id";
    public static final String EXTRA_TITLE = "msc_title";

    private final String TAG = "MessageDetailActivity";

    private WebView wvContent;
    private ProgressBar pbLoading;

    private View layoutEmpty;
    private NetworkChangeReceiver networkChangeReceiver;

    private Message message;

    @Override
    protected String toolbarTitle() {
        // The toolbar title comes straight from the launching intent and is null when the extra is
        // absent.
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected int layoutId() {
        return Util.getLayout(this, "msc_activity_message_detail");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be bound before handleMessage, which reads wvContent and
        // layoutEmpty.
        trackEvent();
        initViews();
        handleMessage();
    }

    private void initViews() {
        wvContent = findViewById(Util.getViewId(this, "msc_detail_wv_content"));
        pbLoading = findViewById(Util.getViewId(this, "msc_detail_pb_loading"));
        layoutEmpty = findViewById(Util.getViewId(this, "msc_detail_layout_empty"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so the page is
        // reloaded each time; with no WebView bound the screen just closes.
        if (wvContent != null) {
            wvContent.reload();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver goes first so that no connectivity broadcast can call loadContent on a
        // WebView that is already destroyed.
        unregisterNetworkReceiver();
        destroyWebView();
    }

    private void trackEvent() {
        Intent intent = getIntent();
        if (intent == null) return;

        MessageCenter center = MessageCenter.get(this);
        MessageAnalytics analytics = center.getMessageAnalytics();

        // The flag is put on the intent by MessageNotification.showNotification; both events are
        // logged only for notification opens and only when analytics is configured.
        boolean fromNoti = intent.getBooleanExtra(MessageNotification.EXTRA_FROM_NOTI, false);
        if (fromNoti && analytics != null) {
            analytics.trackNotificationOpened("MSC_NOTI_OPENED");
            analytics.trackMessageFirstOpened("MSC_FIRST_OPENED");
        }
    }

    private void handleMessage() {
        // A missing id extra falls back to 0, which is passed to the database lookup unchanged.
        int messageId = getIntent().getIntExtra(EXTRA_ID, 0);
        MessageDatabase database = MessageDatabase.getInstance();

        message = database.getMessageById(messageId);
        // An empty body leaves nothing to load, so the error layout is shown and no network
        // receiver is registered.
        if (TextUtils.isEmpty(message.getBody())) {
            showErrorLayout();
        } else {
            // The read flag is set on the object and then persisted before any loading starts.
            message.setRead(true);
            database.updateStatusRead(message);

            // init wv
            initWebview();
            loadContent();
            registerNetworkReceiver();
        }
    }

    private void showErrorLayout() {
        layoutEmpty.setVisibility(View.VISIBLE);
        TextView tvError = findViewById(Util.getViewId(this, "msc_detail_tv_error"));
        tvError.setText(getString(Util.getString(this, "msc_detail_error_message")));
    }

    private void initWebview() {
        // Initial scale is a percentage, so pages open at 63 percent.
        wvContent.setInitialScale(63);

        WebSettings settings = wvContent.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setNeedInitialFocus(false);

        float fontScale = getResources().getConfiguration().fontScale;
        // Text zoom follows the system font scale: a scale of 1.0 gives 200 percent, and 1.3 gives
        // 260 percent.
        float textZoom = 200.0F * fontScale;
        settings.setTextZoom((int) textZoom);

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Mixed content mode exists only from Lollipop, so older releases keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar spans each page load, hidden again on finish or on a load
                // error.
                pbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbLoading.setVisibility(View.GONE);
                // After each load a script hides the elements with ids footer and header; making
                // the view visible undoes the hiding done by handleWebViewError after a successful
                // retry, and the script runs both before and after that change.
                String hideElements = "javascript:(function() { document.getElementById('footer').style.display='none'; document.getElementById('header').style.display='none';})()";
                view.loadUrl(hideElements);
                view.setVisibility(View.VISIBLE);
                view.loadUrl(hideElements);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.i(TAG, "onReceivedError: [1] " + error.getErrorCode() + ", " + error.getDescription());
                // A failed image or script leaves the page as it is; only the page itself shows the error.
                if (request.isForMainFrame()) handleWebViewError(view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i(TAG, "onReceivedError: [2]");
                handleWebViewError(view);
            }

            private void handleWebViewError(WebView view) {
                try {
                    // Loading about:blank clears the WebView's own error page before the empty
                    // layout is shown; if any step throws, the screen is closed instead.
                    view.loadUrl("about:blank");
                    view.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageDetailActivity.this.finish();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Both buttons cancel the request, so the page is never loaded past a certificate
                // error; the dialog only informs the user.
                final AlertDialog.Builder builder = new AlertDialog.Builder(MessageDetailActivity.this);
                builder.setTitle("SSL Certificate Error");
                builder.setMessage("SSL Certificate error. The page can't be loaded securely.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based form delegates to the string form below, so both API levels
                // follow one rule.
                return shouldOverrideUrlLoading(wvContent, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();

                // Web links are handed to whichever app handles ACTION_VIEW, and returning true
                // stops the WebView from following them itself; any other scheme gets the default
                // handling.
                if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }

    /**
     * Called by NetworkChangeReceiver: with a network it hides the empty layout and loads the body
     * again, otherwise it keeps the empty layout shown.
     */
    public void onRetry() {
        if (isNetworkAvailable()) {
            layoutEmpty.setVisibility(View.GONE);
            loadContent();
        } else {
            layoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as available; no active network or any
            // exception gives false.
            return netInfo != null && netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadContent() {
        try {
            // The body itself is the address that is loaded; if loading throws, the screen closes.
            wvContent.loadUrl(message.getBody());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void registerNetworkReceiver() {
        try {
            // Registration failures are only logged, which leaves the screen without automatic
            // retry.
            this.networkChangeReceiver = new NetworkChangeReceiver();
            registerReceiver(this.networkChangeReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterNetworkReceiver() {
        try {
            // Still null when handleMessage took the empty-body path, because registration only
            // happens after a successful setup.
            if (networkChangeReceiver != null) {
                unregisterReceiver(networkChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destroyWebView() {
        try {
            if (wvContent == null) return;

            // The WebView is detached from its parent before destroy; a missing parent or any
            // other failure is logged and ignored.
            wvContent.removeAllViews();
            ((ViewManager) wvContent.getParent()).removeView(wvContent);
            wvContent.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Retries only on broadcasts that find a network available, so losing connectivity
            // leaves the current page or empty layout as it is.
            if (isNetworkAvailable()) {
                onRetry();
            }
        }
    }
}
