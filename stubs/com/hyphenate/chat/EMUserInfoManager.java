// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;

/** Profiles users set for themselves, readable by everyone. Callbacks run on the calling thread. */
public class EMUserInfoManager {
    private final Map<String, EMUserInfo> infos = new HashMap<>();

    synchronized void reset() {
        infos.clear();
    }

    /** Stores the info as the logged-in user's own; the value passed on is the user id. */
    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callBack) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            callBack.onError(201, "not logged in");
            return;
        }
        synchronized (this) {
            infos.put(me, userInfo);
        }
        callBack.onSuccess(me);
    }

    /** The stored infos of those ids that have one. */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callBack) {
        Map<String, EMUserInfo> result = new HashMap<>();
        synchronized (this) {
            for (String id : userIds) {
                if (infos.containsKey(id)) result.put(id, infos.get(id));
            }
        }
        callBack.onSuccess(result);
    }
}
