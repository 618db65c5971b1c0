/*
 * Fetches the category list after the dialog is created and fills two three-column grids from it.
 * The form grid shows every entry of the list, and the level grid shows the selected entry's
 * getTo() list. The choice is held both in the beans' select flags, which the adapters are given,
 * and in formposition and levelposition, which the confirm button reads to report the ids. A form
 * tap resets the level index and swaps the level grid's data, so both indexes point into the lists
 * on screen. Until the request succeeds the grids have no adapters, and confirming only closes the
 * dialog.
 */
package com.zendaro.zendaro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.LevelInfoBean;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.view.adapter.FormAdatper;
import com.zendaro.zendaro.view.adapter.LevelAdatper;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Loads the category list, then shows two grids: one picks a form (an entry of formList) and one
 * picks a level from that entry's getTo() list. Confirming reports both ids.
 */
public class FilterDialog extends Dialog {
    private Button btnSure, closeBn;
    /**
     * Index into formList.
     */
    private int formposition = 0;
    /**
     * Index into formList.get(formposition).getTo(). It is reset to 0 whenever the form changes.
     */
    private int levelposition = 0;
    private RelativeLayout rlBg;
    private RecyclerView recycleviewLevel;
    private RecyclerView recycleviewForm;
    private FormAdatper formAdatper;
    private LevelAdatper levelAdapter;
    /**
     * Set once in the constructor and called from the confirm button with the two chosen ids.
     */
    private OnClickBottomListener listener;
    private List<LevelInfoBean> formList;

    public FilterDialog(Context context, OnClickBottomListener listener) {
        // Only the style is applied here; the layout is set in onCreate, so view lookups cannot
        // happen earlier than that.
        super(context, R.style.ContactDialog);
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_dialog_layout);
        // Taps around the content do not cancel the dialog; closing that way is left to the rlBg
        // click handler.
        setCanceledOnTouchOutside(false);
        // initView must run first, because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    private void initEvent() {
        // Starts the asynchronous load; the adapters and their click listeners are created only
        // when it succeeds.
        initData();
        closeBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports. formList is only assigned in onSuccess, so before
                // the categories arrive nothing is reported.
                dismiss();
                if (formList != null) listener.onFilterClick(formList.get(formposition).getId(), formList.get(formposition).getTo().get(levelposition).getId());
            }
        });
    }

    private void initView() {
        btnSure = findViewById(R.id.btn_sure);
        closeBn = findViewById(R.id.btn_close);
        recycleviewLevel = findViewById(R.id.recycleview_level);
        rlBg = findViewById(R.id.rl_bg);
        recycleviewForm = findViewById(R.id.recycleview_form);
    }

    private void initData() {
        // The result arrives through ResponseObserve's onSuccess with the list, or through onFail
        // with a message.
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .getcategorylist()
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<List<LevelInfoBean>>() {
                    @Override
                    public void onSubscribeStart(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ResponseEntity<List<LevelInfoBean>> entity) {
                        // formList becomes the shared model for both grids and the confirm button;
                        // the adapters below are given this same list and its getTo() sublists.
                        formList = entity.getData();
                        // The flag is set before the adapter is built, so the first form shows as
                        // selected on the first bind; formposition is still 0 here.
                        formList.get(formposition).setSelect(true);
                        formAdatper = new FormAdatper(getContext(), formList);
                        // Three columns, scrolling vertically; the level grid below uses the same
                        // setup.
                        GridLayoutManager formLayoutManager = new GridLayoutManager(getContext(), 3);
                        formLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recycleviewForm.setLayoutManager(formLayoutManager);
                        recycleviewForm.setAdapter(formAdatper);
                        formAdatper.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Only taps on the child view btn_recycleview_level count; the
                                // level grid listens for the same id.
                                if (view.getId() == R.id.btn_recycleview_level) {
                                    formposition = position;
                                    // A new form starts at its first level. Keeping the old index
                                    // could point past a shorter list: an old levelposition of 4
                                    // against a form with 2 levels would fail in get(4).
                                    levelposition = 0;
                                    // Clears the selection flags of every other form and the level
                                    // flags of all forms, so only the chosen form's first level
                                    // stays selected.
                                    for (int i = 0; i < formList.size(); i++) {
                                        if (i == formposition) {
                                            formList.get(i).setSelect(true);
                                        } else {
                                            formList.get(i).setSelect(false);
                                        }
                                        for (int j = 0; j < formList.get(i).getTo().size(); j++) {
                                            formList.get(i).getTo().get(j).setSelect(false);
                                        }
                                    }
                                    formList.get(formposition).getTo().get(levelposition).setSelect(true);
                                    formAdatper.notifyDataSetChanged();

                                    // The level grid switches to the chosen form's getTo() list,
                                    // the same list whose flags were just set.
                                    levelAdapter.setNewData(formList.get(formposition).getTo());
                                    levelAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        formAdatper.notifyDataSetChanged();
                        // formposition is 0 at this point, so this highlights the first level of
                        // the form selected above, matching levelposition 0.
                        formList.get(0).getTo().get(0).setSelect(true);
                        // levelAdapter is assigned only here, after the form listener is attached.
                        // Form taps are handled after this callback returns, so the listener finds
                        // it set.
                        levelAdapter = new LevelAdatper(getContext(), formList.get(formposition).getTo());
                        GridLayoutManager levelLayoutManager = new GridLayoutManager(getContext(), 3);
                        levelLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recycleviewLevel.setLayoutManager(levelLayoutManager);
                        recycleviewLevel.setAdapter(levelAdapter);
                        levelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                if (view.getId() == R.id.btn_recycleview_level) {
                                    // Only the current form's levels are touched, since other
                                    // forms' flags were cleared when this form was chosen. For a
                                    // form with 3 levels, tapping position 2 leaves the flags
                                    // false, false, true.
                                    levelposition = position;
                                    for (int i = 0; i < formList.get(formposition).getTo().size(); i++) {
                                        formList.get(formposition).getTo().get(i).setSelect(i == levelposition);
                                    }
                                    levelAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        levelAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String msg) {
                        // A missing or empty message falls back to a fixed server-busy text; the
                        // grids then stay empty.
                        if (msg == null || msg.equals("")) {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        } else {
                            ToastHelper.show(msg);
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


    /**
     * formId comes from formList.get(formposition).getId() and levelId from the selected level's
     * getId().
     */
    public interface OnClickBottomListener {
        /**
         * 确定点击事件
         */
        void onFilterClick(String formId, int levelId);
    }
}
