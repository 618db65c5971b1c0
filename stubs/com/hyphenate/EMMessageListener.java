// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Hears messages delivered to the logged-in user. The stand-in calls it on the thread that sent
 * the message (in the app: the main thread), inside EMChatManager.sendMessage.
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageRecalled(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
