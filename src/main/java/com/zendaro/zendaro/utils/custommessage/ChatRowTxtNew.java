/*
 * Draws a request card (phone exchange, career-growth form or education form) with agree and
 * disagree buttons, and handles the reply. The answer is saved in SPHelper under the card's time
 * param, 1 for agree and 2 for refuse, so a rebound row restores its button state. Either answer
 * sends the peer a system hint message, which is removed locally once sent. Agreeing to a phone
 * swap then sends the user's own mobile and, after that is delivered, calls the swap API. Agreeing
 * to a form posts an EventBus key for the screen that shows it. sendSystemHint loads
 * conversationId from SPHelper, and the later steps reuse that value.
 */
package com.zendaro.zendaro.utils.custommessage;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.bean.SwapMobileBean;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.eventbus.EventBusKeys;
import com.priladex.java.commonutil.eventbus.EventBusUtils;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class ChatRowTxtNew extends EaseChatRow {

    private TextView contentView;
    private TextView tvDisagree,tvAgree,tvText;
    private LinearLayout llBottom;
    private String result;//yes指同意   no指不同意    none指未作出选择
    /**
     * Created once and reused by every showPhone call on this row.
     */
    private EMMessage showPhoneMessage;

    /**
     * Empty until sendSystemHint loads it from SPHelper; deleteMsg, insertMsg, showPhone and
     * swapmobile all read it.
     */
    private String conversationId;
    public ChatRowTxtNew(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // Sent and received cards use separate layouts, and both must contain the ids looked up in
        // onFindViewById.
        inflater.inflate(isSender?R.layout.ease_row_sent_txt_new:R.layout.ease_row_received_txt_new, this);
    }

    @Override
    protected void onFindViewById() {
        contentView=findViewById(R.id.tv_chatcontent);
        tvDisagree=findViewById(R.id.tv_disagree);
        tvAgree=findViewById(R.id.tv_agree);
        llBottom=findViewById(R.id.ll_bottom);
        tvText=findViewById(R.id.tv_text);

    }

    @Override
    protected void onSetUpView() {

            // The cast holds because ChatTxtNewAdapterDelegate hands this row only custom messages
            // with the popCustomCard event.
            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();

            Map<String, String> params = body.getParams();
            String reusername = params.get("username");
            String time = params.get("time");
            String type = params.get("type");
            // The result param is re-read on every bind, so the click guards below start from the
            // value the card was sent with.
            result = params.get("result");

            // A stored 1 shows a disabled agreed button and a stored 2 a disabled refuse button.
            // Any other value, including the default 0 for a card never answered, shows both
            // buttons live.
            int value= SPHelper.getInt(time,0);
            if (value==1){
                tvAgree.setText("已同意");
                tvAgree.setEnabled(false);
                tvAgree.setVisibility(VISIBLE);
                tvDisagree.setVisibility(GONE);
                tvAgree.setBackground(context.getResources().getDrawable(R.drawable.my_chat_bottom_agree_bg));
            }else if(value==2){
                tvAgree.setVisibility(GONE);
                tvDisagree.setVisibility(VISIBLE);
                tvDisagree.setEnabled(false);
                tvDisagree.setBackground(context.getResources().getDrawable(R.drawable.my_chat_bottom_disagree_bg));
            }else {
                tvAgree.setText("同意");
                tvDisagree.setText("不同意");
                tvAgree.setEnabled(true);
                tvDisagree.setEnabled(true);
                tvAgree.setVisibility(VISIBLE);
                tvDisagree.setVisibility(VISIBLE);
                tvAgree.setBackground(context.getResources().getDrawable(R.drawable.my_chat_bottom_right_bg));
                tvDisagree.setBackground(context.getResources().getDrawable(R.drawable.my_chat_bottom_left_bg));
            }


            // Any type other than phone or zhiye falls through to the education wording.
            if (type.equals("phone")) {
                contentView.setText(reusername + "请求交换电话");
                tvText.setText("您已发送交换手机号邀请，等待对方答复");
            } else if (type.equals("zhiye")) {
                contentView.setText(reusername + "邀请您填写职业成长需求");
                tvText.setText("您已发送评测邀请，等待对方答复");
            }else {
                contentView.setText(reusername + "邀请您填写学历提升需求");
                tvText.setText("您已发送评测邀请，等待对方答复");
            }



            tvDisagree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while result is none and then sets it to no, so repeated taps send
                    // at most one hint per bind.
                    if (result.equals("none")) {

                        // Saved before the hint goes out, so the refused state survives the row
                        // being redrawn.
                        SPHelper.putInt(time,2);

                        tvAgree.setVisibility(GONE);
                        tvDisagree.setBackground(context.getResources().getDrawable(R.drawable.my_chat_bottom_disagree_bg));
                        tvDisagree.setText("不同意");
                        if (type.equals("phone")) {
                            sendSystemHint("对方拒绝交换手机号");
                        } else if (type.equals("zhiye")) {
                            sendSystemHint("对方拒绝填写职业成长需求");

                        } else{
                            sendSystemHint("对方拒绝填写学历提升需求");

                        }
                        result = "no";
                    }
                }
            });
            tvAgree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same guard as the refuse button; result becomes yes, so neither button sends
                    // again.
                    if (result.equals("none")) {
                        tvDisagree.setVisibility(GONE);
                        SPHelper.putInt(time,1);

                        tvAgree.setBackground(context.getResources().getDrawable(R.drawable.my_chat_bottom_agree_bg));
                        tvAgree.setText("已同意");
                        result = "yes";
                        if (type.equals("phone")) {
//                            通知对方已同意，并发送自己的手机号
                            sendSystemHint("对方已同意交换手机号");
                            // Must follow sendSystemHint, which sets the conversationId that
                            // showPhone addresses its message to.
                            showPhone();
                        } else if (type.equals("zhiye")) {
//                            进入填写职业成长需求的界面
                            EventBusUtils.post(EventBusKeys.SHOW_ZHIYE);

                        } else {
//                            进入填写学历提升需求的界面
                            EventBusUtils.post(EventBusKeys.SHOW_XUELI);
                        }

                    }
                }
            });

    }


    /**
     * 交换手机号
     */
    public void swapmobile(int type, String otherUid, String uid,int change) {
        // Posts other_uid, type and uid to the swap endpoint through the UserApi service.
        HashMap<String, Object> params = new HashMap<>();
        params.put("other_uid", otherUid);
        params.put("type", type);
        params.put("uid", uid);

        RequestBody body = RequestBodyUtil.getRequestBodyByMap(params);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).swapmobile(body).
                compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<SwapMobileBean>() {
                    @Override
                    public void onSubscribeStart(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(ResponseEntity<SwapMobileBean> responseEntity) {
                        // Only the call made with change 1 inserts the returned mobile as a local
                        // phone message and asks the list to refresh. showPhone makes two calls,
                        // one with 1 and one with 2, so the message is inserted once.
                        if (change==1){
                            insertPhoneMsg(responseEntity.getData().getMobile(),conversationId);
                            EventBusUtils.post(EventBusKeys.REFRESH_MSG_LIST);

                        }

                    }

                    @Override
                    public void onFail(String message) {
                        // A null or empty failure text is replaced by a generic server-busy toast.
                        if (message == null || message.equals("")) {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        } else {
                            ToastHelper.show(message);
                        }
                    }


                });
    }

    //    向会话插入手机号消息
    public void insertPhoneMsg(String phone, String username) {
        // Builds a changePhoneAgree_customMsg card with the given phone and name and inserts it
        // into the local conversation without sending it; swapmobile passes conversationId as the
        // name.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("changePhoneAgree_customMsg");
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("username", username);
        body.setParams(params);
        message.addBody(body);
        insertMsg(message);


    }

    //    发送系统消息通知对方已拒绝或已同意
    public void sendSystemHint(String hint) {

        EMMessage systemMsg = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        // Once the hint is delivered, its local copy is removed, so the sender's conversation
        // keeps no copy of it.
        systemMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                deleteMsg(systemMsg);
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        EMCustomMessageBody body = new EMCustomMessageBody("insertSystemMessage_customMsg");
        Map<String, String> params = new HashMap<>();
        params.put("systemhint", hint);
        body.setParams(params);
        systemMsg.addBody(body);
        // Loads the current conversation id from SPHelper, defaulting to empty; this is the only
        // place the field is set.
        conversationId= SPHelper.getString("conversationId","");
        systemMsg.setTo(conversationId);
        EMClient.getInstance().chatManager().sendMessage(systemMsg);

    }

    //    确定发送交换手机号
    public void showPhone() {
        if (showPhoneMessage == null) {
            showPhoneMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        }
        // The callback is replaced on each call. After delivery it removes the local copy, then
        // requests the swap in both directions: first the peer as other_uid with the user as uid,
        // then the reverse.
        showPhoneMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                deleteMsg(showPhoneMessage);
                swapmobile(1, conversationId, CacheUserInfo.getInstance().getHxUid(),1);
                swapmobile(1, CacheUserInfo.getInstance().getHxUid(),conversationId,2);
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        EMCustomMessageBody body = new EMCustomMessageBody("changePhoneAgree_customMsg");
        Map<String, String> params = new HashMap<>();
        // Carries the user's own mobile from the cached user.
        params.put("phone", CacheUserInfo.getInstance().getsUserInfo().getUser().getMobile());
        body.setParams(params);
        showPhoneMessage.addBody(body);
        showPhoneMessage.setTo(conversationId);
        EMClient.getInstance().chatManager().sendMessage(showPhoneMessage);
    }


    private void deleteMsg(EMMessage emMessage) {

        // Removes the message by id from the local copy of the conversation for conversationId.
        EMClient.getInstance().chatManager().getConversation(conversationId).removeMessage(emMessage.getMsgId());

    }

    private void insertMsg(EMMessage emMessage) {
        // Adds the message to the local conversation without sending it.
        EMClient.getInstance().chatManager().getConversation(conversationId).insertMessage(emMessage);

    }
}
