/*
 * Stand-in for the support library's Fragment: a page whose view its host's FragmentManager
 * creates, and which is destroyed with the host.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private Activity activity;
    private View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onDestroy() {
    }

    public Activity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }

    View performCreateView(Activity host, ViewGroup container) {
        activity = host;
        view = onCreateView(LayoutInflater.from(host), container, null);
        return view;
    }

    void performDestroy() {
        onDestroy();
        view = null;
    }
}
