/*
 * Adds Hyphenate EaseIM chat on top of the base application's setup. After the base onCreate, it
 * initialises the SDK, registers the delegates that draw each message type, and installs a user
 * provider that turns a Hyphenate id into a nickname and avatar. The provider takes the logged-in
 * user's details from CacheUserInfo for the user's own id. For other ids it uses userInfoMap,
 * which addEaseUserInfo fills and getEaseUser reads. The static context keeps this instance for
 * getInstance.
 */
package com.zendaro.zendaro;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.delegate.EaseCustomAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseExpressionAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseFileAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseImageAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseLocationAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseTextAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseVideoAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseVoiceAdapterDelegate;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager;
import com.zendaro.zendaro.utils.custommessage.ChatTxtNewAdapterDelegate;
import com.zendaro.zendaro.utils.custommessage.ShowPhoneAdapterDelegate;
import com.zendaro.zendaro.utils.custommessage.SubmitNeedAdapterDelegate;
import com.zendaro.zendaro.utils.custommessage.SystemTxtAdapterDelegate;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.commonutil.utils.StringUtil;

import java.util.HashMap;

public class SkinApplication extends MultiDexApplication {

    /**
     * Null until onCreate assigns it, so getInstance returns null before the application is
     * created.
     */
    public static SkinApplication context = null;

    /**
     * 环信用户信息缓存，键为环信id
     */
    public HashMap<String, EMUserInfo> userInfoMap;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // Created before the user provider is installed, because the provider reads it through
        // getEaseUser.
        userInfoMap = new HashMap<String, EMUserInfo>();
        //init hyphenate sdk
        if (EaseIM.getInstance().init(context, null)) {
            // debug mode, you'd better set it to false, if you want release your App officially.
            EMClient.getInstance().setDebugMode(true);
        }
        registerConversationType();

        // Builds a new EaseUser on every call, so the nickname and avatar always reflect the
        // current cache and map.
        EaseIM.getInstance().setUserProvider(hxUid -> {
            final EaseUser user = new EaseUser(hxUid);
            // The user's own id is found by comparing with the cached user's hx_uid; the name then
            // comes from getRname.
            if (hxUid.equals(CacheUserInfo.getInstance().getsUserInfo().getUser().getHx_uid())) {
                user.setNickname(CacheUserInfo.getInstance().getsUserInfo().getUser().getRname());
                String avatar = CacheUserInfo.getInstance().getsUserInfo().getUser().getAvatar();
                // If the avatar is empty, the bundled default image is used as an android.resource
                // URI.
                if (StringUtil.isEmpty(avatar)) {
                    user.setAvatar(getMipmapToUri(R.mipmap.default_avatar));
                } else {
                    user.setAvatar(avatar);
                }

            } else {
                // For another id, only data stored earlier with addEaseUserInfo is applied; if
                // none was stored, the EaseUser carries only its id.
                EMUserInfo userInfo = SkinApplication.getInstance().getEaseUser(hxUid);
                if (userInfo != null) {
                    user.setNickname(userInfo.getNickName());
                }
                if (userInfo != null) {
                    user.setAvatar(userInfo.getAvatarUrl());
                }
            }


            return user;
        });
    }

    private String getMipmapToUri(int icon) {
        Resources r = getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(icon)
                + "/" + r.getResourceTypeName(icon) + "/" + r.getResourceEntryName(icon)).toString();
    }

    public void addEaseUserInfo(String hxuid, EMUserInfo info) {
        // A repeated id replaces the earlier entry, and a lookup for an id never added returns
        // null.
        userInfoMap.put(hxuid, info);
    }

    public EMUserInfo getEaseUser(String hxuid) {
        return userInfoMap.get(hxuid);
    }

    private void registerConversationType() {

        // Registers four app-specific message delegates ahead of eight stock EaseUI ones, with
        // text as the default message type.
        EaseMessageTypeSetManager.getInstance()
                //自定义消息类型
                .addMessageType(ChatTxtNewAdapterDelegate.class)
                .addMessageType(SystemTxtAdapterDelegate.class)
                .addMessageType(ShowPhoneAdapterDelegate.class)
                .addMessageType(SubmitNeedAdapterDelegate.class)

                .addMessageType(EaseTextAdapterDelegate.class)
                .addMessageType(EaseExpressionAdapterDelegate.class)
                .addMessageType(EaseFileAdapterDelegate.class)
                .addMessageType(EaseImageAdapterDelegate.class)
                .addMessageType(EaseLocationAdapterDelegate.class)
                .addMessageType(EaseVideoAdapterDelegate.class)
                .addMessageType(EaseVoiceAdapterDelegate.class)
                .addMessageType(EaseCustomAdapterDelegate.class)
                .setDefaultMessageType(EaseTextAdapterDelegate.class);
    }

    /**
     * After creation this is the same object that MultiDexApplication.getApplication returns.
     */
    public static SkinApplication getInstance() {
        return context;
    }

}
