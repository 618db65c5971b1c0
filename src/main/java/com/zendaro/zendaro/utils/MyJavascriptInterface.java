/*
 * Exposes account data and phone dialing to JavaScript running in a WebView. The token and user id
 * come from CacheUserInfo. A call request first asks for the CALL_PHONE permission, then opens the
 * dialer with the number. Only the methods marked @JavascriptInterface can be reached from the
 * page.
 */
package com.zendaro.zendaro.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zendaro.zendaro.SkinApplication;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.commonutil.ToastHelper;

import java.util.List;

public class MyJavascriptInterface {

    private Context mContext;

    public MyJavascriptInterface(Context mContext) {
        this.mContext = mContext;
    }

    @JavascriptInterface
    public String getToken(){
        Log.i("inffs","getToken");
        return CacheUserInfo.getInstance().getToken();
    }

    @JavascriptInterface
    public int getUserid(){
        Log.i("inffs","getId: "+CacheUserInfo.getInstance().getId());
        return CacheUserInfo.getInstance().getId();
    }

    @JavascriptInterface
    public void call(String phone) {
        // Dials only when every requested permission is granted; a permanent refusal sends the
        // user to the app's permission settings page instead, using the application object as the
        // context.
        XXPermissions.with(mContext)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            callPhone(phone);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(SkinApplication.getInstance(), permissions);
                        }
                    }
                });

    }

    public void callPhone(String phone){
        // A null number shows a toast asking the user to reload the data and opens nothing.
        if (phone == null) {
            ToastHelper.show("请重新获取数据");
            return;
        }
        // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL , Uri.parse("tel:" + phone));
        mContext.startActivity(intent);
    }

}
