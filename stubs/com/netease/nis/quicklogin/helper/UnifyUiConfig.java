// Stand-in for the NetEase Yidun one-pass login SDK (com.netease.nis.quicklogin): only what the app calls; not the real SDK.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.netease.nis.quicklogin.utils.LoginUiHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Look of the one-pass login page. The stand-in shows no such page, so the settings are only kept,
 * by setter name without "set" (e.g. "logoWidth"); a custom view under "customView:" + its id.
 */
public class UnifyUiConfig {
    private final Map<String, Object> values;

    private UnifyUiConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setStatusBarColor(int v) { return put("statusBarColor", v); }
        public Builder setStatusBarDarkColor(boolean v) { return put("statusBarDarkColor", v); }
        public Builder setHideNavigation(boolean v) { return put("hideNavigation", v); }
        public Builder setBackgroundImage(String v) { return put("backgroundImage", v); }
        public Builder setLogoIconName(String v) { return put("logoIconName", v); }
        public Builder setLogoWidth(int v) { return put("logoWidth", v); }
        public Builder setLogoHeight(int v) { return put("logoHeight", v); }
        public Builder setLogoXOffset(int v) { return put("logoXOffset", v); }
        public Builder setLogoTopYOffset(int v) { return put("logoTopYOffset", v); }
        public Builder setHideLogo(boolean v) { return put("hideLogo", v); }
        public Builder setMaskNumberColor(int v) { return put("maskNumberColor", v); }
        public Builder setMaskNumberSize(int v) { return put("maskNumberSize", v); }
        public Builder setMaskNumberTypeface(Typeface v) { return put("maskNumberTypeface", v); }
        public Builder setMaskNumberXOffset(int v) { return put("maskNumberXOffset", v); }
        public Builder setMaskNumberTopYOffset(int v) { return put("maskNumberTopYOffset", v); }
        public Builder setMaskNumberBottomYOffset(int v) { return put("maskNumberBottomYOffset", v); }
        public Builder setSloganSize(int v) { return put("sloganSize", v); }
        public Builder setSloganColor(int v) { return put("sloganColor", v); }
        public Builder setSloganXOffset(int v) { return put("sloganXOffset", v); }
        public Builder setSloganTopYOffset(int v) { return put("sloganTopYOffset", v); }
        public Builder setSloganBottomYOffset(int v) { return put("sloganBottomYOffset", v); }
        public Builder setLoginBtnText(String v) { return put("loginBtnText", v); }
        public Builder setLoginBtnTextColor(int v) { return put("loginBtnTextColor", v); }
        public Builder setLoginBtnBackgroundRes(String v) { return put("loginBtnBackgroundRes", v); }
        public Builder setLoginBtnWidth(int v) { return put("loginBtnWidth", v); }
        public Builder setLoginBtnHeight(int v) { return put("loginBtnHeight", v); }
        public Builder setLoginBtnTextSize(int v) { return put("loginBtnTextSize", v); }
        public Builder setLoginBtnXOffset(int v) { return put("loginBtnXOffset", v); }
        public Builder setLoginBtnTopYOffset(int v) { return put("loginBtnTopYOffset", v); }
        public Builder setLoginBtnBottomYOffset(int v) { return put("loginBtnBottomYOffset", v); }
        public Builder setPrivacyTextStart(String v) { return put("privacyTextStart", v); }
        public Builder setProtocolText(String v) { return put("protocolText", v); }
        public Builder setProtocolLink(String v) { return put("protocolLink", v); }
        public Builder setProtocol2Text(String v) { return put("protocol2Text", v); }
        public Builder setProtocol2Link(String v) { return put("protocol2Link", v); }
        public Builder setPrivacyTextEnd(String v) { return put("privacyTextEnd", v); }
        public Builder setPrivacyTextColor(int v) { return put("privacyTextColor", v); }
        public Builder setPrivacyProtocolColor(int v) { return put("privacyProtocolColor", v); }
        public Builder setPrivacyTextMarginLeft(int v) { return put("privacyTextMarginLeft", v); }
        public Builder setPrivacyMarginLeft(int v) { return put("privacyMarginLeft", v); }
        public Builder setPrivacyState(boolean v) { return put("privacyState", v); }
        public Builder setPrivacySize(int v) { return put("privacySize", v); }
        public Builder setPrivacyBottomYOffset(int v) { return put("privacyBottomYOffset", v); }
        public Builder setPrivacyTextGravityCenter(boolean v) { return put("privacyTextGravityCenter", v); }
        public Builder setPrivacyCheckBoxWidth(int v) { return put("privacyCheckBoxWidth", v); }
        public Builder setPrivacyCheckBoxHeight(int v) { return put("privacyCheckBoxHeight", v); }
        public Builder setCheckedImageName(String v) { return put("checkedImageName", v); }
        public Builder setUnCheckedImageName(String v) { return put("unCheckedImageName", v); }
        public Builder setProtocolPageNavTitle(String v) { return put("protocolPageNavTitle", v); }
        public Builder setProtocolPageNavBackIcon(String v) { return put("protocolPageNavBackIcon", v); }
        public Builder setProtocolPageNavColor(int v) { return put("protocolPageNavColor", v); }

        public Builder addCustomView(View view, String viewId, int positionType, LoginUiHelper.CustomViewListener listener) {
            return put("customView:" + viewId, new Object[]{view, positionType, listener});
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(new HashMap<>(values));
        }
    }
}
