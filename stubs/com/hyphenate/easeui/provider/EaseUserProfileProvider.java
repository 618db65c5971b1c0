// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

/** Gives the kit a user's name and avatar (the app sets one in SkinApplication). */
public interface EaseUserProfileProvider {
    EaseUser getUser(String username);
}
