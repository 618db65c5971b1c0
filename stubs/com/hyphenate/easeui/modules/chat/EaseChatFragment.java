// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.modules.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.manager.EaseThreadManager;

import java.io.Serializable;

/**
 * A chat with one conversation. Arguments: "conversationId" (String) and "chatType"
 * (EMMessage.ChatType, default Chat). The view is chatLayout; initView runs once it exists. While
 * the view lives, messages the logged-in user receives in this conversation refresh the list (on
 * the main thread: at once there, else posted to the main Looper).
 */
public class EaseChatFragment extends Fragment {
    public EaseChatLayout chatLayout;
    protected String conversationId;
    protected EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
    private final EMMessageListener messageListener = messages -> {
        for (EMMessage m : messages) {
            if (conversationId != null && (conversationId.equals(m.getFrom()) || conversationId.equals(m.getTo()))) {
                EaseThreadManager.getInstance().runOnMainThread(() -> {
                    if (chatLayout != null) chatLayout.getChatMessageListLayout().refreshToLatest();
                });
                return;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getString("conversationId");
            Serializable type = args.getSerializable("chatType");
            if (type instanceof EMMessage.ChatType) chatType = (EMMessage.ChatType) type;
        }
        chatLayout = new EaseChatLayout(inflater.getContext(), this);
        return chatLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        chatLayout.getChatMessageListLayout().refreshToLatest();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    public void initView() {
        chatLayout.init(conversationId, chatType);
    }

    /** A tap on a sender's avatar in the list. */
    public void onUserAvatarClick(String username) {
    }

    /** A message sent from the input menu was sent. */
    public void onChatSuccess(EMMessage message) {
    }
}
