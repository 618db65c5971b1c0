/*
 * Sends a logout request for a user. The id is put in a map, turned into a request body, posted
 * through UserApi's logout, and the result is delivered to the caller's observer.
 */
package com.zendaro.zendaro.module;

import com.zendaro.zendaro.network.UserApi;
import com.priladex.java.network.RequestBodyUtil;
import com.priladex.java.network.RetrofitManger;
import com.priladex.java.network.observers.ResponseObserve;
import com.priladex.java.network.scheduler.RxHelper;

import java.util.HashMap;

import okhttp3.RequestBody;

public class UserModule {

    public static void loginOut(int userId, ResponseObserve<Object> observe) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        RequestBody requestBodyByMap = RequestBodyUtil.getRequestBodyByMap(map);
        // The request starts only when subscribe attaches the observer, because the Observable is
        // cold; RxHelper's IO-to-main transformer decides where the work and the callbacks run.
        RetrofitManger.getInstance().getRetrofitService(UserApi.class).logout(requestBodyByMap)
                .compose(RxHelper.observableIO2Main())
                .subscribe(observe);
    }
}
