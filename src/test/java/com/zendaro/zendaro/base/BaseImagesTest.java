/*
 * Drives the image helpers through real Glide loads under Robolectric. ImageHelper and
 * GlideImageLoader are given a PNG from the app's resources, a path that does not exist, and
 * resource ids, and the test then checks whether each view shows a decoded bitmap or the
 * placeholder. Glide decodes on its own threads and delivers to the main looper, so every check
 * first goes through settle(), which idles the looper in 20 ms steps until a condition holds.
 * Glide is torn down after each test so its state does not carry over. Other tests cover the
 * round-corner transform's equality and sizing, and the loading dialog's frame animation.
 */
package com.zendaro.zendaro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.priladex.java.basemodule.BaseActivity;
import com.priladex.java.basemodule.LoadingDialog;
import com.priladex.java.commonutil.ImageHelper;
import com.priladex.java.commonutil.image.DisplayOption;
import com.priladex.java.commonutil.image.GlideImageLoader;
import com.priladex.java.commonutil.image.GlideRoundTransform;
import com.priladex.java.commonutil.image.ImageLoadListener;
import com.zendaro.zendaro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base module images: Glide loaders (placeholder, error, listener, pause), round transform, loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class BaseImagesTest {

    /**
     * Placeholder for every load. A view still showing this resource id means its load failed or
     * has not finished.
     */
    private static final int PH = R.drawable.brvah_sample_footer_loading;

    /** A page of the app's kind. */
    public static class Page extends BaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.module_layout_list_empty;
        }
    }

    private FragmentActivity activity;
    private byte[] png;
    /**
     * The path is relative to the working directory, so the tests must run from the module folder.
     * setUp reads its bytes for the byte-array loaders.
     */
    private final File pngFile = new File("src/main/res/mipmap-xxhdpi/module_icon.png").getAbsoluteFile();
    /**
     * A path that does not exist, used both as a File and as a string URL to force failures.
     */
    private final File missing = new File("/nonexistent/none.png");
    /**
     * Listener log with one entry per callback, compared by exact text in the assertions.
     */
    private final List<String> heard = new ArrayList<>();

    private final ImageLoadListener listener = new ImageLoadListener() {
        @Override
        public void onLoadFail(String url, View view, Throwable throwable) {
            // The boolean records whether a throwable came with the failure. The test expects
            // "true" for both failing listener loads.
            heard.add("fail " + url + " " + (throwable != null));
        }

        @Override
        public void onLoadSuccess(View view, Bitmap bitmap) {
            // Logs "bitmap" only when both the view and the bitmap are non-null, so a success
            // missing either one shows as "ok none" and spoils the count.
            heard.add("ok " + (bitmap != null && view != null ? "bitmap" : "none"));
        }

        @Override
        public void onProgressUpdate(int current, int total) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // Starts a BaseActivity subclass through setup() so the views have a window and Glide has
        // a FragmentActivity to bind requests to.
        activity = Robolectric.buildActivity(Page.class).setup().get();
        png = Files.readAllBytes(pngFile.toPath());
    }

    @After
    public void tearDown() {
        // Resets Glide's singleton so one test's requests, pause state and caches do not leak into
        // the next.
        Glide.tearDown();
    }

    private ImageView view() {
        // Each view is added with a fixed 100x100 size, so Glide has a definite target size.
        ImageView v = new ImageView(activity);
        activity.addContentView(v, new ViewGroup.LayoutParams(100, 100));
        return v;
    }

    /** Idles the main looper until cond holds or 10 s pass (Glide answers from its own threads). */
    private static void settle(BooleanSupplier cond) throws InterruptedException {
        settle(cond, 10000);
    }

    /**
     * Returns quietly on timeout. Callers assert afterwards, so a timeout shows up as a failed
     * assertion, and the paused check uses this to wait a full second without failing.
     */
    private static void settle(BooleanSupplier cond, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Loaded image: a bitmap Glide decoded, not a placeholder made from a resource. */
    private static boolean loaded(ImageView v) {
        // A resource placeholder can also be a BitmapDrawable, so the drawable's source resource
        // must be neither the placeholder nor the default avatar.
        return v.getDrawable() instanceof BitmapDrawable && shownRes(v) != PH && shownRes(v) != R.mipmap.default_avatar;
    }

    private static int shownRes(ImageView v) {
        // Returns 0 for an empty view, otherwise the resource id that Robolectric recorded as the
        // drawable's source.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadersShowImagesPlaceholdersAndTellTheListener() throws Exception {
        ImageHelper h = ImageHelper.getInstance();
        GlideImageLoader g = new GlideImageLoader();
        Drawable red = new ColorDrawable(0xffff0000);
        String good = pngFile.getPath(), bad = missing.getPath();
        List<ImageView> ok = new ArrayList<>();
        // Eleven views for loads that must succeed, covering the byte, file, circle, Uri and URL
        // methods of both classes. Index 10 asks for a 40x40 override.
        for (int i = 0; i < 11; i++) {
            ok.add(view());
        }
        h.displayWithByte(ok.get(0), png, PH);
        h.displayFile(ok.get(1), pngFile, PH);
        h.displayWithCircle(ok.get(2), R.mipmap.module_icon);
        h.display(ok.get(3), Uri.fromFile(pngFile), PH);
        h.displayImage(ok.get(4), good, listener);
        g.display(ok.get(5), good, listener, DisplayOption.builder());
        g.display(ok.get(6), Uri.fromFile(pngFile), PH);
        g.displayFile(ok.get(7), pngFile, PH);
        g.displayWithCircle(ok.get(8), R.mipmap.module_icon);
        g.displayWithByte(ok.get(9), png, PH);
        g.display(ok.get(10), good, 40, 40);
        // Nine views for loads that must fail or have nothing to load.
        ImageView hBadFile = view(), hBadUrl = view(), noAvatar = view(), hFail = view(), gFail = view(),
                gBadUrl = view(), gBadDrawable = view(), gBadFile = view(), gCorner = view();
        h.displayFile(hBadFile, missing, PH);
        h.display(hBadUrl, bad, PH);
        // A null URL with the default avatar as the placeholder. The view must keep showing the
        // avatar.
        h.displayWithCorner(noAvatar, null, R.mipmap.default_avatar);
        h.displayImage(hFail, bad, listener);
        g.display(gFail, bad, listener, DisplayOption.builder());
        g.display(gBadUrl, bad, PH);
        // The Drawable overload must show this exact ColorDrawable on failure, which is checked
        // later by identity.
        g.display(gBadDrawable, bad, red);
        g.displayFile(gBadFile, missing, PH);
        g.displayWithCorner(gCorner, bad, PH);
        // Waits for four listener callbacks (two from the good URL at indexes 4 and 5, two from
        // hFail and gFail), all eleven good loads and the red drawable. The views showing the
        // placeholder are checked only after this.
        settle(() -> heard.size() == 4 && ok.stream().allMatch(BaseImagesTest::loaded) && gBadDrawable.getDrawable() == red);

        for (int i = 0; i < ok.size(); i++) {
            assertTrue("load " + i, loaded(ok.get(i)));
        }
        Bitmap small = ((BitmapDrawable) ok.get(10).getDrawable()).getBitmap();
        // The 40x40 override must bound the decoded bitmap in both width and height.
        assertTrue("override caps the size: " + small.getWidth(), small.getWidth() <= 40 && small.getHeight() <= 40);
        assertEquals(heard.toString(), 2, Collections.frequency(heard, "ok bitmap"));
        // Both listener failures must carry the bad URL and a non-null throwable.
        assertEquals(heard.toString(), 2, Collections.frequency(heard, "fail " + bad + " true"));
        for (ImageView v : new ImageView[]{hBadFile, hBadUrl, gBadUrl, gBadFile, gCorner}) {
            assertEquals("failed load shows the placeholder", PH, shownRes(v));
        }
        assertEquals("no avatar keeps the default", R.mipmap.default_avatar, shownRes(noAvatar));
        assertSame(red, gBadDrawable.getDrawable());

        ImageView paused = view();
        // While requests are paused for the activity, a new load must still show the placeholder
        // after a one-second wait. After resumeRequest it must load.
        h.pauseRequest(activity);
        h.display(paused, good, PH);
        settle(() -> loaded(paused), 1000);
        assertEquals("paused requests wait", PH, shownRes(paused));
        h.resumeRequest(activity);
        settle(() -> loaded(paused));
        assertTrue("resumed requests load", loaded(paused));
    }

    @Test
    public void roundTransformKeepsTheSizeAndKeysByRadius() {
        // The transform's equality and hashCode decide its cache identity. The one-argument
        // constructor must equal radius 4, different radii must differ, and a negative radius must
        // equal radius 0.
        GlideRoundTransform four = new GlideRoundTransform(activity, 4);
        GlideRoundTransform ten = new GlideRoundTransform(activity, 10);
        assertEquals(four, new GlideRoundTransform(activity));
        assertNotEquals("a later radius must not change an earlier transform", four, ten);
        assertEquals(new GlideRoundTransform(activity, -3), new GlideRoundTransform(activity, 0));
        assertNotEquals("cache keys by radius", four.hashCode(), ten.hashCode());

        // A 60x30 bitmap transformed with a 100x100 target must stay 60x30, so the transform
        // rounds corners without scaling to the requested size.
        Bitmap src = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        Resource<Bitmap> out = four.transform(activity,
                BitmapResource.obtain(src, Glide.get(activity).getBitmapPool()), 100, 100);
        assertEquals(60, out.get().getWidth());
        assertEquals(30, out.get().getHeight());
    }

    @Test
    public void loadingDialogShowsAndRunsTheAnimation() {
        ((Page) activity).showLoadingDialog();
        // Idles the main looper so any work queued by showLoadingDialog runs before ShadowDialog
        // is asked for the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The loading image's background must be an AnimationDrawable that is already running when
        // the dialog shows.
        AnimationDrawable anim = (AnimationDrawable) dialog.findViewById(R.id.loading_image).getBackground();
        assertTrue(anim.isRunning());
        Drawable first = anim.getCurrent();
        // Advancing the clock 200 ms must show another frame, which holds only if a frame lasts at
        // most 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("next frame", first != anim.getCurrent());

        ((Page) activity).closeLoadingDialog();
        // closeLoadingDialog must dismiss the same dialog object that was shown.
        assertFalse(dialog.isShowing());
    }

}
