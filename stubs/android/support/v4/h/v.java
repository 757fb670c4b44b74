/*
 * Stand-in for the support library's ViewPager, under the obfuscated name the app uses (v): it
 * shows one page of its adapter at a time and tells its listeners (f_2; b(int) is onPageSelected)
 * when another page is selected. There is no swiping; the page changes through setCurrentItem.
 */
package android.support.v4.h;

import android.content.Context;
import android.support.v4.app.s;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class v extends FrameLayout {

    public interface f_2 {
        void a(int state);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int position);
    }

    private final List<f_2> listeners = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();
    private s adapter;
    private int currentItem;

    public v(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates every page at once, so any offscreen limit is met.
     */
    public void setAdapter(s adapter) {
        removeAllViews();
        items.clear();
        this.adapter = adapter;
        currentItem = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.instantiateItem(this, i));
        }
        showCurrent();
    }

    public s getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
    }

    public void addOnPageChangeListener(f_2 listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(f_2 listener) {
        listeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= items.size() || item == currentItem) {
            return;
        }
        currentItem = item;
        showCurrent();
        for (f_2 listener : new ArrayList<>(listeners)) {
            listener.b(item);
        }
    }

    private void showCurrent() {
        if (items.isEmpty()) {
            return;
        }
        Object current = items.get(currentItem);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(adapter.isViewFromObject(child, current) ? VISIBLE : GONE);
        }
        adapter.setPrimaryItem(this, currentItem, current);
    }
}
