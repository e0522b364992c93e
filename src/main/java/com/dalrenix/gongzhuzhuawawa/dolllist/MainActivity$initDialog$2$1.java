package com.dalrenix.gongzhuzhuawawa.dolllist;

import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;

import app.util.ToastUtils;

/**
 * Callback for claiming coins; activity must be set before enqueueing, or onAutoLogin has no
 * activity to reload.
 */
public final class MainActivity$initDialog$2$1 extends MyCallback<Object, HttpResult<Object>> {
    @Override
    public void onSuccess(Object data) { ToastUtils.showToast("恭喜你已领取金币，可以去抓娃娃啦"); }
    @Override
    public void onAutoLogin() { MainActivity.invokeReload(this.activity); }
    @Override
    public void onFailed(HttpResult.ErrorCtx ctx) {
        if (ctx != null && ctx.getErrorMsg() != null) ToastUtils.showToast(ctx.getErrorMsg());
    }
    MainActivity activity;
}
