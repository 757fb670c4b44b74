/*
 * Stand-in for the support library's GridLayoutManager: the RecyclerView stand-in puts its items
 * in rows of spanCount.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    void attach(RecyclerView recyclerView) {
        super.attach(recyclerView);
        recyclerView.spanCount = spanCount;
    }
}
