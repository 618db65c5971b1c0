/*
 * Hosts a conversation list fragment and filters its conversations by a typed keyword. initView
 * adds a ConversationListFragment into fl_list with the activity's intent extras as its arguments
 * and wires the search button to searchResult. searchResult keeps a snapshot of the unfiltered
 * adapter items in mData. It filters that snapshot on an IO thread into result by group name, chat
 * room name or conversation id. It then hands result back to the list adapter on the UI thread.
 */
package com.zendaro.zendaro.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.utils.EaseIMUtils;
import com.zendaro.zendaro.utils.custommessage.ConversationListFragment;
import com.priladex.java.basemodule.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageTwoFragment extends BaseFragment {
    private ConversationListFragment chatFragment;
    private EditText etMessage2;
    private TextView tvSearch;

    /**
     * Snapshot of the unfiltered conversation items that each search filters; it is null until the
     * first search.
     */
    private List<Object> mData;
    /**
     * Filtered conversations. Each search clears and refills this list and hands it to the
     * adapter, and the next search compares it with the adapter's items.
     */
    private List<EaseConversationInfo> result = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_two;
    }

    @Override
    public void initView() {
        etMessage2 = getActivity().findViewById( R.id.et_message2);
        tvSearch = getActivity().findViewById( R.id.tv_search_msg2);

        chatFragment = getConversationListFragment();
        chatFragment.setArguments(getActivity().getIntent().getExtras());
        // The child is added through the activity's fragment manager, not a child manager of this
        // fragment, into the fl_list container of the activity's hierarchy.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_list, chatFragment).commit();

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank box gives an empty keyword. Any string contains the empty string, so
                // every conversation in the snapshot matches and the full list is shown again.
                searchResult(etMessage2.getText().toString().trim());
            }
        });
    }

    private void searchResult(String keyword) {
        // The adapter's items are copied when the snapshot is empty or the adapter no longer shows
        // the last search result (the list was reloaded), so later searches filter the full list
        // instead of the list already narrowed by an earlier search.
        List<EaseConversationInfo> shown = chatFragment.conversationListLayout.getListAdapter().mData;
        if (mData == null || mData.isEmpty() || !shown.equals(result)) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.clear();
            mData.addAll(shown);
        }

        // With an empty snapshot no filtering runs, and the adapter keeps what it already shows.
        if(mData != null && !mData.isEmpty()) {
            // The whole loop runs on EaseThreadManager's IO thread; only the final setData is
            // posted back to the UI thread.
            EaseThreadManager.getInstance().runOnIOThread(() -> {
                result.clear();
                for (Object item : mData) {
                    // mData is typed as List<Object>, so items of any other type are skipped
                    // instead of cast.
                    if(!(item instanceof EaseConversationInfo)) continue;
                    EaseConversationInfo conversationInfo = (EaseConversationInfo) item;
                    // getInfo is cast straight to EMConversation, so an item whose info is another
                    // type throws ClassCastException here.
                    EMConversation conversation = (EMConversation) conversationInfo.getInfo();
                    String conversationId = conversation.conversationId();
                    if(conversation.getType() == EMConversation.EMConversationType.GroupChat) { // 群组聊天
                        EMGroup group = EaseIMUtils.getInstance().getGroupManager().getGroup(conversationId);
                        if(group != null) {
                            String groupName = group.getGroupName();
                            // Matching is case-sensitive: with keyword "abc", a group named "ABC
                            // team" is left out.
                            if(groupName.contains(keyword)) { // 群名称里面包含关键字
                                result.add(conversationInfo);
                            }
                        } else { // 说明本身已经存储的群Id就是群名称
                            // When the group is not found in the group manager, the conversation
                            // id is matched instead; chat rooms below use the same fallback.
                            if(conversationId.contains(keyword)) { // 聊天Id里面包含关键字
                                result.add(conversationInfo);
                            }
                        }
                    } else if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){ // 聊天室
                        EMChatRoom chatRoom = EaseIMUtils.getInstance().getChatroomManager().getChatRoom(conversationId);
                        if(chatRoom != null) {
                            String chatRoomName = chatRoom.getName();
                            if(chatRoomName.contains(keyword)) { // 聊天室名称里面包含关键字
                                result.add(conversationInfo);
                            }
                        } else { // 说明本身已经存储的聊天室Id就是聊天室名称
                            if(conversationId.contains(keyword)) { // 聊天Id里面包含关键字
                                result.add(conversationInfo);
                            }
                        }
                    } else { // 单聊：没有名称，只显示聊天的用户名，所以直接判断聊天的用户名称是否包含关键字
                        if(conversationId.contains(keyword)) { // 聊天Id里面包含关键字
                            result.add(conversationInfo);
                        }
                    }
                }

                // The result list is passed to setData, and the check at the start of searchResult
                // later compares the adapter's mData with this list.
                getActivity().runOnUiThread(() -> chatFragment.conversationListLayout.getListAdapter().setData(result));
            });
        }
    }

    private ConversationListFragment getConversationListFragment() {
        return new ConversationListFragment();
    }

    public static MessageTwoFragment getInstance(String title) {
        MessageTwoFragment fragment = new MessageTwoFragment();
        Bundle b = new Bundle();
        b.putString("type", title);
        fragment.setArguments(b);
        return fragment;
    }
}
