// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Draws one kind of message in a chat list: says whether it takes a message, makes the row for the
 * message's direction and wraps it in its view holder.
 */
public abstract class EaseMessageAdapterDelegate<T, VH extends RecyclerView.ViewHolder> {

    public abstract boolean isForViewType(T item, int position);

    protected abstract EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender);

    protected abstract VH createViewHolder(View view, MessageListItemClickListener itemClickListener);

    /** Used by the chat list: the row from getEaseChatRow in the holder from createViewHolder. */
    public VH onCreateViewHolder(ViewGroup parent, boolean isSender, MessageListItemClickListener itemClickListener) {
        return createViewHolder(getEaseChatRow(parent, isSender), itemClickListener);
    }
}
