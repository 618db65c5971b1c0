/*
 * Lazily created singleton that wraps Glide to load images from URLs, byte arrays, URIs, files or
 * resource ids into ImageViews, with optional placeholders and circular crops. Several loaders set
 * DiskCacheStrategy.RESOURCE, which caches the decoded, transformed image rather than the source
 * data. displayImage reports the outcome to a caller's listener, and pauseRequest and
 * resumeRequest suspend and restart Glide requests for a given context.
 */
package com.priladex.java.commonutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.priladex.java.commonutil.image.ImageLoadListener;
import com.priladex.java.commonutil.utils.AppUtils;

import java.io.File;

public class ImageHelper {
    private static ImageHelper instance;

    public static ImageHelper getInstance() {
        if (instance == null) {
            synchronized (ImageHelper.class) {
                if (instance == null) {
                    instance = new ImageHelper();
                }
            }
        }
        return instance;
    }


    public void display(ImageView img, String url) {
        Glide.with(img.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) //修改缓存方式
                .dontAnimate()
                .into(img);
    }

    public void display(ImageView img, String url, int placeHolder) {
        Glide.with(img.getContext())
                .load(url)
                .placeholder(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 修改缓存方式
                .dontAnimate()
                .into(img);
    }

    /**
     * No disk cache strategy is set, so Glide's default applies to the byte array.
     */
    public void displayWithByte(ImageView img, byte[] bytes, int placeHolder) {
        Glide.with(img.getContext())
                .load(bytes)
                .placeholder(placeHolder)
                .into(img);
    }

    public void display(ImageView img, Uri uri, int placeHolder) {
        Glide.with(img.getContext())
                .load(uri)
                .placeholder(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 修改缓存方式
                .into(img);
    }

    public void display(ImageView img, String url, Drawable placeHolder) {
        Glide.with(img.getContext())
                .load(url)
                .placeholder(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(img);
    }

    /**
     * The same drawable serves as the placeholder while loading and as the error image when the
     * file cannot be loaded.
     */
    public void displayFile(ImageView img, File file, int emptyImgId) {
        Glide.with(img.getContext())
                .load(file)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(emptyImgId)
                .placeholder(emptyImgId)
                .into(img);
    }

    /**
     * 展示图片
     * listener 不能少
     */
    public void displayImage(ImageView imageView, final String url, final ImageLoadListener listener) {
        // Uses the Application from AppUtils rather than the view's context, so the request
        // follows the application's lifecycle instead of an Activity's.
        Glide.with(AppUtils.getInstance().getApp())
                .asBitmap()
                .load(url)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // listener is called without a null check, so it must be non-null;
                        // returning false lets Glide still apply its own failure handling to the
                        // target.
                        listener.onLoadFail(url, imageView, e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide go on to set the bitmap on imageView after
                        // the listener runs.
                        listener.onLoadSuccess(imageView, bitmap);
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) //修改缓存方式
                .into(imageView);
    }

    /**
     * 居中裁剪后展示圆形图片
     */
    public void displayWithCorner(ImageView view, String url, int placeholder) {
        // The placeholder shows while loading; the CircleCrop transformation makes the final image
        // round.
        Glide.with(view.getContext())
                .load(url)
                .centerCrop()
                .placeholder(placeholder)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(view);
    }

    /**
     * 展示圆形图片
     */
    public void displayWithCircle(ImageView view, String url) {
        Glide.with(view.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(view);
    }

    /**
     * Same circular crop as the URL overload, applied to a resource id.
     */
    public void displayWithCircle(ImageView view, int resId) {
        Glide.with(view.getContext())
                .load(resId)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(view);
    }

    public void resumeRequest(Context context) {
        // A null context is ignored instead of being passed to Glide.with.
        if (context == null) return;
        Glide.with(context).resumeRequests();
    }

    public void pauseRequest(Context context) {
        // A null context is ignored here as well.
        if (context == null) return;
        Glide.with(context).pauseRequests();
    }

    public void syncLoad(String url, ImageLoadListener listener) {

    }

    public Bitmap syncLoad(String url) {
        return null;
    }

    public Bitmap syncLoad(File file) {
        return null;
    }

}
