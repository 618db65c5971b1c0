package com.priladex.java.commonutil.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片缓存加载接口
 */
public interface ImageDisplayLoader {

    /**
     * 显示图片，并通过监听器回调加载结果
     */
    void display(ImageView imageView, String url, ImageLoadListener listener,
                 DisplayOption config);

    /**
     * 显示图片
     *
     * @param imageView
     *            视图
     * @param url
     *            完整网络路径
     */
    void display(ImageView imageView, String url);

    /**
     * 显示图片
     */
    void display(ImageView imageView, String url, int width, int height);

    /**
     * 显示图片
     *
     * @param imageView
     *            视图
     * @param url
     *            完整网络路径
     * @param placeHolder
     *            占位图片
     */
    void display(ImageView imageView, String url, int placeHolder);

    /**
     * 显示图片
     *
     * @param imageView
     *            视图
     * @param uri
     *            包含完整路径
     * @param placeHolder
     *            占位图片
     */
    void display(ImageView imageView, Uri uri, int placeHolder);


    /**
     * 显示图片
     *
     * @param imageView
     *            视图
     * @param url
     *            完整网络路径
     * @param placeHolder
     *            占位图片
     */
    void display(ImageView imageView, String url, Drawable placeHolder);

    /**
     * 显示本地文件图片
     *
     * @param imageView
     * @param file
     * @param placeHolder
     */
    void displayFile(ImageView imageView, File file, int placeHolder);

    /**
     * 显示圆角图片
     */
    void displayWithCorner(ImageView imageView,String path,int placeHolder);

    /**
     * 显示为圆图
     */
    void displayWithCircle(ImageView imageView, String path);

    /**
     *
     * @param imageView
     * @param resId
     */
    void displayWithCircle(ImageView imageView, int resId);

    /**
     * 显示byte数组格式图片
     *
     * @param imageView
     * @param bData
     * @param placeHolder
     */
    void displayWithByte(ImageView imageView, byte[] bData, int placeHolder);

    /**
     * 恢复加载
     *
     * @param context
     */
    void resumeRequest(Context context);

    /**
     * 暂停
     *
     * @param context
     */
    void pauseRequest(Context context);

    /**
     * 同步加载
     *
     * @param file
     * @return
     */
    Bitmap syncLoad(File file);

    /**
     * 同步加载
     *
     * @param filePath
     * @return
     */
    Bitmap syncLoad(String filePath);

    /**
     * 异步加载
     * @param path
     * @param listener
     */
    void syncLoad(String path, ImageLoadListener listener);
}
