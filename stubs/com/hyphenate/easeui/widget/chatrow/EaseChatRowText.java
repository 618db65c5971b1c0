// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/** A text bubble: the text of a text message, or a label for other kinds. */
public class EaseChatRowText extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        contentView = new TextView(context);
        contentView.setBackgroundColor(isSender ? 0xFFB2E281 : 0xFFFFFFFF);
        contentView.setPadding(dp(10), dp(8), dp(10), dp(8));
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(summaryOf(message));
    }

    /** The text of a text message; "[event]" for a custom one; "[TYPE]" otherwise. */
    public static String summaryOf(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        if (message.getBody() instanceof EMCustomMessageBody) {
            return "[" + ((EMCustomMessageBody) message.getBody()).event() + "]";
        }
        return "[" + message.getType() + "]";
    }
}
