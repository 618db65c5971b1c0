/*
 * Hosts a one-to-one chat screen in which a ChatFragment shows the conversation named by the
 * conversationId extra, and the header buttons start two server requests that then post messages
 * through that fragment. The phone-swap button calls swapmobile, which either inserts an agreement
 * card locally or sends a request message. The demand button opens a chooser whose path depends on
 * the cached user role: tutors fill in a form that commitData submits, while students send an
 * assessment message directly. The EventBus subscription, registered in initData and removed in
 * onDestroy, lets other code refresh the message list or reopen the demand forms.
 */
package com.zendaro.zendaro.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.SkinApplication;
import com.zendaro.zendaro.bean.SwapMobileBean;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.scheduler.RxHelper;
import com.zendaro.zendaro.network.UserApi;
import com.zendaro.zendaro.utils.custommessage.ChatFragment;
import com.zendaro.zendaro.view.dialog.EducationDemandDialog;
import com.zendaro.zendaro.view.dialog.ProfessionDemandDialog;
import com.zendaro.zendaro.view.dialog.SelectDemandDialog;
import com.priladex.java.basemodule.BaseActivity;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.eventbus.EventBusKeys;
import com.priladex.java.commonutil.eventbus.EventBusMessage;
import com.priladex.java.commonutil.eventbus.EventBusUtils;
import com.priladex.java.commonutil.utils.StringUtil;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.ResponseEntity;
import com.priladex.java.network.observers.ResponseObserve;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;

public class ChatActivity extends BaseActivity {
    private ChatFragment chatFragment; // 聊天页面
    private EMMessage message;
    private EMMessage customMessage;
    private String conversationId; // 获取本地会话时需要
    private String title;
    private LinearLayout llChangePhone;
    private ImageView ivChangePhone;
    private TextView tvChangePhone;
    private ImageView ivSendDemand;
    private LinearLayout llSendDemand;
    private TextView tvSendDemand;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRole;
    private int userrole; //用户角色 1辅导学生 2学生
    /**
     * Kept as fields and replaced with a new dialog each time initzhiye or initxueli runs.
     */
    private ProfessionDemandDialog professionDemandDialog;
    private EducationDemandDialog educationDemandDialog;
    /**
     * System UI flags built in initDialog and reused by the two form dialogs; the field stays 0
     * until initDialog first runs.
     */
    private int uiOptions;

    /**
     * 页面跳转统一入口
     * @param context
     * @param conversationId
     */
    public static void startActivity(Context context, String conversationId) {
        // An empty id means the other user has no chat account, so a toast is shown and no screen
        // is launched.
        if(StringUtil.isEmpty(conversationId)){
            ToastUtils.show("对方未注册环信");
            return;
        }
        Intent intent = new Intent(context,ChatActivity.class);
        intent.putExtra("conversationId",conversationId);//会话id
        // Both extras reach ChatFragment, because initData passes the whole extras bundle as the
        // fragment's arguments.
        intent.putExtra("chatType", EMMessage.ChatType.Chat);//会话类型Chat 一对一聊天 GroupChat 群聊
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are looked up before initData runs because initData relabels tvSendDemand and
        // tvRole for students.
        llChangePhone = findViewById(R.id.ll_change_phone);
        ivChangePhone = findViewById(R.id.iv_change_phone);
        tvChangePhone = findViewById(R.id.tv_change_phone);
        llSendDemand = findViewById(R.id.ll_send_demand);
        ivSendDemand = findViewById(R.id.iv_send_demand);
        tvSendDemand = findViewById(R.id.tv_send_demand);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvRole = findViewById(R.id.tv_role);

        initData();
        initListener();
    }

    private void initData() {
        // Paired with unRegister in onDestroy. Events arrive in onEventBusMessage.
        EventBusUtils.register(this);
        // Roles 30 and 25 map to 1 (tutor); every other value maps to 2 and switches the labels to
        // the student wording.
        int role = SPHelper.getInt("userrole");
        if(role == 30 || role ==25){//辅导学生
            userrole = 1;
        }else{//学生
            userrole = 2;
            tvSendDemand.setText("发测评");
            tvRole.setText("学生");
        }
        conversationId = getIntent().getStringExtra("conversationId");
        // Persisted under the key conversationId, overwriting any value left by a previous chat.
        SPHelper.putString("conversationId",conversationId);//存入聊天
        tvTitle.setText(conversationId);
        chatFragment = new ChatFragment();
        // The fragment gets conversationId and chatType from these extras; commit() schedules the
        // add, so it is not attached synchronously.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.ec_container, chatFragment).commit();
        // Microphone and camera access is requested on every entry; the screen keeps running
        // whatever the answer.
        requestChatPermissions();
    }

    private void initListener() {
        llChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Type 0 with the conversation id as the other party and the cached own user id as
                // uid.
                swapmobile(0,conversationId,CacheUserInfo.getInstance().getId());
            }
        });

        llSendDemand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialog(); // 显示 选择需求的 dialog
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the swap request, and the reply picks one of two outcomes. If is_swap is 1, the
     * returned mobile is inserted into the local conversation as an agreement card and the list
     * scrolls to the newest item. Any other value sends a "phone" message carrying the own real
     * name and the current time in milliseconds as a string.
     */
    public void swapmobile(int type , String other_uid,int uid) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("other_uid", other_uid);
        paramsMap.put("type", type);
        paramsMap.put("uid", uid);
        RequestBody requestBody = RequestBodyUtil.getRequestBodyByMap(paramsMap);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).swapmobile(requestBody)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<SwapMobileBean>() {
                    @Override
                    public void onSubscribeStart(Disposable d) {
                        // Hands the subscription to the base activity's addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ResponseEntity<SwapMobileBean> response) {
                        if(response.getData().getIs_swap() == 1){//交换电话
                            insertPhoneMsg(response.getData().getMobile(),conversationId);
                            // The inserted message is local only, so the list is refreshed here to
                            // show it.
                            chatFragment.chatLayout.getChatMessageListLayout().refreshToLatest();
                        }else{
                            //交换电话请求
                            chatFragment.sendPhoneMsg(CacheUserInfo.getInstance().getsUserInfo().getUser().getRname(), System.currentTimeMillis() + "", "phone");
                            chatFragment.chatLayout.sendMessageFinish(message);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Null or empty server text falls back to a generic busy message;
                        // commitData uses the same rule.
                        if (msg != null && !msg.equals("")) {
                            ToastHelper.show(msg);
                        } else {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        }
                    }
                });
    }

    /**
     * 同意交换手机号码
     */
    public void insertPhoneMsg(String phone,String username){
        // Builds a CUSTOM message with event "changePhoneAgree_customMsg" and two string params;
        // swapmobile passes conversationId as the username value, and the message is inserted
        // locally, not sent.
        EMMessage customMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody customBody = new EMCustomMessageBody("changePhoneAgree_customMsg");
        Map<String, String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("username",username);
        customBody.setParams(params);
        customMessage.addBody(customBody);
        insertMsg(customMessage);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscriber that initData registered.
        EventBusUtils.unRegister(this);
    }

    /**
     * 删除环信本地消息
     * @param customMessage
     */
    private void deleteMsg(EMMessage customMessage){
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        // Removes by message id from the current conversation only.
        conversation.removeMessage(customMessage.getMsgId());
    }

    /**
     * 插入本地消息
     * @param customMessage
     */
    private void insertMsg(EMMessage customMessage){
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        // Writes into the local conversation for conversationId; nothing goes over the network
        // here.
        conversation.insertMessage(customMessage);
    }

    /**
     * 显示 输入需求的 dialog
     */
    private void initDialog() {
        // Immersive flags hide the status and navigation bars while a dialog is shown; the form
        // dialogs opened from the chooser reuse this value.
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        SelectDemandDialog selectDemandDialog = new SelectDemandDialog(this);
        selectDemandDialog.setOnClickBottomListener(new SelectDemandDialog.OnClickBottomListener() {

            @Override
            public void initprofessionDialog() {
                // Tutors (userrole 1) fill in a job form first; students skip it and at once post
                // a "zhiye" message with their real name and a millisecond timestamp string.
                if(userrole ==1) { //辅导学生需要先输入信息

                    initzhiye(); //  显示 职业的 dialog

                }else { //学生--直接发送 职业测评的消息
                    chatFragment.sendPhoneMsg(CacheUserInfo.getInstance().getsUserInfo().getUser().getRname(),System.currentTimeMillis() + "", "zhiye");
                    chatFragment.chatLayout.sendMessageFinish(message);
                }
            }

            @Override
            public void initEducationDialog() {

                // Same split as the job path, with the "xueli" tag for students.
                if(userrole ==1) {   //辅导学生需要先输入信息
                    initxueli(); //  显示 学历的 dialog
                }else { //学生--直接发送 学历测评的消息
                    chatFragment.sendPhoneMsg(CacheUserInfo.getInstance().getsUserInfo().getUser().getRname(),System.currentTimeMillis() + "", "xueli");
                    chatFragment.chatLayout.sendMessageFinish(message);
                }
            }
        }).show();

        // Flags are set after show() on the shown dialog's decor view.
        selectDemandDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);

    }

    /**
     * 显示 填写学历信息的 dialog
     */
    private void initxueli(){
        educationDemandDialog = new EducationDemandDialog(this);
        educationDemandDialog.setOnClickBottomListener(new EducationDemandDialog.OnClickBottomListener() {
            @Override
            public void commit(String now_edu, String aim_edu, String year, int diff_level) {
                // Type 2 is the education form: the four job fields are sent as empty strings and
                // the form's diff_level is kept.
                commitData(CacheUserInfo.getInstance().getHxUid(),2,"","","","",now_edu,aim_edu,year,diff_level);
            }
        }) .show();
        // When this form is opened by a SHOW_XUELI event before initDialog has run, uiOptions is
        // still 0 and no flags are applied.
        educationDemandDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * 显示 填写职位信息的 dialog
     */
    private void initzhiye(){
        professionDemandDialog = new ProfessionDemandDialog(this);
        professionDemandDialog.setOnClickBottomListener(new ProfessionDemandDialog.OnClickBottomListener() {
            @Override
            public void commit(String age, String job, String company, String industry, String year) {
                // Type 1 is the job form: the education fields are empty strings and diff_level is
                // 0.
                commitData(CacheUserInfo.getInstance().getHxUid(),1,age,job,company,industry,"","",year,0);
            }
        }).show();

        // As in initxueli, a SHOW_ZHIYE event arriving before initDialog leaves uiOptions at 0.
        professionDemandDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Subscribe
    public void onEventBusMessage(EventBusMessage  event) {
        // Dispatches on the event key: a refresh scrolls the chat list to the newest message, and
        // the two SHOW keys reopen the job or education form without going through the chooser.
        if(event.getKey() == EventBusKeys.REFRESH_MSG_LIST){
            chatFragment.chatLayout.getChatMessageListLayout().refreshToLatest();
        }else if(event.getKey() == EventBusKeys.SHOW_ZHIYE){
            initzhiye();
        }else if(event.getKey() == EventBusKeys.SHOW_XUELI){
            initxueli();
        }
    }

    /**
     * 提交需求到服务器
     * @param uid
     * @param type       //类型 1发职位 2发学历信息
     * @param age        //年龄
     * @param job
     * @param company
     * @param industry
     * @param now_edu
     * @param aim_edu
     * @param year
     * @param diff_level
     */
    private void commitData(String uid ,int type,String age,String job,String company,String industry,String now_edu, String aim_edu,String year,int diff_level) {
        // The loading dialog shown here is closed in both onSuccess and onFail.
        showLoadingDialog();

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("type", type);
        paramsMap.put("age", age);
        paramsMap.put("job", job);
        paramsMap.put("company", company);
        paramsMap.put("industry", industry);
        paramsMap.put("now_edu", now_edu);
        paramsMap.put("aim_edu", aim_edu);
        paramsMap.put("year", year);
        // For a job submission with year "3", the map holds uid, type 1, the typed age, job,
        // company and industry, empty now_edu and aim_edu, year "3" and diff_level 0;
        // RequestBodyUtil turns it into the request body.
        paramsMap.put("diff_level", diff_level);
        RequestBody requestBody = RequestBodyUtil.getRequestBodyByMap(paramsMap);
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).submitneed(requestBody)
                .compose(RxHelper.observableIO2Main())
                .subscribe(new ResponseObserve<Object>() {
                    @Override
                    public void onSubscribeStart(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ResponseEntity<Object> response) {
                        closeLoadingDialog();
                        ToastHelper.show("提交成功");
                        // The same fields reach chatFragment.submitneed only after the server
                        // accepts them; on failure the chat gets no message.
                        chatFragment.submitneed(type,age,job,company,industry,now_edu, aim_edu,year,diff_level);
                        chatFragment.chatLayout.sendMessageFinish(message);
                    }

                    @Override
                    public void onFail(String msg) {
                        closeLoadingDialog();
                        if (msg != null && !msg.equals("")) {
                            ToastHelper.show(msg);
                        } else {
                            ToastHelper.show("服务器繁忙，请稍后再试");
                        }
                    }
                });
    }

    private void requestChatPermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO) //授权启动录音
                .permission(Manifest.permission.CAMERA) //授权启动录像
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Only a permanent refusal (never true) opens the system permission page,
                        // started from the application instance; a one-time refusal does nothing.
                        if (never){
                            XXPermissions.startPermissionActivity(SkinApplication.getInstance(), permissions);

                        }
                    }
                });
    }


    @Override
    public int getLayoutId() {
        // Layout resource for this screen, which must hold every view id looked up in onCreate.
        return R.layout.activity_chat;
    }
}
