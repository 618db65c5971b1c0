/*
 * Adapter delegate that claims custom messages whose event is changePhoneAgree_customMsg. It
 * renders them with a ShowPhoneTxtNew row wrapped in a ShowPhoneTxtViewHolder.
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

public class ShowPhoneAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // Only custom messages carry an EMCustomMessageBody, so the type check guards the cast.
        // Every other message type yields false and is left to other delegates.
        if(item.getType() == EMMessage.Type.CUSTOM) {
            return ((EMCustomMessageBody)item.getBody()).event().equals("changePhoneAgree_customMsg");
        }
        return false;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new ShowPhoneTxtNew(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ShowPhoneTxtViewHolder(view, itemClickListener);
    }
}
