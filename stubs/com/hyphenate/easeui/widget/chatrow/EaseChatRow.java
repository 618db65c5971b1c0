// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

/**
 * One message in a chat list, built in code: a header line (sender's avatar and name from the
 * user provider; an avatar click goes to MessageListItemClickListener.onUserAvatarClick) above the
 * subclass's content. The constructor runs onInflateView (the subclass inflates into this) and
 * onFindViewById; setUpView binds a message and runs onSetUpView.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final boolean isSender;
    protected EMMessage message;
    protected MessageListItemClickListener itemClickListener;
    protected final ImageView userAvatarView;
    protected final TextView usernickView;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.context = context;
        this.isSender = isSender;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setGravity(isSender ? Gravity.END : Gravity.START);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(8);
        setPadding(pad, pad / 2, pad, pad / 2);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        userAvatarView = new ImageView(context);
        userAvatarView.setBackgroundColor(0xFFDDDDDD);
        usernickView = new TextView(context);
        usernickView.setPadding(pad / 2, 0, pad / 2, 0);
        LayoutParams avatarParams = new LayoutParams(dp(32), dp(32));
        if (isSender) {
            header.addView(usernickView);
            header.addView(userAvatarView, avatarParams);
        } else {
            header.addView(userAvatarView, avatarParams);
            header.addView(usernickView);
        }
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        userAvatarView.setOnClickListener(v -> {
            if (itemClickListener != null && message != null) itemClickListener.onUserAvatarClick(message.getFrom());
        });

        onInflateView();
        onFindViewById();
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Binds message: shows the sender, then the subclass's onSetUpView. */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.itemClickListener = itemClickListener;
        EaseIM.getInstance().showUserInfo(message.getFrom(), usernickView, userAvatarView);
        onSetUpView();
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();
}
