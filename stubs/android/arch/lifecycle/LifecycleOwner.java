/*
 * Stand-in for the support library's android.arch.lifecycle.LifecycleOwner: an object with a
 * lifecycle, such as a screen.
 */
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
