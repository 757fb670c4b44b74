/*
 * Stand-in for the support library's FragmentActivity: a framework Activity that is a lifecycle
 * owner and keeps its view models until it is destroyed for good.
 */
package android.support.v4.app;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelStore;
import android.os.Bundle;

public class FragmentActivity extends Activity implements LifecycleOwner {

    private final Lifecycle lifecycle = new Lifecycle();
    /**
     * Each new instance starts with an empty store, unlike the support library, which hands the
     * store to the activity that replaces this one after a configuration change.
     */
    private final ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.markState(Lifecycle.State.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.markState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.markState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onPause() {
        lifecycle.markState(Lifecycle.State.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.markState(Lifecycle.State.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.markState(Lifecycle.State.DESTROYED);
        if (!isChangingConfigurations()) {
            viewModelStore.clear();
        }
        super.onDestroy();
    }
}
