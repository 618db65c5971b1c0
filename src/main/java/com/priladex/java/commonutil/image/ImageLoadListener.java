package com.priladex.java.commonutil.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载监听器
 */
public interface ImageLoadListener {
    /**
     * 加载失败
     */
     void onLoadFail(String url, View view, Throwable throwable);
    /**
     * 加载成功
     */
     void onLoadSuccess(View view, Bitmap bitmap);
    /**
     * 更新加载进度
     */
     void onProgressUpdate(int current, int total);
}
