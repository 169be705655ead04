package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the Android support library's GridLayoutManager, which no reachable registry
 * serves: the number of columns the RecyclerView stand-in lays its items out in.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // Does not check that spanCount is at least 1; the library throws.
        this.spanCount = spanCount;
    }
}
