/*
 * Builds OkHttp request bodies typed as UTF-8 JSON, from a ready JSON string or from a map
 * serialized with Gson.
 */
package com.priladex.java.network;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyUtil {

    public static MediaType getJsonType(){
        return MediaType.parse("application/json;charset=UTF-8");
    }

    public static RequestBody getRequestBody(String json){
        return RequestBody.create(getJsonType(),json);
    }

    public static RequestBody getRequestBodyByMap(Map<String,Object> param){
        // A new Gson with default settings is used per call, so map entries with null values are
        // left out of the JSON.
        return getRequestBody(new Gson().toJson(param));
    }

}
