// Stand-in for TwoWayView's grid layout manager: two columns, where each item's LayoutParams.span
// says how many of them it takes. The layout work is handed on to androidx's GridLayoutManager;
// spans are set while items bind, so a span seen to change lays the list out once more.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StaggeredGridLayoutManager extends GridLayoutManager {
    private final SparseIntArray spans = new SparseIntArray();
    private RecyclerView recyclerView;
    private boolean spansChanged;

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        public int span = 1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public StaggeredGridLayoutManager(Context context) {
        // This is a plain grid with exactly two columns, unlike TwoWayView, whose staggered
        // manager takes its column count from its caller and packs items into the shortest lane.
        super(context, 2);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spans.get(position, 1);
            }
        });
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        int position = getPosition(child);
        int span = Math.min(((LayoutParams) child.getLayoutParams()).span, getSpanCount());
        if (spans.get(position, 1) != span) {
            spans.put(position, span);
            spansChanged = true;
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (spansChanged && recyclerView != null) {
            spansChanged = false;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.requestLayout();
                }
            });
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }
}
