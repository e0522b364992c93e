/*
 * Retrofit converter factory that returns the same pair of JSON converters whatever the declared
 * type or annotations, so every request body goes through JsonRequestBodyConverter and every
 * response body through JsonResponseBodyConverter.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    /**
     * Type and annotations are ignored, and a new converter is built on each call.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new JsonResponseBodyConverter<>();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        return new JsonRequestBodyConverter<>();
    }
}
