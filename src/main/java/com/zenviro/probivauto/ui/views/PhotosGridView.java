/*
 * GridView that, when its height is wrap_content, measures tall enough to show every row, so it
 * can sit inside a scrolling parent without scrolling itself.
 */
package com.zenviro.probivauto.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class PhotosGridView extends GridView {
    public PhotosGridView(Context context) {
        super(context);
    }

    public PhotosGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotosGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // with wrap_content, measure all rows instead of only a scrollable part
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // With wrap_content, Integer.MAX_VALUE >> 2 keeps the size inside the bits MeasureSpec
        // leaves free of the mode, and AT_MOST lets the grid take just the height of its rows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
