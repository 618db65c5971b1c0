/*
 * Adapter delegate that claims custom messages whose event is insertSystemMessage_customMsg. It
 * renders them as a SystemTxtNew row in a SystemTxtViewHolder.
 */
package com.zendaro.zendaro.utils.custommessage;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class SystemTxtAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // The type check guards the cast to EMCustomMessageBody. Every other message type yields
        // false and is left to other delegates.
        if(item.getType() == EMMessage.Type.CUSTOM) {
            return ((EMCustomMessageBody)item.getBody()).event().equals("insertSystemMessage_customMsg");
        }
        return false;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new SystemTxtNew(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new SystemTxtViewHolder(view, itemClickListener);
    }
}
