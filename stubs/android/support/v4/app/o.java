/*
 * Stand-in for the support library's FragmentManager, under the obfuscated name the app uses (o):
 * it creates the views of its activity's fragments and destroys them with the activity.
 */
package android.support.v4.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class o {

    private final Activity host;
    private final List<j> fragments = new ArrayList<>();

    public o(Activity host) {
        this.host = host;
    }

    View add(j fragment, ViewGroup container) {
        fragments.add(fragment);
        return fragment.performCreateView(host, container);
    }

    public void dispatchDestroy() {
        for (j fragment : fragments) {
            fragment.performDestroy();
        }
        fragments.clear();
    }
}
