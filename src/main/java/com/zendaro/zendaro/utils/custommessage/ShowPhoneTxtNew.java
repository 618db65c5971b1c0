/*
 * Chat row that shows a phone number carried in a custom message and lets the user dial it.
 * onSetUpView reads the phone param into a field, which the call button's click handler uses
 * later. The handler checks for a SIM card and the CALL_PHONE permission, requesting the
 * permission through XXPermissions when it is missing, before callPhone opens the dialer. The sent
 * and received variants use separate layouts, chosen by isSender.
 */
package com.zendaro.zendaro.utils.custommessage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.SkinApplication;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.commonutil.ToastHelper;
import com.priladex.java.commonutil.utils.FileUtils;

import java.util.List;
import java.util.Map;

public class ShowPhoneTxtNew extends EaseChatRow {
    private TextView tvChatcontent;
    private TextView tvPhone;
    private TextView tvCall;
    /**
     * Set from the message params in onSetUpView. It is null when the message has no phone key,
     * and callPhone reports that case with a toast.
     */
    private String phone;

    public ShowPhoneTxtNew(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(isSender ? R.layout.ease_show_phone_sent : R.layout.ease_show_phone_received, this);
    }

    @Override
    protected void onFindViewById() {
        tvChatcontent = findViewById(R.id.tv_chatcontent);
        tvPhone = findViewById(R.id.tv_phone);
        tvCall = findViewById(R.id.tv_call);
        // The listener reads the phone field at click time, so it uses the number from whichever
        // message was last bound to this row.
        tvCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a SIM card, no permission is requested and a toast says that no SIM card
                // is inserted.
                if (FileUtils.isHasSimCard(SkinApplication.getInstance())) {
                    // If the permission is already granted, the handler goes straight to
                    // callPhone.
                    if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            XXPermissions.with(context)
                                    .permission(Manifest.permission.CALL_PHONE)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // Dials only when every requested permission was
                                            // granted.
                                            if (all) {
                                                callPhone(phone);
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // When the user has chosen never to be asked again,
                                            // the permission settings screen is opened instead of
                                            // dialing.
                                            if (never) {
                                                XXPermissions.startPermissionActivity(SkinApplication.getInstance(), permissions);
                                            }
                                        }
                                    });
                        }
                    } else {
                        callPhone(phone);
                    }
                } else {
                    ToastHelper.show("当前设备未插SIM卡~");
                }
            }
        });
    }

    @Override
    protected void onSetUpView() {
        Map<String, String> params = ((EMCustomMessageBody)message.getBody()).getParams();
        phone = params.get("phone");
        // The label is the value stored under conversationId (empty if absent) followed by a
        // caption meaning "'s phone number:".
        tvChatcontent.setText(SPHelper.getString("conversationId", "") + "的手机号：");
        tvPhone.setText(phone);
    }

    public void callPhone(String phone){
        if(phone == null){
            ToastHelper.show("请重新获取数据");
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call
        // itself. For example, phone 12345 becomes the URI tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
