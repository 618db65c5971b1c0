// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.delegate;

import com.hyphenate.chat.EMMessage;

/** CUSTOM messages no app delegate takes, drawn as a text row with the event name. */
public class EaseCustomAdapterDelegate extends EaseTextAdapterDelegate {
    public EaseCustomAdapterDelegate() {
        super(EMMessage.Type.CUSTOM);
    }
}
