// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate.chat;

/** Chat rooms: the stand-in serves one-to-one chats only, so no room is known. */
public class EMChatRoomManager {
    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }
}
