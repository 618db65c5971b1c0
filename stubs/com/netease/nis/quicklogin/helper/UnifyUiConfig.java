// Stand-in for the NetEase Yidun one-pass login SDK (com.netease.nis.quicklogin): only what the app calls; not the real SDK.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.netease.nis.quicklogin.utils.LoginUiHelper;

/** Look of the one-pass login page. The stand-in shows no such page, so the settings are not kept. */
public class UnifyUiConfig {
    private UnifyUiConfig() {
    }

    public static class Builder {
        public Builder setStatusBarColor(int v) { return this; }
        public Builder setStatusBarDarkColor(boolean v) { return this; }
        public Builder setHideNavigation(boolean v) { return this; }
        public Builder setBackgroundImage(String v) { return this; }
        public Builder setLogoIconName(String v) { return this; }
        public Builder setLogoWidth(int v) { return this; }
        public Builder setLogoHeight(int v) { return this; }
        public Builder setLogoXOffset(int v) { return this; }
        public Builder setLogoTopYOffset(int v) { return this; }
        public Builder setHideLogo(boolean v) { return this; }
        public Builder setMaskNumberColor(int v) { return this; }
        public Builder setMaskNumberSize(int v) { return this; }
        public Builder setMaskNumberTypeface(Typeface v) { return this; }
        public Builder setMaskNumberXOffset(int v) { return this; }
        public Builder setMaskNumberTopYOffset(int v) { return this; }
        public Builder setMaskNumberBottomYOffset(int v) { return this; }
        public Builder setSloganSize(int v) { return this; }
        public Builder setSloganColor(int v) { return this; }
        public Builder setSloganXOffset(int v) { return this; }
        public Builder setSloganTopYOffset(int v) { return this; }
        public Builder setSloganBottomYOffset(int v) { return this; }
        public Builder setLoginBtnText(String v) { return this; }
        public Builder setLoginBtnTextColor(int v) { return this; }
        public Builder setLoginBtnBackgroundRes(String v) { return this; }
        public Builder setLoginBtnWidth(int v) { return this; }
        public Builder setLoginBtnHeight(int v) { return this; }
        public Builder setLoginBtnTextSize(int v) { return this; }
        public Builder setLoginBtnXOffset(int v) { return this; }
        public Builder setLoginBtnTopYOffset(int v) { return this; }
        public Builder setLoginBtnBottomYOffset(int v) { return this; }
        public Builder setPrivacyTextStart(String v) { return this; }
        public Builder setProtocolText(String v) { return this; }
        public Builder setProtocolLink(String v) { return this; }
        public Builder setProtocol2Text(String v) { return this; }
        public Builder setProtocol2Link(String v) { return this; }
        public Builder setPrivacyTextEnd(String v) { return this; }
        public Builder setPrivacyTextColor(int v) { return this; }
        public Builder setPrivacyProtocolColor(int v) { return this; }
        public Builder setPrivacyTextMarginLeft(int v) { return this; }
        public Builder setPrivacyMarginLeft(int v) { return this; }
        public Builder setPrivacyState(boolean v) { return this; }
        public Builder setPrivacySize(int v) { return this; }
        public Builder setPrivacyBottomYOffset(int v) { return this; }
        public Builder setPrivacyTextGravityCenter(boolean v) { return this; }
        public Builder setPrivacyCheckBoxWidth(int v) { return this; }
        public Builder setPrivacyCheckBoxHeight(int v) { return this; }
        public Builder setCheckedImageName(String v) { return this; }
        public Builder setUnCheckedImageName(String v) { return this; }
        public Builder setProtocolPageNavTitle(String v) { return this; }
        public Builder setProtocolPageNavBackIcon(String v) { return this; }
        public Builder setProtocolPageNavColor(int v) { return this; }

        /**
         * The view, id, position and listener are all dropped in this stub, so the listener's
         * onClick is never called; in the real SDK the view is placed on the login page and its
         * clicks go to the listener.
         */
        public Builder addCustomView(View view, String viewId, int positionType, LoginUiHelper.CustomViewListener listener) {
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}
