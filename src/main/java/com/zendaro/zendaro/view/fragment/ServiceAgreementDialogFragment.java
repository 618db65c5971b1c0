/*
 * Shows the agreement text in a dialog that only its two buttons can close. setContent must be
 * called before the dialog is shown, because onCreateView reads the field once when the view is
 * built. Agreeing saves the flag, dismisses the dialog and calls initData on the host. Refusing
 * dismisses the dialog and exits the app.
 */
package com.zendaro.zendaro.view.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.view.activity.OneClickLoginActivity;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.commonutil.activity.ActivityManager;

/**
 * 首次启动的服务协议弹窗：显示带《用户注册协议》《隐私政策》链接的说明，
 * 同意后记下 "agree" 并继续启动，不同意则退出应用。
 */
public class ServiceAgreementDialogFragment extends DialogFragment {

    private CharSequence content;

    /**
     * 弹窗正文，链接（ClickableSpan）由调用方设置好
     */
    public void setContent(CharSequence content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the two buttons close it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_service_agreement, container, false);
        TextView tvContent = view.findViewById(R.id.tv_agreement_content);
        tvContent.setText(content);
        // LinkMovementMethod is what passes taps on the content's ClickableSpans to their
        // handlers; without it the links render but do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // OneClickLoginActivity reads this flag and skips the dialog on the next start.
            SPHelper.putBoolean("agree", true);
            // The host must be OneClickLoginActivity: the next statement casts getActivity() to it
            // and throws ClassCastException for any other host.
            dismiss();
            ((OneClickLoginActivity) getActivity()).initData();
        });
        view.findViewById(R.id.btn_refuse).setOnClickListener(v -> {
            // Nothing is written on refusal, so the "agree" flag stays unset.
            dismiss();
            ActivityManager.appExit();
        });
        return view;
    }
}
