// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate.chat;

/** A chat room (the stand-in has none; see EMChatRoomManager). */
public class EMChatRoom {
    private String name;

    public String getName() {
        return name;
    }
}
