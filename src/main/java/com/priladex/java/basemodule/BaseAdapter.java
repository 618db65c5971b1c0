/*
 * Base list adapter over BaseQuickAdapter that keeps the context and a LayoutInflater, can attach
 * shared empty-list and footer layouts, and registers itself as both the item-click and
 * item-child-click listener. Subclasses override the empty onItemClick and onItemChildClick to
 * react to taps.
 */
package com.priladex.java.basemodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    protected LayoutInflater inflater;

    private Context context;

    public Context getContext() {
        return context;
    }

    /**
     * Shorthand that attaches neither the empty view nor the footer.
     */
    public BaseAdapter(Context context, int layoutId, List data) {
        this(context, layoutId, data, false, false);
    }

    public BaseAdapter(Context context, int layoutId, List datas, boolean isAddEmptyView, boolean isAddFooterView) {
        super(layoutId, datas);
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (isAddEmptyView) setEmptyView(inflater.inflate(R.layout.module_layout_list_empty, null));
        if (isAddFooterView) setFooterView(inflater.inflate(R.layout.module_layout_list_footer, null));
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
    }

    /**
     * Sets the same footer layout the constructor can add, inflated fresh on each call with no
     * parent.
     */
    public void setNoMore() {
        setFooterView(inflater.inflate(R.layout.module_layout_list_footer, null));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
