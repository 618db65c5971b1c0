// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of one conversation of the logged-in user. Each message is drawn by the first
 * delegate of EaseMessageTypeSetManager that takes it (else the default one), with a row for its
 * direction. Call on the main thread.
 */
public class EaseChatMessageListLayout extends RecyclerView {
    private final MessageAdapter adapter;
    private String conversationId;

    EaseChatMessageListLayout(Context context, MessageListItemClickListener itemClickListener) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new MessageAdapter(itemClickListener);
        setAdapter(adapter);
    }

    void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /** Reloads the conversation's messages. */
    public void refreshMessages() {
        adapter.messages = conversationId == null ? new ArrayList<>()
                : EMClient.getInstance().chatManager().getConversation(conversationId).getAllMessages();
        adapter.notifyDataSetChanged();
    }

    /** Reloads and scrolls to the newest message. */
    public void refreshToLatest() {
        refreshMessages();
        if (adapter.getItemCount() > 0) scrollToPosition(adapter.getItemCount() - 1);
    }

    private static class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<EaseMessageAdapterDelegate<EMMessage, ?>> delegates =
                EaseMessageTypeSetManager.getInstance().newDelegates();
        private final MessageListItemClickListener itemClickListener;
        private List<EMMessage> messages = new ArrayList<>();

        MessageAdapter(MessageListItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        /** Delegate index * 2, plus 1 for sent messages. */
        @Override
        public int getItemViewType(int position) {
            EMMessage message = messages.get(position);
            int index = delegates.size() - 1;
            for (int i = 0; i < delegates.size(); i++) {
                if (delegates.get(i).isForViewType(message, position)) {
                    index = i;
                    break;
                }
            }
            return index * 2 + (message.direct() == EMMessage.Direct.SEND ? 1 : 0);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return delegates.get(viewType / 2).onCreateViewHolder(parent, viewType % 2 == 1, itemClickListener);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof EaseChatRowViewHolder) {
                ((EaseChatRowViewHolder) holder).setData(messages.get(position), position);
            }
        }
    }
}
