/*
 * Chat row for a system notice. It inflates a sent or received layout according to isSender and
 * sets its single text view to the systemhint param of the custom message body.
 */
package com.zendaro.zendaro.utils.custommessage;

import android.content.Context;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.zendaro.zendaro.R;

import java.util.Map;

public class SystemTxtNew extends EaseChatRow {
    private TextView hint;

    public SystemTxtNew(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(isSender ? R.layout.ease_system_sent_txt : R.layout.ease_system_received_txt, this);
    }

    @Override
    protected void onFindViewById() {
        hint = findViewById(R.id.tv_sys_text);
    }

    @Override
    protected void onSetUpView() {
        Map<String, String> params = ((EMCustomMessageBody)message.getBody()).getParams();
        // A missing systemhint key yields null, so the row shows empty text.
        hint.setText(params.get("systemhint"));
    }
}
