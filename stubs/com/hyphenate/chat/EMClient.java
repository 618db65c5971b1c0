// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;

/**
 * Entry point: login/logout and the managers. Any non-empty user id logs in (there is no account
 * service here, so the password is not checked). The logged-in user id is kept in the app's
 * SharedPreferences, so a restarted app is still signed in, as with the real SDK's auto-login;
 * conversations and user infos live in memory and start empty at init. Callbacks run on the
 * calling thread.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private static final String PREFS = "hyphenate_standin";
    private static final String KEY_USER = "current_user";

    private final EMChatManager chatManager = new EMChatManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private Context context;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Called by EaseIM.init: clears the in-memory service and restores the signed-in user. */
    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        chatManager.reset();
        userInfoManager.reset();
        currentUser = prefs() == null ? null : prefs().getString(KEY_USER, null);
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Signs in as userName (switching user if another one is signed in). */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            callback.onError(101, "invalid user name");
            return;
        }
        currentUser = userName;
        if (prefs() != null) prefs().edit().putString(KEY_USER, userName).apply();
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (prefs() != null) prefs().edit().remove(KEY_USER).apply();
        if (callback != null) callback.onSuccess();
    }

    /** The signed-in user id, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }
}
