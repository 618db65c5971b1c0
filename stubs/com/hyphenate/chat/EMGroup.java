// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate.chat;

/** A group (the stand-in has none; see EMGroupManager). */
public class EMGroup {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
