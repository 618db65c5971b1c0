/*
 * Shows a form dialog where the user picks a current level, a target level, a duration and a
 * difficulty, then hands those four choices to an OnClickBottomListener. onCreate inflates the
 * layout, binds the views in initView and wires the click handlers in initEvent, in that order,
 * because the handlers dereference the view fields. It then requests saved answers through
 * getneed, and a successful reply preselects matching options through setData. Each option click
 * updates one of the shared fields currentEdu, targetEdu, time or diffLevel. The commit button
 * forwards them only once all four are set.
 */
package com.zendaro.zendaro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.NeedBean;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.utils.StringUtil;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class EducationDemandDialog extends Dialog{

    /**
     * Set through setOnClickBottomListener. While it is null, the commit button does nothing, not
     * even the missing-choice toast.
     */
    public OnClickBottomListener onClickBottomListener;
    private TextView tvCommit;
    private TextView tvCurrentEdu1, tvCurrentEdu2, tvCurrentEdu3, tvCurrentEdu4;
    private TextView tvTargetEdu1, tvTargetEdu2;
    private TextView tvTime1, tvTime2, tvTime3, tvTime4;
    private ImageView ivClose;
    private RelativeLayout rlBg;
    /**
     * llEasy and llDifficulty form a two-way toggle that sets diffLevel to 1 or 2.
     */
    private LinearLayout llEasy, llDifficulty;
    /**
     * An empty string or a diffLevel of 0 means "not chosen yet". The commit button checks for
     * exactly these values.
     */
    private String currentEdu = "", targetEdu = "", time = "";
    private int diffLevel = 0;

    /**
     * Only the style is applied here. Views exist only after onCreate, which runs when the dialog
     * is first created or shown, so no view field may be touched before then.
     */
    public EducationDemandDialog(Context context) {
        super(context, R.style.ContactDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_education_demand_layout);
        initView();
        initEvent();
        // Requests with type 2 and the uid held by CacheUserInfo. The reply arrives later, and
        // setData may then overwrite a choice the user already made.
        getneed(2,CacheUserInfo.getInstance().getHxUid());
    }

    /**
     * Maps a saved NeedBean onto the option views. Each of now_edu, aim_edu and year is compared
     * against fixed labels, and the first match is highlighted and its text copied into the
     * matching field. A value that matches no label leaves its field empty, so the user must pick
     * it before commit. The getters must not return null, since equals is called on their results.
     */
    public void setData(NeedBean bean){
        // For example, a now_edu of "职高" skips the first branch, highlights tvCurrentEdu2 and sets
        // currentEdu to that view's displayed text.
        if (bean.getNow_edu().equals("高中")){
            tvCurrentEdu1.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvCurrentEdu1.setTextColor(getContext().getColor(R.color.color_181C2F));
            currentEdu = tvCurrentEdu1.getText().toString();
        }else if (bean.getNow_edu().equals("职高")){
            tvCurrentEdu2.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvCurrentEdu2.setTextColor(getContext().getColor(R.color.color_181C2F));
            currentEdu = tvCurrentEdu2.getText().toString();
        }else if (bean.getNow_edu().equals("中专")){
            tvCurrentEdu3.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvCurrentEdu3.setTextColor(getContext().getColor(R.color.color_181C2F));
            currentEdu = tvCurrentEdu3.getText().toString();
        }else if (bean.getNow_edu().equals("大专")){
            tvCurrentEdu4.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvCurrentEdu4.setTextColor(getContext().getColor(R.color.color_181C2F));
            currentEdu = tvCurrentEdu4.getText().toString();
        }

        // Only two target values are recognised. Any other aim_edu keeps targetEdu empty.
        if (bean.getAim_edu().equals("大专")){
            tvTargetEdu1.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvTargetEdu1.setTextColor(getContext().getColor(R.color.color_181C2F));
            targetEdu = tvTargetEdu1.getText().toString();
        }else if (bean.getAim_edu().equals("本科")){
            tvTargetEdu2.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvTargetEdu2.setTextColor(getContext().getColor(R.color.color_181C2F));
            targetEdu = tvTargetEdu2.getText().toString();
        }

        // The year string must match a label exactly, unit character included. "1年" selects
        // tvTime2, while "1" matches nothing.
        if (bean.getYear().equals("0.5年")){
            tvTime1.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvTime1.setTextColor(getContext().getColor(R.color.color_181C2F));
            time = tvTime1.getText().toString();
        }else if (bean.getYear().equals("1年")){
            tvTime2.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvTime2.setTextColor(getContext().getColor(R.color.color_181C2F));
            time = tvTime2.getText().toString();
        }else if (bean.getYear().equals("1.5年")){
            tvTime3.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvTime3.setTextColor(getContext().getColor(R.color.color_181C2F));
            time = tvTime3.getText().toString();
        }else if (bean.getYear().equals("2年")){
            tvTime4.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvTime4.setTextColor(getContext().getColor(R.color.color_181C2F));
            time = tvTime4.getText().toString();
        }

        // Any diff_level other than 1 or 2 leaves diffLevel at 0, so the user must still pick a
        // difficulty before committing.
        if (bean.getDiff_level() == 1){
            llEasy.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            diffLevel = 1;
        }else if (bean.getDiff_level() == 2){
            llDifficulty.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            diffLevel = 2;
        }
    }
    /**
     * Builds the request body from a map holding type and uid and subscribes with ResponseObserve
     * callbacks. onSubscribeStart ignores the Disposable it receives.
     */
    public void getneed(int type, String uid){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type",type);
        map.put("uid",uid);
        RequestBody requestBodyByMap = RequestBodyUtil.getRequestBodyByMap(map);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).getneed(requestBodyByMap).compose(RxHelper.observableIO2Main()).subscribe(new ResponseObserve<NeedBean>() {
            @Override
            public void onSubscribeStart(Disposable disposable) {

            }

            @Override
            public void onSuccess(ResponseEntity<NeedBean> entity) {

                // Runs on the scheduler chosen by RxHelper.observableIO2Main(). setData touches
                // views and dereferences the returned data, so that data must be present.
                setData(entity.getData());

            }

            @Override
            public void onFail(String errorMsg) {
                // An absent or empty server message falls back to a generic toast text, so a
                // failure always shows a toast.
                if (errorMsg==null||errorMsg.equals("")){
                    ToastHelper.show("服务器繁忙，请稍后再试");
                }else{
                    ToastHelper.show(errorMsg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Each option handler highlights the tapped view, clears its group siblings and records the
     * choice, so every group acts as a single-choice set. The close icon and rlBg only dismiss.
     */
    private void initEvent() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // rlBg closes the dialog the same way as the close icon. Neither path calls the listener.
        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null){
                    // All three strings must be non-empty and diffLevel non-zero. For example,
                    // picking both levels and a time but no difficulty leaves diffLevel at 0 and
                    // shows the prompt toast instead.
                    if (!StringUtil.isEmpty(currentEdu) && !StringUtil.isEmpty(targetEdu) && !StringUtil.isEmpty(time) && diffLevel != 0){
                        // dismiss is called before the listener, so the listener runs after
                        // closing has been requested.
                        dismiss();
                        onClickBottomListener.commit(currentEdu, targetEdu, time, diffLevel);
                    }else {
                        ToastHelper.show("请填写需求");
                    }
                }
            }
        });

        llEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other difficulty option gets the dotted grey drawable back rather than no
                // background, unlike the text options, which are cleared to null.
                llEasy.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                llDifficulty.setBackground(getContext().getResources().getDrawable(R.drawable.shape_dotted_line_grey_dp9));
                diffLevel = 1;
            }
        });

        llDifficulty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDifficulty.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                llEasy.setBackground(getContext().getResources().getDrawable(R.drawable.shape_dotted_line_grey_dp9));
                diffLevel = 2;
            }
        });

        tvTargetEdu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTargetEdu1.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                // Selecting one target clears the other. The stored value is a fixed literal, not
                // the view's text.
                tvTargetEdu2.setBackground(null);
                targetEdu = "大专";
            }
        });

        tvTargetEdu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTargetEdu2.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvTargetEdu1.setBackground(null);
                targetEdu = "本科";
            }
        });

        // Each current-level handler clears the other three TextViews and stores its own fixed
        // literal in currentEdu.
        tvCurrentEdu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCurrentEdu1.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvCurrentEdu2.setBackground(null);
                tvCurrentEdu3.setBackground(null);
                tvCurrentEdu4.setBackground(null);
                currentEdu = "高中";
            }
        });

        tvCurrentEdu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCurrentEdu2.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvCurrentEdu1.setBackground(null);
                tvCurrentEdu3.setBackground(null);
                tvCurrentEdu4.setBackground(null);
                currentEdu = "职高";
            }
        });

        tvCurrentEdu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCurrentEdu3.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvCurrentEdu2.setBackground(null);
                tvCurrentEdu1.setBackground(null);
                tvCurrentEdu4.setBackground(null);
                currentEdu = "中专";
            }
        });

        tvCurrentEdu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCurrentEdu4.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvCurrentEdu2.setBackground(null);
                tvCurrentEdu3.setBackground(null);
                tvCurrentEdu1.setBackground(null);
                currentEdu = "大专";
            }
        });

        // The time handlers store the view's displayed text, so the layout's label is exactly the
        // value later passed to commit.
        tvTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime1.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvTime2.setBackground(null);
                tvTime3.setBackground(null);
                tvTime4.setBackground(null);
                time = tvTime1.getText().toString();
            }
        });

        tvTime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime2.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvTime1.setBackground(null);
                tvTime3.setBackground(null);
                tvTime4.setBackground(null);
                time = tvTime2.getText().toString();
            }
        });

        tvTime3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime3.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvTime2.setBackground(null);
                tvTime1.setBackground(null);
                tvTime4.setBackground(null);
                time = tvTime3.getText().toString();
            }
        });

        tvTime4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime4.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvTime2.setBackground(null);
                tvTime1.setBackground(null);
                tvTime3.setBackground(null);
                time = tvTime4.getText().toString();
            }
        });
    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public EducationDemandDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    /**
     * Runs after setContentView in onCreate, so every lookup resolves against the inflated layout.
     * All option fields are assigned here before initEvent uses them.
     */
    private void initView() {
        rlBg = findViewById(R.id.rl_bg);
        tvCommit = findViewById(R.id.tv_commit);
        ivClose = findViewById(R.id.iv_close);
        tvCurrentEdu1 = findViewById(R.id.tv_current_edu1);
        tvCurrentEdu2 = findViewById(R.id.tv_current_edu2);
        tvCurrentEdu3 = findViewById(R.id.tv_current_edu3);
        tvCurrentEdu4 = findViewById(R.id.tv_current_edu4);
        tvTargetEdu1 = findViewById(R.id.tv_target_edu1);
        tvTargetEdu2 = findViewById(R.id.tv_target_edu2);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTime2 = findViewById(R.id.tv_time2);
        tvTime3 = findViewById(R.id.tv_time3);
        tvTime4 = findViewById(R.id.tv_time4);
        llEasy = findViewById(R.id.ll_easy);
        llDifficulty = findViewById(R.id.ll_difficulty);
    }


    /**
     * Receives the commit button's result. The strings arrive exactly as stored by the click
     * handlers or by setData.
     */
    public interface OnClickBottomListener {
        /**
         * Called only when all four choices are set. diffLevel is always 1 or 2 here.
         */
        void commit(String currentEdu, String targetEdu, String time, int diffLevel);
    }
}
