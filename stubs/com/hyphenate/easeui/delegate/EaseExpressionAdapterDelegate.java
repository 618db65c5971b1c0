// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.delegate;

/** Big-expression messages: the stand-in's input has no stickers, so this delegate takes no message. */
public class EaseExpressionAdapterDelegate extends EaseTextAdapterDelegate {
    public EaseExpressionAdapterDelegate() {
        super(null);
    }
}
