// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations of every user in this process (user id -> conversation id -> conversation);
 * the calls without a user act for the logged-in one. Sending and listeners run synchronously on
 * the calling thread: the status callback and the listeners have run when sendMessage returns.
 */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /** Store key of the logged-in user ("" when nobody is logged in). */
    private static String me() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? "" : user;
    }

    synchronized void reset() {
        stores.clear();
        listeners.clear();
    }

    private synchronized EMConversation conversationOf(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(user, store);
        }
        EMConversation c = store.get(id);
        if (c == null) {
            c = new EMConversation(id, type);
            store.put(id, c);
        }
        return c;
    }

    /** The logged-in user's conversation with id, made (empty, one-to-one) if there is none yet. */
    public EMConversation getConversation(String id) {
        return conversationOf(me(), id,
                EMConversation.EMConversationType.Chat);
    }

    /** The logged-in user's conversations by id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> store = stores.get(me());
        return store == null ? new HashMap<>() : new HashMap<>(store);
    }

    /**
     * Stores the message in the sender's conversation with the receiver; for one-to-one chats also
     * stores a RECEIVE copy in the receiver's conversation with the sender and, when the receiver is
     * the logged-in user, hands it to the listeners. Then calls the message's status callback.
     * Groups and chat rooms have no members here, so their messages stay with the sender.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String from = message.getFrom();
        String to = message.getTo();
        if (from == null || from.isEmpty()) {
            if (callback != null) callback.onError(201, "not logged in");
            return;
        }
        if (to == null || to.isEmpty()) {
            if (callback != null) callback.onError(500, "no receiver");
            return;
        }
        EMConversation.EMConversationType type = EMConversation.EMConversationType.valueOf(message.getChatType().name());
        conversationOf(from, to, type).appendMessage(message);
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            EMMessage received = message.copyForReceiver();
            conversationOf(to, from, type).appendMessage(received);
            if (to.equals(EMClient.getInstance().getCurrentUser())) {
                List<EMMessage> list = Collections.singletonList(received);
                for (EMMessageListener l : listeners) {
                    l.onMessageReceived(list);
                }
            }
        }
        if (callback != null) callback.onSuccess();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
