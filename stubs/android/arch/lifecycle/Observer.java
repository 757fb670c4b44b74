/*
 * Stand-in for the support library's android.arch.lifecycle.Observer.
 */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
