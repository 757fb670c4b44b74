/*
 * Stand-in for the support library's LinearLayoutManager: sets the orientation of the
 * RecyclerView stand-in, which lays its items out itself.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override
    void attach(RecyclerView recyclerView) {
        recyclerView.setOrientation(orientation);
    }
}
