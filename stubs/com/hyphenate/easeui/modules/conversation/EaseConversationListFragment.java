// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The conversation list. The view is conversationListLayout; initView runs once it exists, then the
 * list loads. A tap on an entry calls onItemClick.
 */
public class EaseConversationListFragment extends Fragment {
    public EaseConversationListLayout conversationListLayout;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        conversationListLayout = new EaseConversationListLayout(inflater.getContext());
        return conversationListLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        conversationListLayout.loadDefaultData();
    }

    public void initView(Bundle savedInstanceState) {
        conversationListLayout.setOnItemClickListener(this::onItemClick);
    }

    /** A tap on the entry at position. */
    public void onItemClick(View view, int position) {
    }
}
