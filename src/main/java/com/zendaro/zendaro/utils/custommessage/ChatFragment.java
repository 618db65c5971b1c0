/*
 * Customises the EaseUI chat screen and sends the app's custom card messages into the current
 * conversation. After the base view is built, it greys the message list and cuts the extend menu
 * down to picture, camera and file. sendPhoneMsg sends a popCustomCard request card, which
 * ChatTxtNewAdapterDelegate routes to ChatRowTxtNew, and deletes the sender's local copy once the
 * card is sent. submitneed sends a demandInfoCard_customMsg card that stays in the local history.
 * Every send and local edit targets the inherited conversationId.
 */
package com.zendaro.zendaro.utils.custommessage;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.zendaro.zendaro.R;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.commonutil.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * context menu for chat fragment
 *              send image
 *              open camera
 *              send file
 */
public class ChatFragment extends EaseChatFragment{

    private EMMessage submitneedMessage;

    @Override
    public void initView() {
        super.initView();
        chatLayout.getChatMessageListLayout().setBackground(new ColorDrawable(Color.parseColor("#F5F5F5")));
        setview();


    }


    @Override
    public void onUserAvatarClick(String username) {
        super.onUserAvatarClick(username);
        ToastHelper.show(username);
    }

    private void setview() {
        EaseChatInputMenu inputMenu = chatLayout.getChatInputMenu();
        inputMenu.getPrimaryMenu();
        IChatExtendMenu chatExtendMenu=inputMenu .getChatExtendMenu();


        // Clearing first drops every default extend-menu entry, so only the three items registered
        // below appear.
        chatExtendMenu.clear();
        chatExtendMenu.registerMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector, R.id.extend_item_picture);
        chatExtendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector, R.id.extend_item_take_picture);
        chatExtendMenu.registerMenuItem(R.string.attach_file, R.drawable.em_chat_file_selector, R.id.extend_item_file);



    }

    //    发送 交换手机号   请求界面
    public void sendPhoneMsg(String username, String time, String type) {
    // Each request card is its own local, so its callback deletes that card and not a later one.
    EMMessage customMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
    customMessage.setMessageStatusCallback(new EMCallBack() {
        @Override
        public void onSuccess() {
            deleteMsg(customMessage);
        }

        @Override
        public void onError(int code, String error) {

        }

        @Override
        public void onProgress(int progress, String status) {

        }
    });
    // The card's params drive ChatRowTxtNew: type picks the wording, result starts as none so the
    // buttons are live, and time becomes the key under which the receiver saves its answer.
    EMCustomMessageBody body = new EMCustomMessageBody("popCustomCard");
    Map<String, String> params = new HashMap<>();
    params.put("type", type);
    params.put("username", username);
    params.put("time", time);
    params.put("result", "none");
    // Only a phone request carries the sender's own mobile, read from the cached user.
    if (type.equals("phone")) {
        params.put("phone", CacheUserInfo.getInstance().getsUserInfo().getUser().getMobile());
    }
    body.setParams(params);
    customMessage.addBody(body);
    customMessage.setTo(conversationId);
    EMClient.getInstance().chatManager().sendMessage(customMessage);
}

    /**
     * 发送职业提升、学历提升需求消息
     */
    public void submitneed(int type, String age, String job, String company, String industry,
                           String nowEdu, String aimEdu, String year, int diffLevel) {
        // Overwrites the field on every call, so it always holds the most recent demand card.
        submitneedMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("demandInfoCard_customMsg");
        Map<String, String> params = new HashMap<>();
        // Type 1 yields a career card with age, job, company, industry and year. Any other value
        // yields an education card; for example, type 2 with diffLevel 3 gives diff_level 较难,
        // since only 1 maps to 简单.
        params.put("type", type == 1 ? "zhiye" : "xueli");
        if (type == 1) {
            params.put("age", age);
            params.put("job", job);
            params.put("company", company);
            params.put("industry", industry);
            params.put("year", year);
        } else {
            params.put("now_edu", nowEdu);
            params.put("aim_edu", aimEdu);
            params.put("year", year);
            params.put("diff_level", diffLevel == 1 ? "简单" : "较难");
        }
        body.setParams(params);
        submitneedMessage.addBody(body);
        submitneedMessage.setTo(conversationId);
        // No status callback is set here, so unlike the phone request this card is kept in the
        // local conversation.
        EMClient.getInstance().chatManager().sendMessage(submitneedMessage);
    }




    private void deleteMsg(EMMessage emMessage) {

        // Removes the message by id from the local conversation only.
        EMClient.getInstance().chatManager().getConversation(conversationId).removeMessage(emMessage.getMsgId());

    }

    private void insertMsg(EMMessage emMessage){

        // Stores the message locally without sending it.
        EMClient.getInstance().chatManager().getConversation(conversationId).insertMessage(emMessage);
    }

    @Override
    public void onChatSuccess(EMMessage message) {
        super.onChatSuccess(message);
    }
}
