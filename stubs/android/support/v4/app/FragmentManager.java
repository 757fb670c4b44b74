/*
 * Stand-in for the support library's FragmentManager: it creates the views of its activity's
 * fragments and destroys them with the activity.
 */
package android.support.v4.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final Activity host;
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentManager(Activity host) {
        this.host = host;
    }

    View add(Fragment fragment, ViewGroup container) {
        fragments.add(fragment);
        return fragment.performCreateView(host, container);
    }

    public void dispatchDestroy() {
        for (Fragment fragment : fragments) {
            fragment.performDestroy();
        }
        fragments.clear();
    }
}
