// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.delegate;

import com.hyphenate.chat.EMMessage;

/** VIDEO messages, drawn as a text row with a type label. */
public class EaseVideoAdapterDelegate extends EaseTextAdapterDelegate {
    public EaseVideoAdapterDelegate() {
        super(EMMessage.Type.VIDEO);
    }
}
