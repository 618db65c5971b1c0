/*
 * Routes chat list items to the custom request card. A message is claimed only when it is a CUSTOM
 * message whose body event is popCustomCard. For those messages, a ChatRowTxtNew row in sender or
 * receiver style is built and wrapped in a ChatTxtNewViewHolder.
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

public class ChatTxtNewAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {


    @Override
    public boolean isForViewType(EMMessage message, int position) {
        // Checking the type first keeps the cast below from touching non-custom bodies.
        if (message.getType() == EMMessage.Type.CUSTOM){
            return ((EMCustomMessageBody) message.getBody()).event().equals("popCustomCard");
        }else{
            return false;
        }
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new ChatRowTxtNew(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {

        return new ChatTxtNewViewHolder(view, itemClickListener);
    }
}
