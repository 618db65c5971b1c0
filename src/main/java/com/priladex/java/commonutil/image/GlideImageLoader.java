/*
 * Implements the image-loading interface with Glide. Each display variant builds one Glide request
 * for a String URL, Uri, File, resource id or byte array, applies options such as a placeholder,
 * error image, size override or circle crop, and loads the result into the ImageView. Most
 * requests are tied to the view's Context; the listener variant uses the application from
 * AppUtils. pauseRequest and resumeRequest stop and restart Glide requests for a given Context.
 */
package com.priladex.java.commonutil.image;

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
import com.priladex.java.commonutil.utils.AppUtils;

import java.io.File;

/**
 * Glide图片加载框架
 */
public class GlideImageLoader implements ImageDisplayLoader {


    @Override
    public void display(final ImageView imageView, final String url, final ImageLoadListener listener,
                        DisplayOption option) {

        // Loads as a Bitmap so the listener receives a Bitmap, and uses the application context,
        // so the request is not bound to the view's lifecycle.
        Glide.with(AppUtils.getInstance().getApp()).asBitmap().load(url).addListener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                           boolean isFirstResource) {
                listener.onLoadFail(url, imageView, e);
                // Returning false lets Glide continue its normal failure handling on the target
                // after the listener is told.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                           boolean isFirstResource) {
                listener.onLoadSuccess(imageView, resource);
                // Returning false means Glide still sets the bitmap into the ImageView after
                // notifying the listener.
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    @Override
    public void display(ImageView imageView, String url) {
        // RESOURCE caches only the decoded result on disk, not the original data; dontAnimate
        // skips the fade when the image appears.
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()
                .into(imageView);
    }

    @Override
    public void display(ImageView imageView, String url, int width, int height) {
        // override decodes the image at width by height pixels instead of sizing it to the view.
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, height)
                .into(imageView);
    }

    @Override
    public void display(ImageView imageView, String url, int placeHolder) {
        // The same drawable is used while loading and on error, so a failed load keeps showing the
        // placeholder.
        Glide.with(imageView.getContext()).load(url).dontAnimate().placeholder(placeHolder).error(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    @Override
    public void display(ImageView imageView, Uri uri, int placeHolder) {
        // Same options as the URL variant, applied to a Uri source.
        Glide.with(imageView.getContext()).load(uri).dontAnimate().placeholder(placeHolder).error(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    @Override
    public void display(ImageView imageView, String url, Drawable placeHolder) {
        Glide.with(imageView.getContext()).load(url).dontAnimate().placeholder(placeHolder).error(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    @Override
    public void displayFile(ImageView imageView, File file, int placeHolder) {
        // The options are given in a different order from the URL variants, but the result is the
        // same: the placeholder shows during the load and on error.
        Glide.with(imageView.getContext()).load(file).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(placeHolder).placeholder(placeHolder).into(imageView);
    }

    @Override
    public void displayWithCorner(ImageView imageView, String url, int placeHolder) {
        // The CircleCrop applied afterwards takes the place of centerCrop and does its own
        // centered crop, so the image is drawn as a circle; no error image is set.
        Glide.with(imageView.getContext()).load(url).centerCrop().placeholder(placeHolder).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    @Override
    public void displayWithCircle(ImageView imageView, String uri) {
        // CircleCrop center-crops to a square and masks it to a circle; no placeholder or cache
        // strategy is set, so Glide's defaults apply.
        Glide.with(imageView.getContext()).load(uri).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }


    @Override
    public void displayWithCircle(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);

    }

    @Override
    public void displayWithByte(ImageView imageView, byte[] bytes, int placeHolder) {
        // Byte array source; only a placeholder is given, with no error image or cache strategy.
        Glide.with(imageView.getContext()).load(bytes).placeholder(placeHolder).into(imageView);
    }

    @Override
    public void resumeRequest(Context context) {
        // Restarts the requests that pauseRequest paused, for the request manager of this same
        // Context.
        Glide.with(context).resumeRequests();
    }

    @Override
    public void pauseRequest(Context context) {
        // Paused requests stay queued and load nothing until resumeRequest is called with the same
        // Context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public Bitmap syncLoad(File file) {
        return null;
    }

    @Override
    public Bitmap syncLoad(String url) {
        return null;
    }

    @Override
    public void syncLoad(String url, ImageLoadListener listener) {

    }

}
