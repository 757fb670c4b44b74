/*
 * Demo screen that, on creation, fetches support data, requests the Firebase instance id token and
 * logs two message counts from the message center. A button handler opens the message center, and
 * onDestroy calls LTL.destroy.
 */
package valvinex.message.demo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import belvano.support.ResourceUtil;
import belvano.support.SupportApp;

import valvinex.message.MessageCenter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import ltl.LTL;

import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    private final String TAG = "MainActivity";

    private TextView tvToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name through ResourceUtil.
        setContentView(ResourceUtil.getLayout("activity_main"));
        tvToken = findViewById(ResourceUtil.getViewId("tv_token"));
        SupportApp.fetch(this);

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // Only the failure path writes to tvToken; on success the token is only
                        // logged, so the text view keeps whatever text the layout gives it.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            tvToken.setText("getInstanceId failed");
                            return;
                        }

                        String token = task.getResult().getToken();
                        String msg = String.format("Your token: %s", token);
                        Log.i(TAG, msg);
                    }
                });

        // These counts are logged right after the token request starts, not after its callback;
        // the log labels pair true with read and false with unread.
        Log.i(TAG, "READ: " + MessageCenter.get(this).countMessage(true));
        Log.i(TAG, "UNREAD: " + MessageCenter.get(this).countMessage(false));
    }

    public void openMessageCenter(View view) {
        MessageCenter.open(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy.
        LTL.destroy();
        super.onDestroy();
    }
}
