// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate;

/** Result of an operation with a value. The stand-in calls it on the caller's thread. */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
