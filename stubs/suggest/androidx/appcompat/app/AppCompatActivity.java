/*
 * Stand-in for the relocated AppCompat library's AppCompatActivity: a plain framework Activity.
 */
package suggest.androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
