// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.concurrent.atomic.AtomicLong;

/** One message: type, direction, sender, receiver, id, time, body and status callback. */
public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CUSTOM }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    private static final AtomicLong SEQ = new AtomicLong();

    private final Type type;
    private final Direct direct;
    private final String msgId;
    private final long msgTime;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private EMMessageBody body;
    private EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct, String msgId, long msgTime) {
        this.type = type;
        this.direct = direct;
        this.msgId = msgId;
        this.msgTime = msgTime;
    }

    /** A new outgoing message from the logged-in user (from is null when nobody is logged in). */
    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND, System.currentTimeMillis() + "-" + SEQ.incrementAndGet(),
                System.currentTimeMillis());
        m.from = EMClient.getInstance().getCurrentUser();
        return m;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage m = createSendMessage(Type.TXT);
        m.addBody(new EMTextMessageBody(content));
        m.setTo(to);
        return m;
    }

    /** The receiver's copy: same id, time, parties and body, direction RECEIVE. */
    EMMessage copyForReceiver() {
        EMMessage m = new EMMessage(type, Direct.RECEIVE, msgId, msgTime);
        m.chatType = chatType;
        m.from = from;
        m.to = to;
        m.body = body;
        return m;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType == null ? ChatType.Chat : chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }
}
