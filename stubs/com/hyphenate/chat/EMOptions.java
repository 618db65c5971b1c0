// Stand-in for the Hyphenate IM SDK: in-memory, for running the app here; not the real SDK.
package com.hyphenate.chat;

/** SDK options; the stand-in has none to set (the app passes null). */
public class EMOptions {
}
