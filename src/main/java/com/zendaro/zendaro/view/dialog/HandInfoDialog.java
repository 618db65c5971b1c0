/*
 * Builds a centered dialog that shows one image, loaded in circular form through ImageHelper, and
 * sizes its window from the default display. All setup happens in the Builder constructor, and
 * show() only displays the prepared dialog. The Builder also registers itself as the dismiss
 * listener, whose callback does nothing.
 */
package com.zendaro.zendaro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zendaro.zendaro.R;
import com.priladex.java.commonutil.ImageHelper;

public class HandInfoDialog {

    public static final class Builder implements DialogInterface.OnDismissListener {

        private Dialog dialog;
        Context mContext;
        private ImageView mIvHandDetail;

        public Builder(Context context) {
            mContext = context;

            // 自定义dialog布局
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_hand_detail, null);

            // 设置图片
            mIvHandDetail = view.findViewById(R.id.dialog_iv_hand_detail);

            ImageHelper.getInstance().displayWithCircle(mIvHandDetail, R.mipmap.ic_launcher);
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();

            // 布局最小宽度设置为屏幕宽度
            view.setMinimumWidth(display.getWidth());

            //获取使用自定义样式的Dialog
            dialog = new Dialog(mContext, R.style.MyDialog);
            dialog.setContentView(view);
            dialog.setOnDismissListener(this);


            // 设置Dialog的大小和位置
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Example: on a 1080 by 2340 display the window becomes 972 wide and 561 high, because
            // the int casts drop the fraction of 561.6.
            attributes.height = (int) (display.getHeight() * 0.24);  // 高度设置为屏幕的0.24
            attributes.width = (int) (display.getWidth() * 0.9);  //宽度设置为屏幕的0.9
            window.setAttributes(attributes);
        }

        public void show() {
            dialog.show();
        }


        @Override
        public void onDismiss(DialogInterface dialog) {

        }

    }
}
