// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

/** Text messages (and, as the default delegate, any message no other delegate takes). */
public class EaseTextAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    private final EMMessage.Type type;

    public EaseTextAdapterDelegate() {
        this(EMMessage.Type.TXT);
    }

    /** For the built-in delegates below: they take messages of this type and draw a text row. */
    protected EaseTextAdapterDelegate(EMMessage.Type type) {
        this.type = type;
    }

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        return item.getType() == type;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new EaseChatRowText(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new EaseChatRowViewHolder(view, itemClickListener);
    }
}
