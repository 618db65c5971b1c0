// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMConversation;

/** Tells the system-notice conversation apart (id SYSTEM_CONVERSATION_ID; the stand-in sends none). */
public class EaseSystemMsgManager {
    public static final String SYSTEM_CONVERSATION_ID = "system_notice";
    private static final EaseSystemMsgManager INSTANCE = new EaseSystemMsgManager();

    public static EaseSystemMsgManager getInstance() {
        return INSTANCE;
    }

    public boolean isSystemConversation(EMConversation conversation) {
        return conversation != null && SYSTEM_CONVERSATION_ID.equals(conversation.conversationId());
    }
}
