/*
 * Builds a four-tab bottom bar from an inflated layout and tracks which tab is highlighted. init
 * pairs each tab's label TextView, icon ImageView and clickable LinearLayout by index in three
 * parallel lists, fills the labels from a string array and highlights tab 0. A tap only reports
 * the tab's index to the registered OnTabSelectedListener, and the highlight changes only when
 * setTabsDisplay or setTab is called. setTab also fires the tab's click, so the listener runs as
 * if the user had tapped it.
 */
package com.zendaro.zendaro.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.zendaro.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabView extends RelativeLayout {
    private static final String TAG = "MyTabWidget";

    /**
     * These lists are parallel and indexed by tab position. Entry i of each list, and of
     * mDrawableIds, disDrawableIds and mLabels, belongs to the same tab.
     */
    private List<TextView> mCheckedList = new ArrayList();
    private List<ImageView> mImageList = new ArrayList();
    private List<View> mViewList = new ArrayList();

    /**
     * Field initializers run after super() returns and before init is called in the constructor
     * body. So getContext() is already set here, and both colors exist when init uses them.
     */
    private int CHECKED_TEXTCOLOR = getContext().getResources().getColor(R.color.color_004d80);
    private int UNCHECKED_TEXTCOLOR = getContext().getResources().getColor(R.color.color_9B);

    /**
     * Holds the number of labels read in init. The loop there indexes four-entry lists and arrays,
     * so the label array must hold at most four entries.
     */
    public int size;
    /**
     * Holds the icons for the selected state; disDrawableIds holds the unselected icon for the
     * same index.
     */
    private int[] mDrawableIds;
    private int[] disDrawableIds;
    private CharSequence[] mLabels;

    private OnTabSelectedListener mTabListener;

    public MyTabView(Context context) {
        super(context);
        init(context);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        mTabListener = l;
    }

    public MyTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TextView textViewNumber;
    public Context mContext;

    public void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout's children to this view and returns
        // this, so the findViewById calls below search the new children.
        View view = inflate(mContext, R.layout.layout_tab_view, this);
        mLabels = getResources().getTextArray(R.array.bottom_bar_labels_no_express);
        mDrawableIds = new int[]{
                R.mipmap.tabbar_button_1_2
                , R.mipmap.tabbar_button_3_2
                , R.mipmap.tabbar_button_4_2
                , R.mipmap.tabbar_button_5_2
        };
        disDrawableIds = new int[]{
                R.mipmap.tabbar_button_1_1
                , R.mipmap.tabbar_button_3_1
                , R.mipmap.tabbar_button_4_1
                , R.mipmap.tabbar_button_5_1
        };
        size = mLabels.length;
        mCheckedList.clear();
        mImageList.clear();
        mViewList.clear();
        TextView tvTab0 = view.findViewById(R.id.tv_tab_0);
        TextView tvTab2 = view.findViewById(R.id.tv_tab_2);
        TextView tvTab3 = view.findViewById(R.id.tv_tab_3);
        TextView tvTab4 = view.findViewById(R.id.tv_tab_4);
        ImageView ivTab0 = view.findViewById(R.id.iv_tab_0);
        ImageView ivTab2 = view.findViewById(R.id.iv_tab_2);
        ImageView ivTab3 = view.findViewById(R.id.iv_tab_3);
        ImageView ivTab4 = view.findViewById(R.id.iv_tab_4);
        LinearLayout llTab0 = view.findViewById(R.id.ll_tab_0);
        LinearLayout llTab2 = view.findViewById(R.id.ll_tab_2);
        LinearLayout llTab3 = view.findViewById(R.id.ll_tab_3);
        LinearLayout llTab4 = view.findViewById(R.id.ll_tab_4);
        mCheckedList.add(tvTab0);
        mCheckedList.add(tvTab2);
        mCheckedList.add(tvTab3);
        mCheckedList.add(tvTab4);
        mImageList.add(ivTab0);
        mImageList.add(ivTab2);
        mImageList.add(ivTab3);
        mImageList.add(ivTab4);
        mViewList.add(llTab0);
        mViewList.add(llTab2);
        mViewList.add(llTab3);
        mViewList.add(llTab4);
        for (int i = 0; i < size; i++) {
            mCheckedList.get(i).setText(mLabels[i]);
            mImageList.get(i).setImageResource(disDrawableIds[i]);
            // Lambdas need an effectively final copy of the loop index, so each listener reports
            // its own tab position; the third layout, for example, reports 2.
            final int j = i;
            mViewList.get(i).setOnClickListener(v -> {
                if (mTabListener != null) {
                    mTabListener.onTabSelected(j);
                }
            });
            // In the initial state tab 0 is highlighted, and every other tab gets the unselected
            // color and icon.
            if (i == 0) {
                mCheckedList.get(i).setTextColor(CHECKED_TEXTCOLOR);
                mImageList.get(i).setImageResource(mDrawableIds[i]);
            } else {
                mCheckedList.get(i).setTextColor(UNCHECKED_TEXTCOLOR);
                mImageList.get(i).setImageResource(disDrawableIds[i]);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * Updates only the colors and icons so that the tab at index is highlighted, without notifying
     * the listener. An index outside 0..3 leaves every tab unselected.
     */
    public void setTabsDisplay(Context context, int index, int indentFrgIndex) {
        int size = mCheckedList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = mCheckedList.get(i);
            ImageView imageView = mImageList.get(i);
            if (i == index) {
                textView.setTextColor(CHECKED_TEXTCOLOR);
                imageView.setImageResource(mDrawableIds[index]);
            } else {
                textView.setTextColor(UNCHECKED_TEXTCOLOR);
                imageView.setImageResource(disDrawableIds[i]);
            }
        }
    }

    /**
     * Highlights like setTabsDisplay, then clicks the chosen tab's layout so the listener receives
     * position. For setTab(2), tabs 0 and 1 are dimmed, tab 2 gets mDrawableIds[2] and
     * onTabSelected(2) runs, then tab 3 is dimmed.
     */
    public void setTab(int position) {
        int size = mCheckedList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = mCheckedList.get(i);
            ImageView imageView = mImageList.get(i);
            if (i == position) {
                textView.setTextColor(CHECKED_TEXTCOLOR);
                imageView.setImageResource(mDrawableIds[position]);
                // performClick runs inside the loop, so the listener is called before the tabs
                // after position have been updated.
                mViewList.get(position).performClick();
            } else {
                textView.setTextColor(UNCHECKED_TEXTCOLOR);
                imageView.setImageResource(disDrawableIds[i]);
            }
        }
    }
}
