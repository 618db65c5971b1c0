// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

/** Kit entry point: init and the user provider that gives names and avatars. */
public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();
    private EaseUserProfileProvider userProvider;

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        return true;
    }

    public void setUserProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    /** Shows the provider's nickname (else the id) and avatar (loaded with Glide) of username. */
    public void showUserInfo(String username, TextView nameView, ImageView avatarView) {
        EaseUser user = username == null || userProvider == null ? null : userProvider.getUser(username);
        String nick = user == null ? null : user.getNickname();
        nameView.setText(nick == null || nick.isEmpty() ? (username == null ? "" : username) : nick);
        String avatar = user == null ? null : user.getAvatar();
        Glide.with(avatarView).load(avatar == null || avatar.isEmpty() ? null : avatar).into(avatarView);
    }
}
