// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate;

/** Result of an operation without a value. The stand-in calls it on the caller's thread. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
