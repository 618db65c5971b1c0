/*
 * View holder for phone-number rows. Its bubble-click override only defers to
 * EaseChatRowViewHolder, so taps behave as on any other chat row.
 */
package com.zendaro.zendaro.utils.custommessage;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

public class ShowPhoneTxtViewHolder extends EaseChatRowViewHolder {
    public ShowPhoneTxtViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
    }
}
