/*
 * Collects the app's web page and endpoint URLs, each built by appending a relative path to the
 * base URL that NetBaseApi supplies, plus the logging switch that LoggerUtil reads.
 */
package com.zendaro.zendaro.network;

import com.priladex.java.network.NetBaseApi;

public class BaseApis {
    /**
     * Compile-time constant that gates every LoggerUtil call; setting it to false silences all of
     * them.
     */
    public static final boolean openLoger = true;
    /**
     * Read once when this class is first initialised, so every URL below carries the base URL of
     * that moment and later changes to NetBaseApi's value do not reach them.
     */
    public static final String API_BASE_URL= NetBaseApi.getBaseUrl();
    /**
     * Ends in an empty query value, so callers append the user id, e.g. API_BASE_URL +
     * "app/partner/partner?userid=" + 42.
     */
    public static final String APPLY_PARTEN_URL=  API_BASE_URL+"app/partner/partner?userid=";
    public static final String REGISETPROTOCOLURL= API_BASE_URL+"app/common/agreement";
    public static final String H5_FIND_INDEX=  API_BASE_URL+"app/find/index";
    public static final String H5_FIND_PARTNER=  API_BASE_URL+"app/partner/index";
    public static final String PRIVACYPOLICY = API_BASE_URL+"app/common/policy";
    /**
     * Like WATCHRECORD and personDtUrl, it ends in "?id=" and needs the id appended before use.
     */
    public static final String ADDRECORD = API_BASE_URL+"app/partner/addrecord?id=";
    public static final String WATCHRECORD = API_BASE_URL+"app/partner/watchrecord?id=";
    public static final String TAOCAN= API_BASE_URL+"app/find/taocan";
    public static final String mycourseUrl= API_BASE_URL+"app/user/course";
    /**
     * Already carries a query string, so any extra parameter must be joined with & rather than ?.
     */
    public static final String myquestion =  API_BASE_URL+ "app/myquestion/tkindex?ismy=1";
    public static final String mylearnUrl= API_BASE_URL+"app/learn/index";
    public static final String myOrderUrl= API_BASE_URL+"app/user/pro";
    public static final String userorderlistUrl=  API_BASE_URL+"app/partner/userorderlist";
    public static final String trainlistUrl=  API_BASE_URL+"app/user/trainlist";
    public static final String enterCustomerUrl=  API_BASE_URL+"app/partner/enter";//输入信息
    public static final String authteacherUrl=  API_BASE_URL+"app/user/authteacher";//资质认证
    public static final String authorganUrl=  API_BASE_URL+"app/user/authorgan";//机构深认证
    public static final String authstoreUrl=  API_BASE_URL+"app/user/authstore";//门店认证
    public static final String addproposeUrl=  API_BASE_URL+"app/user/addpropose";//投诉
    public static final String personDtUrl=  API_BASE_URL+"app/contact/personDt?id=";//弹窗联系人数据

    public static final String PROFESSIONUrl=  API_BASE_URL+"app/shop/zylist";
    public static final String EDUCATIONUrl=  API_BASE_URL+"app/shop/list";
    public static final String PROFESSION_SKILL_Url=  API_BASE_URL+"app/shop/skilllist";
    public static final String COMBINEDUrl=  API_BASE_URL+"app/promotion/school";
}
