package com.zendaro.zendaro.utils.custommessage;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

/**
 * View holder for the system hint row; bubble clicks keep the base behaviour.
 */
public class SystemTxtViewHolder extends EaseChatRowViewHolder {
    public SystemTxtViewHolder(View view, MessageListItemClickListener itemClickListener) {
        super(view, itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
    }
}
