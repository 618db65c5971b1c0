// Stand-in for the Hyphenate UI kit (EaseIMKit): in-memory, for running the app here; not the real kit.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

import java.util.ArrayList;
import java.util.List;

/** The logged-in user's conversations, newest first (call on the main thread). */
public class EaseConversationListLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final EaseConversationListAdapter listAdapter = new EaseConversationListAdapter();

    public EaseConversationListLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(listAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        listAdapter.itemClickListener = listener;
    }

    public EaseConversationListAdapter getListAdapter() {
        return listAdapter;
    }

    /** The entry shown at position. */
    public EaseConversationInfo getItem(int position) {
        return listAdapter.mData.get(position);
    }

    /** Redraws the shown entries (names, last messages). */
    public void refreshList() {
        listAdapter.notifyDataSetChanged();
    }

    /** Reloads the conversations that have messages, latest message first. */
    public void loadDefaultData() {
        List<EMConversation> conversations = new ArrayList<>();
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (c.getLastMessage() != null) conversations.add(c);
        }
        conversations.sort((a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        List<EaseConversationInfo> data = new ArrayList<>();
        for (EMConversation c : conversations) {
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(c);
            data.add(info);
        }
        listAdapter.setData(data);
    }
}
