// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

/** A chat screen body: the message list above the input menu. Sends typed text to the conversation. */
public class EaseChatLayout extends LinearLayout {
    private final EaseChatFragment owner;
    private final EaseChatMessageListLayout messageListLayout;
    private final EaseChatInputMenu inputMenu;
    private String conversationId;
    private EMMessage.ChatType chatType = EMMessage.ChatType.Chat;

    EaseChatLayout(Context context, EaseChatFragment owner) {
        super(context);
        this.owner = owner;
        setOrientation(VERTICAL);
        messageListLayout = new EaseChatMessageListLayout(context, new MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public void onUserAvatarClick(String username) {
                EaseChatLayout.this.owner.onUserAvatarClick(username);
            }
        });
        inputMenu = new EaseChatInputMenu(context, this);
        addView(messageListLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(inputMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void init(String conversationId, EMMessage.ChatType chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        messageListLayout.setConversationId(conversationId);
    }

    public EaseChatMessageListLayout getChatMessageListLayout() {
        return messageListLayout;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    /** After a message was sent from outside the layout (message may be null): shows the newest. */
    public void sendMessageFinish(EMMessage message) {
        messageListLayout.refreshToLatest();
    }

    /** Sends a text message; on success the fragment's onChatSuccess hears of it. */
    void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
        message.setChatType(chatType);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                owner.onChatSuccess(message);
            }

            @Override
            public void onError(int code, String error) {
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        sendMessageFinish(message);
    }
}
