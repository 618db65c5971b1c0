// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate.chat;

/** Base of message bodies. */
public abstract class EMMessageBody {
}
