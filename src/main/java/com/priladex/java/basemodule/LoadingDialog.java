/*
 * Indeterminate progress dialog with a transparent window showing a circular-cropped app icon
 * beside a frame animation. The constructor sets the window and cancel behaviour; onCreate
 * inflates the layout, fills both images and starts the animation.
 */
package com.priladex.java.basemodule;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.priladex.java.commonutil.utils.BitmapCutUtil;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        // Touches outside the dialog are ignored, but the back key still cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setIndeterminate(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.module_dialog_loading);

        ImageView loadingImage = findViewById(R.id.loading_image);
        ImageView imgCircle = findViewById(R.id.imgCircle);
        imgCircle.setImageBitmap(BitmapCutUtil.toRoundBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.module_icon)));
        // The animation must be set as the view's background, since the next step casts
        // getBackground to AnimationDrawable.
        loadingImage.setBackgroundResource(R.drawable.module_loading_animation);

        // 通过ImageView对象拿到背景显示的AnimationDrawable
        final AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        // 为了防止在onCreate方法中只显示第一帧的解决方案之一
        loadingImage.post(() -> animationDrawable.start());

    }
}
