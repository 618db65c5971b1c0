// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.modules.conversation;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

import java.util.ArrayList;
import java.util.List;

/** Conversation rows built in code: avatar, name (user provider, else the id), last message. */
public class EaseConversationListAdapter extends RecyclerView.Adapter<EaseConversationListAdapter.Holder> {
    public List<EaseConversationInfo> mData = new ArrayList<>();
    EaseConversationListLayout.OnItemClickListener itemClickListener;

    /** Shows a copy of data (call on the main thread). */
    public void setData(List<EaseConversationInfo> data) {
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Object info = mData.get(position).getInfo();
        if (info instanceof EMConversation) {
            EMConversation conversation = (EMConversation) info;
            EaseIM.getInstance().showUserInfo(conversation.conversationId(), holder.name, holder.avatar);
            EMMessage last = conversation.getLastMessage();
            holder.message.setText(last == null ? "" : EaseChatRowText.summaryOf(last));
        }
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (itemClickListener != null && p != RecyclerView.NO_POSITION) itemClickListener.onItemClick(v, p);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView message;

        Holder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            float density = parent.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            row.setPadding(pad, pad, pad, pad);
            avatar = new ImageView(parent.getContext());
            avatar.setBackgroundColor(0xFFDDDDDD);
            int size = (int) (44 * density);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            name = new TextView(parent.getContext());
            message = new TextView(parent.getContext());
            texts.addView(name);
            texts.addView(message);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
