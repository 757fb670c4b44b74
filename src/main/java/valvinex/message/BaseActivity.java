package valvinex.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the message center's screens: sets the layout and the toolbar's title, and remembers
 * whether the screen was opened from a notification.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected boolean fromNoti;

    protected abstract String toolbarTitle();

    protected abstract int layoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        fromNoti = getIntent().getBooleanExtra(MessageNotification.EXTRA_FROM_NOTI, false);
        TextView title = findViewById(Util.getViewId(this, "msc_toolbar_title"));
        title.setText(toolbarTitle());
        findViewById(Util.getViewId(this, "msc_toolbar_back")).setOnClickListener(this);
    }

    /**
     * Opened from a notification, the screen may be the only one of its task: back then goes to
     * the host app's main screen.
     */
    @Override
    public void onBackPressed() {
        Class<?> mainActivity = MessageCenter.get(this).getMainActivity();
        if (fromNoti && isTaskRoot() && mainActivity != null) {
            startActivity(new Intent(this, mainActivity));
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Util.getViewId(this, "msc_toolbar_back")) {
            onBackPressed();
        }
    }
}
