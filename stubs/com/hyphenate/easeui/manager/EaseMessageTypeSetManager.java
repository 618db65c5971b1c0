// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseTextAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered message delegates, in order. A chat list asks them in that order and draws a
 * message with the first that takes it, or with the default one.
 */
public class EaseMessageTypeSetManager {
    private static final EaseMessageTypeSetManager INSTANCE = new EaseMessageTypeSetManager();
    private final List<Class<? extends EaseMessageAdapterDelegate<?, ?>>> types = new ArrayList<>();
    private Class<? extends EaseMessageAdapterDelegate<?, ?>> defaultType = EaseTextAdapterDelegate.class;

    public static EaseMessageTypeSetManager getInstance() {
        return INSTANCE;
    }

    public synchronized EaseMessageTypeSetManager addMessageType(Class<? extends EaseMessageAdapterDelegate<?, ?>> type) {
        if (!types.contains(type)) types.add(type);
        return this;
    }

    public synchronized EaseMessageTypeSetManager setDefaultMessageType(Class<? extends EaseMessageAdapterDelegate<?, ?>> type) {
        defaultType = type;
        return this;
    }

    /** New instances of the registered delegates in order, with the default one last. */
    @SuppressWarnings("unchecked")
    public synchronized List<EaseMessageAdapterDelegate<EMMessage, ?>> newDelegates() {
        List<EaseMessageAdapterDelegate<EMMessage, ?>> list = new ArrayList<>();
        List<Class<? extends EaseMessageAdapterDelegate<?, ?>>> all = new ArrayList<>(types);
        all.add(defaultType);
        for (Class<? extends EaseMessageAdapterDelegate<?, ?>> type : all) {
            try {
                list.add((EaseMessageAdapterDelegate<EMMessage, ?>) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
        }
        return list;
    }
}
