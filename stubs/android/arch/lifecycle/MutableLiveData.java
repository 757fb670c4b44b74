/*
 * Stand-in for the support library's android.arch.lifecycle.MutableLiveData: holds a value and
 * hands each new value to the observers whose owner is started; an owner that starts gets the value
 * it has not seen yet, and a destroyed owner's observers are dropped.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class MutableLiveData<T> {

    private T value;
    private int version;
    private final List<Binding> bindings = new ArrayList<>();

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        Binding binding = new Binding(owner, observer);
        bindings.add(binding);
        owner.getLifecycle().addObserver(binding);
        binding.deliver();
    }

    public void setValue(T value) {
        this.value = value;
        version++;
        for (Binding binding : new ArrayList<>(bindings)) {
            binding.deliver();
        }
    }

    public T getValue() {
        return value;
    }

    private class Binding implements Runnable {
        private final LifecycleOwner owner;
        private final Observer<T> observer;
        private int seenVersion;

        Binding(LifecycleOwner owner, Observer<T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void run() {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                bindings.remove(this);
                owner.getLifecycle().removeObserver(this);
            } else {
                deliver();
            }
        }

        void deliver() {
            if (seenVersion != version && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                seenVersion = version;
                observer.onChanged(value);
            }
        }
    }
}
