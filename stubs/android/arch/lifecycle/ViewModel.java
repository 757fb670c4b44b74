/*
 * Stand-in for the support library's android.arch.lifecycle.ViewModel: screen data that outlives a
 * configuration change and is cleared when its screen is gone.
 */
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
