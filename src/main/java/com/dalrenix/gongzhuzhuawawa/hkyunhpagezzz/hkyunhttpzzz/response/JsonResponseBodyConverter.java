/*
 * Reads the whole response body as text and parses it into an org.json JSONObject, which is
 * returned as the converter's result type.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // value.string() consumes the body, so it can be read only once.
            return (T) new JSONObject(value.string());
        } catch (JSONException e) {
            // A parse failure is reported as the call's failure.
            throw new IOException(e);
        }
    }
}
