/*
 * Stand-in for the support library's android.arch.lifecycle.Lifecycle: the owner's current state;
 * its observers are told of every change.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {

    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }

    private State state = State.INITIALIZED;
    private final List<Runnable> observers = new ArrayList<>();

    public State getCurrentState() {
        return state;
    }

    public void markState(State state) {
        this.state = state;
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    /**
     * Observers here are package-private Runnables, run on every markState, unlike the library's
     * public LifecycleObserver registration.
     */
    void addObserver(Runnable observer) {
        observers.add(observer);
    }

    void removeObserver(Runnable observer) {
        observers.remove(observer);
    }
}
