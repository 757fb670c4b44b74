package belvano.support;

import android.app.Activity;
import android.view.View;

/**
 * Base of the support screens, whose layouts and views are named as strings.
 */
public class BaseSupportActivity extends Activity {

    public void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayout(layoutName));
    }

    public <T extends View> T findViewById(String idName) {
        return findViewById(ResourceUtil.getViewId(idName));
    }
}
