package com.selvovel.common.keep.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvovel.common.utils.PhoneInfo;

/**
 * Spaces grid cells. Spans are given in dp and stored as pixels, truncated toward zero, so 10
 * dp at density 2.75 is 27 px. Only a GridLayoutManager gets offsets here; any other layout
 * manager gets the default ones.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpan;
    private boolean edgeViewShowSpace = true;
    private float density;

    public GridItemDecoration(Context context) {
        density = PhoneInfo.getScreenMetrics(context).density;
        horizontalSpan = (int) (10 * density);
    }

    public GridItemDecoration(Context context, int span) {
        this(context);
        setHorizontalSpan(span);
    }

    public GridItemDecoration setHorizontalSpan(int span) {
        this.horizontalSpan = (int) (span * density);
        return this;
    }

    public GridItemDecoration setEdgeViewShowSpace(boolean show) {
        edgeViewShowSpace = show;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final BaseQuickAdapter adapter = (BaseQuickAdapter) parent.getAdapter();
        final int adapterPosition = parent.getChildAdapterPosition(view);
        // Header rows shift adapter positions, so they are subtracted to index into the data.
        int itemPosition = adapterPosition - adapter.getHeaderLayoutCount();

        // Empty data, header or footer rows, and a view with no adapter position (NO_POSITION,
        // -1) all get the default offsets.
        if (adapter.getData().size() <= 0 || itemPosition < 0 || itemPosition >= adapter.getData().size()) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gl = (GridLayoutManager) layoutManager;

            final int spanCount = gl.getSpanCount();
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gl.getSpanSizeLookup();

            // The group index is only logged.
            final int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(adapterPosition, spanCount);
            final int spanIndex = spanSizeLookup.getSpanIndex(adapterPosition, spanCount);
            final int spanSize = spanSizeLookup.getSpanSize(adapterPosition);
            System.out.println("getItemOffsets adapterPosition " + adapterPosition + " spanGroupIndex " + spanGroupIndex + " spanIndex "+ spanIndex);

            int top = 0, left = 0, right = 0, bottom = 0;
            // Outer edges and inner gaps all get about horizontalSpan. With 3 columns and 30
            // px, column 0 gets left 30 and right 10, column 1 gets 20/20, and column 2 gets
            // 10/30, so each inner gap is 30. With 4 columns, truncation makes some gaps 29.
            // Top and bottom both use the span, so rows end up twice the span apart.
            if (edgeViewShowSpace) {
                left = (spanCount - spanIndex) * horizontalSpan / spanCount;
                right = (spanIndex + 1) * horizontalSpan / spanCount;
                top = horizontalSpan;
                bottom = horizontalSpan;
                outRect.set(left, top, right, bottom);
            } else if (spanSize == 1) {
                final int max = (spanCount - 1) * horizontalSpan / spanCount;
                left = spanIndex * horizontalSpan / spanCount;
                right = horizontalSpan - (spanIndex + 1) * horizontalSpan / spanCount;

                // Top and bottom both use max, so rows are twice max apart.
                top = max;
                bottom = max;
                outRect.set(left, top, right, bottom);
            }
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
