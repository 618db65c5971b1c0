/*
 * Builds a fixed download-success dialog. The constructor inflates the layout, fills its
 * description from an HTML-formatted string resource, creates a Dialog with the MyDialog style and
 * sizes its window against the default display. show() then displays it.
 */
package com.zendaro.zendaro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendaro.zendaro.R;

public class DownloadDialog {
    public static final class Builder implements DialogInterface.OnDismissListener {

        private Dialog dialog;
        Context mContext;
        private TextView mTvDescribe;

        public Builder(Context context) {
            mContext = context;
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_success, null);
            mTvDescribe = dialogView.findViewById(R.id.dialog_download_success_tv_describe);
            // Html.fromHtml turns the markup in the string resource into styled text before it
            // reaches the TextView.
            mTvDescribe.setText(Html.fromHtml(mContext.getResources().getString(R.string.dialog_download_success)));

            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            dialogView.setMinimumWidth(display.getWidth());

            dialog = new Dialog(mContext, R.style.MyDialog);
            dialog.setContentView(dialogView);
            dialog.setOnDismissListener(this);

            //设置dialog的位置和宽高
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window size is a fraction of the default display. On a 1080 by 1920 display the
            // int casts truncate to 972 wide and 460 high (0.24 × 1920 = 460.8).
            layoutParams.height = (int) (0.24 * display.getHeight());
            layoutParams.width = (int) (0.9 * display.getWidth());
            window.setAttributes(layoutParams);
        }


        public void show() {
            dialog.show();
        }

        /**
         * The Builder registers itself as the dismiss listener, but dismissal triggers no work.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {

        }
    }
}
