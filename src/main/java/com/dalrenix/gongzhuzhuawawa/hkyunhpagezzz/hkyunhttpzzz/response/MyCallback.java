/*
 * Base Retrofit callback that sorts outcomes into three hooks: onSuccess with the payload,
 * onAutoLogin for error code "401", or onFailed with an error context. A 2xx response is judged by
 * the error context inside its body, and a non-2xx response has its error body parsed with Gson.
 * Transport failures and unreadable error bodies get a built context with code "-1".
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallback<K, T extends HttpResult<K>> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            final T result = response.body();
            // A 2xx response with no body triggers none of the hooks.
            if (result != null) {
                HttpResult.ErrorCtx errorCtx = result.getErrorCtx();
                if (null == errorCtx) {
                    onSuccess(result.getResultData());
                } else {
                    // Only error contexts from a 2xx body are checked for "401"; the error-body
                    // branch below always goes to onFailed.
                    if ("401".equals(errorCtx.getErrorCode())) {
                        onAutoLogin();
                    } else {
                        onFailed(result.getErrorCtx());
                    }
                }
            }
        } else {
            // Gson returns null for an empty error body, so result.getErrorCtx() then throws and
            // the catch reports code "-1" with its fixed message and the exception.
            try {
                ResponseBody responseBody = response.errorBody();
                if (responseBody != null) {
                    String respStr = responseBody.string();
                    Gson gson = new Gson();
                    HttpResult result = gson.fromJson(respStr, HttpResult.class);
                    onFailed(result.getErrorCtx());
                }
            } catch (Exception e) {
                HttpResult.ErrorCtx errorCtx = new HttpResult.ErrorCtx();
                errorCtx.setErrorCode(String.valueOf(-1));
                errorCtx.setErrorMsg("服务器异常");
                errorCtx.setThrowable(e);
                onFailed(errorCtx);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // No message is set here, so subclasses that toast only non-null messages show nothing on
        // transport failures.
        HttpResult.ErrorCtx errorCtx = new HttpResult.ErrorCtx();
        errorCtx.setErrorCode(String.valueOf(-1));
        errorCtx.setThrowable(t);
        onFailed(errorCtx);
    }

    public abstract void onFailed(HttpResult.ErrorCtx errorCtx);

    public abstract void onAutoLogin();

    public abstract void onSuccess(K data);
}
