/*
 * Resolves the API base URL from the api.base.url system property, otherwise a fixed default.
 */
package com.priladex.java.network;

public class NetBaseApi {

    public static String getBaseUrl(){
        return System.getProperty("api.base.url", "https://www.shop-api.example/");
    }
}
