/*
 * Wraps the Hyphenate (EaseIM) client singleton for the app. It hands out the client's group and
 * chat room managers, edits a conversation's local message store, and runs logout and login. Login
 * chains a second step: only after the SDK reports success does it push the user's nickname and
 * avatar, read from CacheUserInfo, to the server as the user's own profile. Every call is an
 * asynchronous SDK call whose result is only logged.
 */
package com.zendaro.zendaro.utils;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoomManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.priladex.java.cache.CacheUserInfo;

public class EaseIMUtils {

    private static EaseIMUtils mInstance;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static EaseIMUtils getInstance() {
        if (mInstance == null) {
            synchronized (EaseIMUtils.class) {
                if (mInstance == null) {
                    mInstance = new EaseIMUtils();
                }
            }
        }
        return mInstance;
    }

    public EMGroupManager getGroupManager(){
        return getEMClient().groupManager();
    }

    public EMChatRoomManager getChatroomManager(){
        return getEMClient().chatroomManager();
    }

    public EMClient getEMClient(){
        return EMClient.getInstance();
    }


    public  void deleteMsg(EMMessage emMessage,String conversationId) {

        // Removes the message by its id from the local copy of the conversation; nothing is sent
        // to the peer.
        EMClient.getInstance().chatManager().getConversation(conversationId).removeMessage(emMessage.getMsgId());

    }

    public  void  insertMsg(EMMessage emMessage,String conversationId){
        // Adds the message to the local conversation only, without sending it, so it shows in the
        // list as if it had been stored there.
        EMClient.getInstance().chatManager().getConversation(conversationId).insertMessage(emMessage);

    }

    /**
     * 退出登录环信
     */
    public void  signout(){
        EMClient.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.i("EaseIM", "退出登录成功 ");

            }

            @Override
            public void onError(int code, String message) {
                Log.e("EaseIM", "退出登录失败 " + code + ", " + message);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }


    public void signin(String id,String password){
        EMClient.getInstance().login(id,password,new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.i("EaseIM", "登录成功 ");

                //登录成功后，设置自己的用户信息：用户id、昵称、头像
                EMUserInfo userInfo = new EMUserInfo();
                userInfo.setUserId(id);
                // Expects CacheUserInfo to already hold the logged-in user, because its real name
                // and avatar are read here inside the asynchronous callback.
                userInfo.setNickName(CacheUserInfo.getInstance().getsUserInfo().getUser().getRname());
                userInfo.setAvatarUrl(CacheUserInfo.getInstance().getsUserInfo().getUser().getAvatar());
                EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        Log.i("EaseIM", "用户信息设置成功 ");
                    }

                    @Override
                    public void onError(int error, String errorMsg) {

                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                Log.e("EaseIM", "登录失败 " + code + ", " + message);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }
}
