package com.zendaro.zendaro.utils.onelogin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.network.BaseApis;
import com.zendaro.zendaro.view.activity.LoginActivity;

/**
 * Builds the NetEase one-tap login screen: fixed offsets for each widget, plus an extra "其他号码登录"
 * link that opens LoginActivity.
 */
public class QuickLoginUiConfig {

    /**
     * 构建一键登录界面配置，并添加“其他号码登录”自定义视图
     */
    public static UnifyUiConfig getUiConfig(Context context) {

        // The link view is created before the builder because addCustomView needs the finished
        // view instance.
        TextView tv_loginOtherType = new TextView(context);//自定义视图
        tv_loginOtherType.setText("其他号码登录");
        tv_loginOtherType.setTextColor(context.getColor(R.color.color_b5b5b5));
        tv_loginOtherType.setTextSize(14);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_HORIZONTAL only takes effect when the parent container is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // 420dp puts the link below the login button, which starts at top offset 350 with height
        // 45 (350 + 45 = 395), leaving about 25 of gap.
        layoutParams.setMargins(0, Utils.dip2px(context,420),0,0);
        tv_loginOtherType.setLayoutParams(layoutParams);

        // The top offsets stack vertically. The logo runs 50 to 220 (50 + 170), then the number
        // sits at 270, the slogan at 300 and the button at 350. The privacy text is anchored 20
        // above the bottom. Moving one offset can overlap its neighbour.
        return new UnifyUiConfig.Builder()

                .setStatusBarColor(android.R.color.transparent)//设置状态栏颜色
                .setStatusBarDarkColor(true)// 状态栏颜色是否深色，影响状态栏字体是黑色还是白色，默认白色
                .setHideNavigation(true)//隐藏导航栏
                .setBackgroundImage("onelogin_bg") //背景图

                .setLogoIconName("ico_logo")//logo图标
                .setLogoWidth(170)//logo图片宽度 单位dp
                .setLogoHeight(170)//logo图片高度 单位dp
                .setLogoXOffset(0)//logo相对于X 偏移
                .setLogoTopYOffset(50)//logo相对于父窗原顶部y 偏移
                .setHideLogo(false)//隐藏logo

                .setMaskNumberColor(Color.BLACK)//手机号码颜色
                .setMaskNumberSize(15)//手机号码大小 单位sp
                .setMaskNumberTypeface(Typeface.SERIF)//加载字体
                .setMaskNumberXOffset(0)//手机号码相对于X 偏移
                .setMaskNumberTopYOffset(270)//手机号码相对于父窗原顶部y 偏移
                .setMaskNumberBottomYOffset(0)// 手机号码相对于父窗原底部y 偏移


                .setSloganSize(15)//  文字描述大小 单位sp
                .setSloganColor(Color.BLACK)//  文字描述颜色
                .setSloganXOffset(0)// 文本个描述相对于X 偏移
                .setSloganTopYOffset(300)//  文本个描述相对于父窗原顶部y 偏移
                .setSloganBottomYOffset(0)//  文本个描述相对于父窗原底部y 偏移

                .setLoginBtnText("本机号码一键登录") //登录按钮 显示文字
                .setLoginBtnTextColor(Color.WHITE)//登录按钮 text 颜色
                .setLoginBtnBackgroundRes("btn_shape_login_onepass") //登录按钮 背景
                .setLoginBtnWidth(300)//登录按钮宽度 单位dp
                .setLoginBtnHeight(45)//登录按钮 高度 单位dp
                .setLoginBtnTextSize(15)// 登录按钮文字大小 单位sp
                .setLoginBtnXOffset(0)// 登录按钮相对于X偏移
                .setLoginBtnTopYOffset(350)//登录按钮相对于父窗原顶部y 偏移
                .setLoginBtnBottomYOffset(0)//登录按钮相对于父窗原底部y 偏移


                .setPrivacyTextStart("登录表示您已阅读并同意")//隐私条款文案 是否勾选按钮右边第一个文案
                .setProtocolText("《用户注册协议》")//隐私条款文案 中间可点击的协议运营商或者其他第三方
                .setProtocolLink(BaseApis.REGISETPROTOCOLURL)// 隐私条款文案 中间可点击的协议运营商超链接
                .setProtocol2Text("《用户隐私政策》")//隐私条款文案 中间可点击的协议运营商或者其他第三方
                .setProtocol2Link(BaseApis.PRIVACYPOLICY)// 隐私条款文案 中间可点击的协议运营商超链接
                .setPrivacyTextEnd("并支持一键登录")// 隐私条款文案 最右边文案
                .setPrivacyTextColor(context.getColor(R.color.color_b5b5b5))// 隐私条款文案颜色
                .setPrivacyProtocolColor(context.getColor(R.color.color_5e73ff))//隐私条款超链接文案颜色
                .setPrivacyTextMarginLeft(6) //隐私条款文案 设置中间隐私条款与前后文案的间距
                .setPrivacyMarginLeft(0)//  隐私条款文案 设置到顶部容器的左边距
                .setPrivacyState(true)//  隐私条款文案 是否默认勾选  默认 false
                .setPrivacySize(12)//  隐私条款文案 文字大小 单位sp
                .setPrivacyBottomYOffset(20)// 隐私条款文案 相对于父窗原底部y 偏移
                .setPrivacyTextGravityCenter(true)//  隐私条款文案 中间隐私条款是否居中对齐，默认左对齐
                .setPrivacyCheckBoxWidth(15)//  隐私条款checkbox 布局大小  单位dp
                .setPrivacyCheckBoxHeight(15)// 隐私条款checkbox 布局大小  单位dp
                .setCheckedImageName("yd_checkbox_checked2") // 隐私条款checkbox 勾选状态 图标
                .setUnCheckedImageName("yd_checkbox_unchecked2")//隐私条款checkbox 未勾选状态 图标
                .setProtocolPageNavTitle("易盾一键登录SDK服务条款") //隐私条款 协议栏标题
                .setProtocolPageNavBackIcon("yd_checkbox_checked") //隐私条款 协议栏返回图标
                .setProtocolPageNavColor(Color.BLUE)//隐私条款 协议栏背景颜色
                .addCustomView(tv_loginOtherType, "otherlogin", 0, new LoginUiHelper.CustomViewListener() {

                    // This context is the callback's own parameter and shadows the getUiConfig
                    // argument.
                    @Override
                    public void onClick(Context context, View view) {
                        // Opens the regular login page for users who do not want to use this
                        // device's number.
                        LoginActivity.startActivity(context);
                    }
                })
                .build(context);
    }
}
