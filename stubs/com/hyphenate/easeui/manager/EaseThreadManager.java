// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work for the kit. runOnIOThread runs on the calling thread: the stand-in's data is in
 * memory, and this keeps Robolectric tests deterministic. runOnMainThread runs at once on the main
 * thread, otherwise posts to the main Looper.
 */
public class EaseThreadManager {
    private static final EaseThreadManager INSTANCE = new EaseThreadManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EaseThreadManager getInstance() {
        return INSTANCE;
    }

    public void runOnIOThread(Runnable runnable) {
        runnable.run();
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
