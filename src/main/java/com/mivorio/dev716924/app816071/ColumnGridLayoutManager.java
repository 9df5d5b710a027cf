package com.mivorio.dev716924.app816071;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that, on tablets, may raise its column count so columns stay close to the
 * width they would have across the full screen.
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
    /**
     * The count given to the constructor and the base for each recalculation; the adjusted count
     * goes to setSpanCount only, so it never becomes the base.
     */
    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    /**
     * Dynamically calculates the ideal number of columns
     *
     * @param spanCount Original column count specified for this layout manager
     * @return Column count
     */
    protected final int calculateSpanCount(int spanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null)
            return spanCount; // No adjustments if we don't know the target RecyclerView

        // recyclerView.getWidth() == 0 occurs when layout pass has not yet occurred
        // as a work around the global layout listener is queued on the recyclerView
        // to run after the current layout pass so we can calculate the actual width
        // of the view
        if (recyclerView.getWidth() == 0) {
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            // The listener holds the view strongly until it fires and removes itself.
            viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();
        if (!DeviceUtils.isTablet(context)) {
            return spanCount;
        }

        int screenWidth = recyclerView.getWidth();

        int bestSpanCount = spanCount; // Default is no change
        // spanCount must be at least 1, or this division throws.
        int originalColumnWidth = DeviceUtils.getScreenWidth(context) / spanCount;
        int bestDelta = Integer.MAX_VALUE;
        int lastDelta = Integer.MAX_VALUE;

        // Try up to eight more columns than the original span count
        for (int s = 0; s < 9; s++) {
            int newSpanCount = spanCount + s;
            // Only counts from spanCount to spanCount + 8 are tried, so the count never decreases.
            // Example: screen width 1200 and 3 columns give a target of 400; a 2000-wide view
            // gives 666, 500, 400, 333 for 3 to 6 columns, so 5 wins and the loop stops at 6.
            final int newColumnWidth = screenWidth / newSpanCount;
            final int delta = Math.abs(newColumnWidth - originalColumnWidth);
            // Ties with the best keep the smaller count. The loop only stops once the delta grows
            // from one step to the next.
            if (delta < bestDelta) {
                bestDelta = delta;
                bestSpanCount = newSpanCount;
            } else if (delta > lastDelta)
                break; // We've done better, no point to continue
            lastDelta = delta;
        }

        return bestSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The reference must be set before recalculating, because calculateSpanCount returns the
        // count unchanged without it.
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Clearing the reference stops recalculation against a detached view.
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            super();
            this.recyclerView = recyclerView;
        }

        @Override
        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Removed first so each listener runs once; if the width is still 0,
                // calculateSpanCount queues a new one.
                viewTreeObserver.removeGlobalOnLayoutListener(this);
            } else {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }

            // Assumes the view's layout manager is still a GridLayoutManager; any other type
            // throws here.
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
