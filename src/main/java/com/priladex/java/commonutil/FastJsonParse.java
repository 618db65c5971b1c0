package com.priladex.java.commonutil;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class FastJsonParse implements IParse {

    @Override
    public String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    @Override
    public <T> T fromJson(String jsonString, Class<T> clazz) {
        return JSON.parseObject(jsonString, clazz);
    }

    @Override
    public <T> T fromJson(String jsonString, Type type) {
        // Dispatch goes by the type's text. A name containing "List" is parsed. The String type
        // itself returns the raw JSON unparsed.
        String typeStr = type.toString();

        if(typeStr.contains("List")){
            return JSON.parseObject(jsonString, type);
        }

        if(type == String.class){
            return (T) jsonString;
        }

        return JSON.parseObject(jsonString, type);
    }

}
