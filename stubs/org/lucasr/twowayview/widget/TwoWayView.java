// Stand-in for TwoWayView (org.lucasr.twowayview.widget): a RecyclerView with its own two-column
// StaggeredGridLayoutManager.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TwoWayView extends RecyclerView {

    /**
     * Unlike SpinKit, this reads no style or colour from attributes.
     */
    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike TwoWayView, attributes choose no layout manager here.
        setLayoutManager(new StaggeredGridLayoutManager(context));
    }
}
