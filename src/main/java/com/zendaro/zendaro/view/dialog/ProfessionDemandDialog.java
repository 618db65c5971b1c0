/*
 * Collects a user's demand details: age, job and company as typed text, one of four duration
 * options, and one profession from a fixed grid. On creation it builds the views and handlers,
 * then requests the saved demand for the cached user and fills the form from it in setData. The
 * duration choice lives in year and choose, and the profession lives in profession and in the
 * beans' select flags. Commit passes the five values to the listener only when all of them are
 * non-empty.
 */
package com.zendaro.zendaro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.NeedBean;
import com.zendaro.zendaro.bean.TextselectBean;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.view.adapter.ChooseAdatper;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.utils.StringUtil;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class ProfessionDemandDialog extends Dialog {


    private EditText etAge, etjob, etCompany;
    private TextView tvTime1, tvTime2, tvTime3, tvTime4, tvCommit;
    private ImageView ivClose;
    private RecyclerView rclProfession;
    private RelativeLayout rlBg;
    private ChooseAdatper chooseAdatper;
    private List<TextselectBean> professionlist;
    /**
     * Index of the last tapped profession; setData does not update it.
     */
    private int professionPosition;
    private String age, job, company;
    /**
     * A JSON array of objects with a name field, parsed into professionlist in initEvent.
     */
    String professionNamesJson = "[{\"name\":\"教师资格\"},{\"name\":\"建筑工程\"},{\"name\":\"医护药师\"},{\"name\":\"金融考试\"},{\"name\":\"人力资源\"},{\"name\":\"英语考级\"},{\"name\":\"营养健康\"},{\"name\":\"经济财会\"},{\"name\":\"其他\"},]";
    /**
     * Index into the four duration views of the highlighted option; 4 means none yet, which the
     * click guards use to skip clearing.
     */
    private int choose = 4;
    /**
     * Set by a grid tap or by setData, and it must be non-empty for commit.
     */
    private String profession = "";
    /**
     * Holds the text of the chosen duration view, not a number, and stays empty until an option is
     * picked.
     */
    private String year = "";

    public ProfessionDemandDialog(Context context) {
        super(context, R.style.ContactDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profession_demand_layout);
        initView();
        initEvent();
        // Runs last so that professionlist and chooseAdatper, created in initEvent, exist before
        // setData can use them.
        getneed(1, CacheUserInfo.getInstance().getHxUid());
    }

    /**
     * Sends type and uid in a request body built from the map. A successful reply goes straight to
     * setData, and a failure shows a toast.
     */
    public void getneed(int type, String uid) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("uid", uid);

        RequestBody requestBody = RequestBodyUtil.getRequestBodyByMap(params);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class)
                .getneed(requestBody)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<NeedBean>() {
                    @Override
                    public void onSubscribeStart(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ResponseEntity<NeedBean> entity) {
                        setData(entity.getData());
                    }

                    @Override
                    public void onFail(String msg) {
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

    public void setData(NeedBean needBean) {
        // Concatenating an empty string turns the age into text for setText.
        etAge.setText(needBean.getAge() + "");
        etjob.setText(needBean.getJob());
        etCompany.setText(needBean.getCompany());
        // The saved year must equal one of the four texts exactly; any other value leaves year and
        // choose as they were.
        if (needBean.getYear().equals("0.5年")) {
            tvTime1.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvTime1.setTextColor(getContext().getColor(R.color.color_181C2F));
            year = tvTime1.getText().toString();
            choose = 0;
        } else if (needBean.getYear().equals("1年")) {
            tvTime2.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvTime2.setTextColor(getContext().getColor(R.color.color_181C2F));
            year = tvTime2.getText().toString();

            choose = 1;
        } else if (needBean.getYear().equals("1.5年")) {
            tvTime3.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvTime3.setTextColor(getContext().getColor(R.color.color_181C2F));
            year = tvTime3.getText().toString();

            choose = 2;
        } else if (needBean.getYear().equals("2年")) {
            tvTime4.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
            tvTime4.setTextColor(getContext().getColor(R.color.color_181C2F));
            year = tvTime4.getText().toString();

            choose = 3;
        }
        // profession takes the saved industry even when no name in the list matches. In that case
        // every flag is cleared, but the value still counts for commit.
        profession = needBean.getIndustry();
        for (int i = 0; i < professionlist.size(); i++) {
            if (professionlist.get(i).getName().equals(profession)) {
                professionlist.get(i).setSelect(true);
            } else {
                professionlist.get(i).setSelect(false);
            }
        }
        chooseAdatper.notifyDataSetChanged();
    }

    private void initEvent() {
        // The order matches the choose values 0 to 3, so textViews[choose] is the option currently
        // highlighted.
        TextView[] textViews = new TextView[]{tvTime1, tvTime2, tvTime3, tvTime4};
        ivClose.setOnClickListener(new View.OnClickListener() {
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

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                age = etAge.getText().toString().trim();
                job = etjob.getText().toString().trim();
                company = etCompany.getText().toString().trim();
                // With no listener set, a tap does nothing, not even the toast.
                if (onClickBottomListener != null) {
                    // All five values must be non-empty. Age, job and company are trimmed, so
                    // input of only spaces counts as empty; filled fields with no duration chosen
                    // give the toast.
                    if (!StringUtil.isEmpty(age) && !StringUtil.isEmpty(job) && !StringUtil.isEmpty(company) && !StringUtil.isEmpty(profession) && !StringUtil.isEmpty(year)) {
                        // The dialog closes before the listener receives the values.
                        dismiss();
                        onClickBottomListener.commit(age, job, company, profession, year);
                    } else {
                        ToastHelper.show("请填写需求");
                    }

                }
            }
        });
        tvTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime1.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvTime1.setTextColor(getContext().getColor(R.color.color_181C2F));
                year = tvTime1.getText().toString();
                // Clears the background of the option recorded in choose. The guard skips this
                // while choose is still 4, or when the tapped option is already the chosen one.
                if (choose < 4 && choose != 0) {
                    textViews[choose].setBackground(null);
                }
                choose = 0;

            }
        });
        tvTime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime2.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvTime2.setTextColor(getContext().getColor(R.color.color_181C2F));
                year = tvTime2.getText().toString();

                // Example: choose is 0 after the first option was tapped; tapping this one clears
                // textViews[0]'s background and sets choose to 1.
                if (choose < 4 && choose != 1) {
                    textViews[choose].setBackground(null);
                }
                choose = 1;
            }
        });
        tvTime3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime3.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvTime3.setTextColor(getContext().getColor(R.color.color_181C2F));
                year = tvTime3.getText().toString();

                if (choose < 4 && choose != 2) {
                    textViews[choose].setBackground(null);
                }
                choose = 2;
            }
        });
        tvTime4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime4.setBackground(getContext().getResources().getDrawable(R.drawable.bg_text_select));
                tvTime4.setTextColor(getContext().getColor(R.color.color_181C2F));
                year = tvTime4.getText().toString();

                if (choose < 4 && choose != 3) {
                    textViews[choose].setBackground(null);
                }
                choose = 3;
            }
        });
        // Parsed on each onCreate. The adapter receives this same list, so the flag changes below
        // show after notifyDataSetChanged.
        professionlist = JSONObject.parseArray(professionNamesJson, TextselectBean.class);
        chooseAdatper = new ChooseAdatper(getContext(), professionlist);
        GridLayoutManager professionLayoutManager = new GridLayoutManager(getContext(), 3);
        professionLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rclProfession.setLayoutManager(professionLayoutManager);
        rclProfession.setAdapter(chooseAdatper);
        chooseAdatper.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Hides the keyboard, under the conditions described on hideSoftKeyboard, before
                // the selection changes.
                hideSoftKeyboard();
                profession = professionlist.get(position).getName();
                professionPosition = position;
                // Only the tapped position's flag stays true.
                for (int i = 0; i < professionlist.size(); i++) {
                    if (i == professionPosition) {
                        professionlist.get(i).setSelect(true);
                    } else {
                        professionlist.get(i).setSelect(false);
                    }
                }
                chooseAdatper.notifyDataSetChanged();
            }
        });


    }

    /**
     * Acts only on Huawei devices, and only when the focused view is an EditText whose input type
     * is exactly text plus password. Any extra flag fails the equality check.
     */
    public void hideSoftKeyboard() {
        // findFocus returns null when nothing has focus; the instanceof check below is then false
        // and nothing happens.
        View focusedView = getWindow().getDecorView().findFocus();
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei"))
            if ((focusedView instanceof EditText))
                if (((EditText) focusedView).getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
    }

    public interface OnClickBottomListener {
        /**
         * 确定点击事件
         */
        void commit(String age, String job, String company, String profession, String year);
    }

    public OnClickBottomListener onClickBottomListener;

    /**
     * Returns this so the call can be chained after the constructor; it has to be set before
     * commit is tapped.
     */
    public ProfessionDemandDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    private void initView() {
        rlBg = findViewById(R.id.rl_bg);
        tvCommit = findViewById(R.id.tv_commit);
        ivClose = findViewById(R.id.iv_close);
        etAge = findViewById(R.id.et_age);
        etjob = findViewById(R.id.et_job);
        etCompany = findViewById(R.id.et_company);
        rclProfession = findViewById(R.id.rcl_profession);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTime2 = findViewById(R.id.tv_time2);
        tvTime3 = findViewById(R.id.tv_time3);
        tvTime4 = findViewById(R.id.tv_time4);
    }
}
