/*
 * Extends the EaseUI conversation list so that tapping a conversation that is not a system
 * conversation opens ChatActivity for its conversation id. It also keeps the list current. In
 * initView it registers a message listener with the chat manager that refreshes the list when
 * messages arrive, and onDestroy removes that listener. onResume makes the same refresh calls.
 * initView also asks the user-info manager for the profiles of every peer that has a local
 * conversation, and passes each returned profile to the application object.
 */
package com.zendaro.zendaro.utils.custommessage;

import android.os.Bundle;
import android.view.View;

import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.SkinApplication;
import com.zendaro.zendaro.view.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends EaseConversationListFragment {
    private static String SHARED_KEY_CURRENTUSER_NICK = "SHARED_KEY_CURRENTUSER_NICK";
    /**
     * Kept in a field so that onDestroy can remove the same instance that initView registered.
     */
    private EMMessageListener msgListener;

    /**
     * Runs the base click handling first, then acts only when the item's payload is an
     * EMConversation. System conversations, as judged by EaseSystemMsgManager, return without
     * opening a chat.
     */
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Object obj = conversationListLayout.getItem(position).getInfo();
        if(obj instanceof EMConversation) {
            EaseSystemMsgManager msgManager = EaseSystemMsgManager.getInstance();
            EMConversation conversation = (EMConversation) obj;
            if (msgManager.isSystemConversation(conversation)) {
                return;
            }
            ChatActivity.startActivity(mContext, conversation.conversationId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes and reloads on every resume, using the same pair of calls the listener makes
        // when new chat messages arrive.
        conversationListLayout.refreshList();
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        conversationListLayout.setBackgroundColor(getContext().getColor(R.color.white));
        msgListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                // New chat messages trigger both a refresh and a reload of the default data.
                // Command messages below only refresh.
                conversationListLayout.refreshList();
                conversationListLayout.loadDefaultData();
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
                conversationListLayout.refreshList();
            }

            // Read, delivery, recall and change events leave the list as it is.
            @Override
            public void onMessageRead(List<EMMessage> list) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {
            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {
            }
        };
        // Registered on each initView and removed in onDestroy, so the listener does not outlive
        // the fragment.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);

        // The conversation map's keys serve as the user ids to look up. For example, three local
        // conversations give a users array of three ids.
        Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
        List<String> emUserIds = new ArrayList<>();
        for(Map.Entry<String, EMConversation> emc : allConversations.entrySet()) {
            emUserIds.add(emc.getKey());
        }
        final String[] users = emUserIds.toArray(new String[emUserIds.size()]);
        // The lookup is asynchronous, so profiles arrive later in onSuccess. An error is ignored,
        // which leaves the cached user info unchanged.
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(users, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> userInfoMap) {
                // Iterates the requested ids rather than the result map, and skips any id for
                // which no profile came back.
                for (String u : users) {
                    EMUserInfo emUserInfo = userInfoMap.get(u);
                    if(emUserInfo == null) {
                        continue;
                    }
                    SkinApplication.getInstance().addEaseUserInfo(u, emUserInfo);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }
}
