// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate.chat;

/** Groups: the stand-in serves one-to-one chats only, so no group is known. */
public class EMGroupManager {
    public EMGroup getGroup(String groupId) {
        return null;
    }
}
