/*
 * Stand-in for the support library's RecyclerView: a vertical or horizontal LinearLayout that
 * shows one child per adapter item (or rows of spanCount items for a grid), built and bound again
 * whenever the adapter reports a change.
 * It does not recycle or scroll; enough for the app's lists, which hold few items.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter adapter;
    int spanCount = 1;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items are laid out in a vertical column even with no layout manager set, unlike the
        // support library, which lays out nothing until one is set.
        setOrientation(VERTICAL);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layoutManager.attach(this);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Every item is laid out at once, so there is nothing to scroll to. */
    public void scrollToPosition(int position) {
    }

    @SuppressWarnings("unchecked")
    void populate() {
        removeAllViews();
        if (adapter == null) return;
        LinearLayout row = this;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            if (spanCount > 1 && position % spanCount == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            row.addView(holder.itemView);
        }
    }

    @SuppressWarnings("unchecked")
    void rebind(int position) {
        ViewGroup row = spanCount > 1 && position >= 0 ? (ViewGroup) getChildAt(position / spanCount) : this;
        int index = spanCount > 1 ? position % spanCount : position;
        if (adapter == null || row == null || index < 0 || index >= row.getChildCount()) return;
        ViewHolder holder = (ViewHolder) row.getChildAt(index).getTag(ViewHolder.TAG_KEY);
        adapter.onBindViewHolder(holder, position);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.populate();
        }

        /**
         * Rebinds at once on the calling thread, while the support library only records the change
         * and rebinds at the next layout pass.
         */
        public final void notifyItemChanged(int position) {
            if (recyclerView != null) recyclerView.rebind(position);
        }
    }

    public abstract static class ViewHolder {
        static final int TAG_KEY = 0x7f7f0001;
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            itemView.setTag(TAG_KEY, this);
        }
    }

    public abstract static class LayoutManager {
        abstract void attach(RecyclerView recyclerView);
    }
}
