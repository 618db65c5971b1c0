package com.zendaro.zendaro.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随当前页内容变化的 ViewPager。
 * With an exact height (a fixed size or match_parent in a sized parent) it measures as a plain
 * ViewPager; otherwise its height is the current page's height.
 */
public class WrapViewPager extends ViewPager {

    public WrapViewPager(Context context) {
        this(context, null);
    }

    public WrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The first pass adds the pages and gives the pager its width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(clientWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        View current = findCurrentPage(clientWidth);
        int height = 0;
        if (current != null) {
            current.measure(childWidthSpec, childHeightSpec);
            height = current.getMeasuredHeight();
        } else {
            // Before the pages are laid out it is not known which one is current: take the
            // tallest, so nothing is cut off.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isPage(child)) {
                    child.measure(childWidthSpec, childHeightSpec);
                    height = Math.max(height, child.getMeasuredHeight());
                }
            }
        }
        height += getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * ViewPager lays page n out at paddingLeft + n * (page width + page margin); the laid-out
     * page at the current item's place is the current page.
     */
    private View findCurrentPage(int clientWidth) {
        int expectedLeft = getPaddingLeft() + getCurrentItem() * (clientWidth + getPageMargin());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isPage(child) && child.isLaidOut()
                    && Math.abs(child.getLeft() - expectedLeft) < Math.max(1, clientWidth / 2)) {
                return child;
            }
        }
        return null;
    }

    private static boolean isPage(View child) {
        return child.getVisibility() != GONE && !((LayoutParams) child.getLayoutParams()).isDecor;
    }
}
