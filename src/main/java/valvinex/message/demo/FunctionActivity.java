/*
 * Activity that only shows a long toast when created; it sets no layout, so it has no content of
 * its own.
 */
package valvinex.message.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class FunctionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "this is function activity", Toast.LENGTH_LONG).show();
    }
}
