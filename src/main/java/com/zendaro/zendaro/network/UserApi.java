/*
 * Declares the Retrofit endpoints for auth, customer lists, notices and download counts. Each
 * method returns a cold Observable, so no request is made until something subscribes, as
 * UserModule does for logout. POST methods take a ready-made RequestBody whose fields the caller
 * chooses, and GET methods take query parameters. Paths have no leading slash, so Retrofit
 * resolves them against the base URL's path, and every response except getImg is wrapped in
 * ResponseEntity.
 */
package com.zendaro.zendaro.network;

import com.zendaro.zendaro.bean.CustomerLevelBean;
import com.zendaro.zendaro.bean.DownCardBean;
import com.zendaro.zendaro.bean.FindListBean;
import com.zendaro.zendaro.bean.FindPriListBean;
import com.zendaro.zendaro.bean.GetStudentBean;
import com.zendaro.zendaro.bean.GetTeacherBean;
import com.zendaro.zendaro.bean.LevelInfoBean;
import com.zendaro.zendaro.bean.MsgDetailBean;
import com.zendaro.zendaro.bean.MsgListBean;
import com.zendaro.zendaro.bean.NeedBean;
import com.zendaro.zendaro.bean.SwapMobileBean;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.network.ResponseEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * Password login, SMS login, registration and mobilelogin all return a UserInfoBean inside
     * ResponseEntity.
     */
    @POST("v4/api/auth/login")
    Observable<ResponseEntity<UserInfoBean>> login(@Body RequestBody rb);
    @POST("v4/api/auth/sms_login")
    Observable<ResponseEntity<UserInfoBean>> smslogin(@Body RequestBody rb);
    /**
     * Sends the number as ?mobile=...; Retrofit omits the parameter when mobile is null.
     */
    @GET("v4/api/auth/send")
    Observable<ResponseEntity<Object>> getCellPhoneCode(@Query("mobile") String mobile);
    @POST("v4/api/auth/register")
    Observable<ResponseEntity<UserInfoBean>> userregister(@Body RequestBody rb);
    /**
     * Returns the raw body rather than a ResponseEntity, so the subscriber must read its bytes and
     * close it.
     */
    @GET("v4/api/auth/captcha")
    Observable<ResponseBody> getImg();
    @POST("v4/api/auth/pwd_retrieval")
    Observable<ResponseEntity<Object>> pwdReset(@Body RequestBody rb);
    @POST("v4/api/auth/logout")
    Observable<ResponseEntity<Object>> logout(@Body RequestBody rb);
    @POST("v4/api/auth/mobilelogin")
    Observable<ResponseEntity<UserInfoBean>> onelogin(@Body RequestBody rb);

    /**
     * The int parameters are always sent; e.g. (12, 3, 5) requests
     * customer/list?crm_user_id=12&category=3&edulevelid=5.
     */
    @GET("v4/api/customer/list")
    Observable<ResponseEntity<FindListBean>> getlist(@Query("crm_user_id") int crmUserId,
                                                     @Query("category") int category,
                                                     @Query("edulevelid") int edulevelid);

    /**
     * prilist, gettranlist and getseclist share one signature and response type; only the path
     * differs.
     */
    @GET("v4/api/customer/prilist")
    Observable<ResponseEntity<FindPriListBean>> getprilist(@Query("crm_user_id") int crmUserId,
                                                           @Query("name") String name,
                                                           @Query("level") String level);

    /**
     * The name and level filters are dropped from the URL when null, while crm_user_id is always
     * present.
     */
    @GET("v4/api/customer/gettranlist")
    Observable<ResponseEntity<FindPriListBean>> gettranlist(@Query("crm_user_id") int crmUserId,
                                                            @Query("name") String name,
                                                            @Query("level") String level);

    @GET("v4/api/customer/getseclist")
    Observable<ResponseEntity<FindPriListBean>> getseclist(@Query("crm_user_id") int crmUserId,
                                                           @Query("name") String name,
                                                           @Query("level") String level);

    //查询培训需求
    @POST("v4/api/notice/getneed")
    Observable<ResponseEntity<NeedBean>> getneed(@Body RequestBody rb);
    //提交培训需求
    @POST("v4/api/notice/submitneed")
    Observable<ResponseEntity<Object>> submitneed(@Body RequestBody rb);
    //查询通知列表
    @POST("v4/api/notice/list")
    Observable<ResponseEntity<MsgListBean>> getmsglist(@Body RequestBody rb);
    //查询通知详情
    @POST("v4/api/notice/detail")
    Observable<ResponseEntity<MsgDetailBean>> getmsgdetail(@Body RequestBody rb);
    //用户换号
    @POST("v4/api/notice/swapmobile")
    Observable<ResponseEntity<SwapMobileBean>> swapmobile(@Body RequestBody rb);
    //查询培训讲师
    @POST("v4/api/teacher/typelist")
    Observable<ResponseEntity<GetTeacherBean>> typelist(@Body RequestBody rb);
    //查询学生信息
    @POST("v4/api/notice/getstudents")
    Observable<ResponseEntity<GetStudentBean>> getstudents(@Body RequestBody rb);

    /**
     * This method and getcustomerlevel take no parameters and return lists inside ResponseEntity.
     */
    @GET("v4/api/customer/getcategorylist")
    Observable<ResponseEntity<List<LevelInfoBean>>> getcategorylist();

    /**
     * Posts a body built by the caller and answers with a DownCardBean holding a download count.
     */
    @POST("v4/api/customer/downsale")
    Observable<ResponseEntity<DownCardBean>> downsale(@Body RequestBody rb);

    /**
     * Fetches the DownCardBean count for one crm_user_id, sent as a query parameter.
     */
    @GET("v4/api/customer/getdownloadtimesbyuserid")
    Observable<ResponseEntity<DownCardBean>> getdownloadtimesbyuserid(@Query("crm_user_id") int crmUserId);

    @GET("v4/api/customer/getcustomerlevel")
    Observable<ResponseEntity<List<CustomerLevelBean>>> getcustomerlevel();

}
