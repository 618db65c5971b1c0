/*
 * Caps the scroll view's height: each measure pass swaps the parent's height spec for an upper
 * bound taken from one static value.
 */
package com.zendaro.zendaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    /**
     * Static, so all instances share it; MeasureSpec reads 500 as pixels.
     */
    public static int mMaxHeight = 500;
    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST keeps short content at its own height and caps tall content at 500 px so it
        // scrolls; zero or below keeps the parent's spec.
        int newHeightSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(
                mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, newHeightSpec); // pass to super
    }
}
