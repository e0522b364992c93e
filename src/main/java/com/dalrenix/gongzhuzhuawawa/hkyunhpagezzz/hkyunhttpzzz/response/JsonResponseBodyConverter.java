package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    @Override
    public T convert(ResponseBody value) {
        try {
            return (T) new JSONObject(value.toString());
        } catch (JSONException e) {
            // A parse failure returns null rather than throwing.
            return null;
        }
    }
}
