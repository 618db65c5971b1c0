// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/** Holds one EaseChatRow; binding a message sets the row up and routes a row click to onBubbleClick. */
public class EaseChatRowViewHolder extends RecyclerView.ViewHolder {
    protected final MessageListItemClickListener itemClickListener;

    public EaseChatRowViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
    }

    public void setData(EMMessage message, int position) {
        ((EaseChatRow) itemView).setUpView(message, position, itemClickListener);
        itemView.setOnClickListener(v -> onBubbleClick(message));
    }

    public void onBubbleClick(EMMessage message) {
        if (itemClickListener != null) itemClickListener.onBubbleClick(message);
    }
}
