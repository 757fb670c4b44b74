/*
 * Stand-in for the relocated AppCompat library's AppCompatActivity (the support library's
 * AppCompatActivity under another name): a plain framework Activity that hosts fragments.
 */
package suggest.androidx.appcompat.app;

import android.app.Activity;
import android.support.v4.app.o;

public class AppCompatActivity extends Activity {

    private o fragmentManager;

    public o getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new o(this);
        }
        return fragmentManager;
    }

    @Override
    protected void onDestroy() {
        if (fragmentManager != null) {
            fragmentManager.dispatchDestroy();
        }
        super.onDestroy();
    }
}
