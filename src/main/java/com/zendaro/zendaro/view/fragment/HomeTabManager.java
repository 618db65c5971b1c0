/*
 * Keeps one app-wide instance that hands out the main tab fragments by index. Each fragment is
 * created on its first request, and the same object is returned afterwards. Callers pass a
 * ConstantValues index; an index that matches no case yields null. When mBundle is set, it is
 * attached as arguments to the fragment returned.
 */
package com.zendaro.zendaro.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zendaro.zendaro.ConstantValues;
import com.zendaro.zendaro.network.BaseApis;

public class HomeTabManager {
    private static HomeTabManager instance;
    private WebviewFragmentFind webviewFragment;
    private LearnRegistrationFragment mLearnFragment;
    private HomePageFragment homePageFragment;
    private MessageFragment mMessageFragment;
    private MyFragment mMyFragment;
    private Bundle mBundle;
    public static boolean isNewServeMall =true;

    private HomeTabManager() {
    }

    public static HomeTabManager getInstance() {
        // Created lazily on the first call; the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (HomeTabManager.class) {
                instance = new HomeTabManager();
            }
        }
        return instance;
    }

    public Fragment getFragmentByIndex(int tabindex) {
        Fragment fragment = null;
        switch (tabindex) {
            case ConstantValues.FIND_INDEX:
                if (webviewFragment == null) {
                    webviewFragment = WebviewFragmentFind.getInstance(BaseApis.H5_FIND_INDEX);
                }
                fragment = webviewFragment;
                break;


            case ConstantValues.SIGNUP_INDEX:
                if (mLearnFragment == null) {
                    mLearnFragment =new LearnRegistrationFragment();
                }
                fragment = mLearnFragment;
                break;

            case ConstantValues.MESSAGE_INDEX:
                if (mMessageFragment == null) {
                    mMessageFragment =new MessageFragment();
                }
                fragment = mMessageFragment;
                break;
            case ConstantValues.ME_INDEX:
                if (mMyFragment == null) {
                    mMyFragment =new MyFragment();
                }
                fragment = mMyFragment;
                break;
        }
        // Arguments are set on every call that has a bundle, including calls that return a cached
        // fragment.
        if (fragment !=null && mBundle !=null){
            fragment.setArguments(mBundle);
        }
        return fragment;
    }
}
