/*
 * Shows the signed-in user's profile page and routes its rows to web pages. initView looks up all
 * header views and menu rows from the activity's view hierarchy. It then calls initEvent to attach
 * click listeners and initData to fill the name and avatar from CacheUserInfo. Settings opens
 * SettingActivity, and the other wired rows open MainWebActivity with a BaseApis URL and a Chinese
 * page title. The partner and profile rows append the cached user id to their URL: Base64-encoded
 * for the partner page and as decimal text for the profile page.
 */
package com.zendaro.zendaro.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.network.BaseApis;
import com.zendaro.zendaro.view.activity.MainWebActivity;
import com.zendaro.zendaro.view.activity.SettingActivity;
import com.priladex.java.basemodule.BaseFragment;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.commonutil.ImageHelper;
import com.priladex.java.commonutil.utils.StringUtil;

public class MyFragment extends BaseFragment {

    private ImageView portrait;
    private TextView username;
    private Button vipLeverBtn;
    private TextView mottoTv;
    private TextView fanTv;
    private TextView clockinTv;
    private TextView activityTv;
    private TextView praisedTv;
    private Button settingBtn;
    private Button arrowRightBtn;

    /**
     * Clickable rows of the page; the ones wired in initEvent open a web page when tapped.
     */
    private LinearLayout llPartner;
    private LinearLayout llMechanism;
    private LinearLayout llTeacher;
    private LinearLayout llMerchant;

    private LinearLayout llMycourse;
    private LinearLayout llMylearen;
    private LinearLayout llMyquestionBank;
    private LinearLayout llAnalysisTable;

    private LinearLayout llConsultant;
    private LinearLayout llMyorder;
    private LinearLayout llContract;

    private LinearLayout llMyclient;
    private LinearLayout llEnterCustomers;
    private LinearLayout llCustomersOrder;
    private LinearLayout llChatMessage;
    private LinearLayout llInternalTraining;

    @Override
    protected void initView() {
        // Lookups go through the activity, so the fragment layout must already be attached; if
        // another attached layout reuses one of these IDs, the first match in the hierarchy is
        // returned.
        portrait = getActivity().findViewById( R.id.portrait);
        username = getActivity().findViewById( R.id.username);
        vipLeverBtn = getActivity().findViewById( R.id.vip_lever_btn);
        mottoTv = getActivity().findViewById( R.id.motto_tv);
        fanTv = getActivity().findViewById( R.id.fan_tv);
        clockinTv = getActivity().findViewById( R.id.clockin_tv);
        activityTv = getActivity().findViewById( R.id.activity_tv);
        praisedTv = getActivity().findViewById( R.id.praised_tv);
        settingBtn = getActivity().findViewById( R.id.setting_btn);
        arrowRightBtn = getActivity().findViewById( R.id.arrow_right_btn);
        // 内容
        //合伙人
        llPartner = getActivity().findViewById( R.id.ll_partner);
        // 机构
        llMechanism = getActivity().findViewById( R.id.ll_mechanism);
        // 老师
        llTeacher = getActivity().findViewById( R.id.ll_teacher);
        //商家
        llMerchant = getActivity().findViewById( R.id.ll_Merchant);
        //我的课程
        llMycourse = getActivity().findViewById( R.id.ll_mycourse);
        //我要学
        llMylearen = getActivity().findViewById( R.id.ll_mylearen);
        //我的题库
        llMyquestionBank = getActivity().findViewById( R.id.ll_myquestion_bank);
        // 课程统计
        llAnalysisTable = getActivity().findViewById( R.id.ll_analysis_table);
        // 顾问
        llConsultant = getActivity().findViewById( R.id.ll_consultant);
        // 我的订单
        llMyorder = getActivity().findViewById( R.id.ll_myorder);
        // 我的合同
        llContract = getActivity().findViewById( R.id.ll_contract);
        // 我的客户
        llMyclient = getActivity().findViewById( R.id.ll_myclient);
        // 进入客户
        llEnterCustomers = getActivity().findViewById( R.id.ll_enter_customers);
        // 客户订单
        llCustomersOrder = getActivity().findViewById( R.id.ll_customers_order);
        // 聊天信息
        llChatMessage = getActivity().findViewById( R.id.ll_chat_message);
        // 内部培训
        llInternalTraining = getActivity().findViewById( R.id.ll_internal_training);
        // initEvent must run after the lookups above, because it calls setOnClickListener on these
        // fields and a null view would throw.
        initEvent();
        initData();

    }

    /**
     * 填充个人信息
     */
    private void initData() {
        // initData is called only from initView, so the header shows the cached user as it was at
        // that moment.
        UserInfoBean.UserBean user = CacheUserInfo.getInstance().getsUserInfo().getUser();
        username.setText(user.getUname());
        ImageHelper.getInstance().displayWithCorner(portrait, user.getAvatar(), R.mipmap.default_avatar);
    }

    /**
     * The two listeners that use the user id read CacheUserInfo when tapped, not when attached, so
     * they send the id cached at the time of the tap.
     */
    public void initEvent() {
        //设置
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.startActivity(getContext());
            }
        });
        //申请合伙人
        llPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into decimal text and encoded by StringUtil.getBase64 before
                // being appended. For id 42, the encoded form of "42" follows APPLY_PARTEN_URL
                // directly, with no separator added.
                String url = BaseApis.APPLY_PARTEN_URL + StringUtil.getBase64(Integer.toString(CacheUserInfo.getInstance().getId()));
                MainWebActivity.startMainWebActivity(getContext(),url,"申请合伙人");
            }
        });
        //老师入驻
        llTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row and the other fixed-URL rows below pass no user id in the URL, only a
                // BaseApis constant and a title.
                MainWebActivity.startMainWebActivity(getContext(),BaseApis.authteacherUrl,"老师入驻");
            }
        });
        //机构入驻
        llMechanism.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainWebActivity.startMainWebActivity(getContext(),BaseApis.authorganUrl,"机构入驻");
            }
        });
        //商家入驻
        llMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainWebActivity.startMainWebActivity(getContext(),BaseApis.authstoreUrl,"商家入驻");
            }
        });
        //我的课程
        llMycourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainWebActivity.startMainWebActivity(getContext(),BaseApis.mycourseUrl,"我的课程");
            }
        });
        //我的题库
        llMyquestionBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainWebActivity.startMainWebActivity(getContext(),BaseApis.myquestion,"我的题库");
            }
        });
        //我要学
        llMylearen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title passed here, 我的学习, differs from the name 我要学 used for this row above.
                MainWebActivity.startMainWebActivity(getContext(),BaseApis.mylearnUrl,"我的学习");
            }
        });
        //我的订单
        llMyorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainWebActivity.startMainWebActivity(getContext(),BaseApis.myOrderUrl,"我的订单");
            }
        });
        //客户订单
        llCustomersOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainWebActivity.startMainWebActivity(getContext(),BaseApis.userorderlistUrl,"客户订单");
            }
        });
        //内部培训
        llInternalTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainWebActivity.startMainWebActivity(getContext(),BaseApis.trainlistUrl,"内部培训");
            }
        });

        //跳转个人资料
        arrowRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the partner URL, the id is appended without encoding: for id 42, the URL
                // is personDtUrl followed by 42.
                String url = BaseApis.personDtUrl + CacheUserInfo.getInstance().getId();
                MainWebActivity.startMainWebActivity(getContext(), url, "个人资料");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }
}
