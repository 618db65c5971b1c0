// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.interfaces;

import com.hyphenate.chat.EMMessage;

/** Clicks in a chat's message list. */
public interface MessageListItemClickListener {
    boolean onBubbleClick(EMMessage message);

    void onUserAvatarClick(String username);
}
