/*
 * Handles the reply to an order that is paid in a WeChat mini program. It parses the returned
 * rcResult string as JSON to read original_id and also puts the raw string into the page path,
 * then passes both to RechargeActivity.launchMiniProgram.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz

import android.util.Log
import android.view.View

import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.bean.XcxPayBean

import kotlinx.android.synthetic.main.activity_hkyunrechargezzz.*

import app.util.Logger
import app.util.ToastUtils

import org.json.JSONObject

class WxPayOrderHuijuCallback : MyCallback<XcxPayBean, HttpResult<XcxPayBean>>(){

    /**
     * Must be set before the request finishes, because both onSuccess and onFailed use it and
     * reading a lateinit before it is assigned throws.
     */
    lateinit var activity : RechargeActivity

    override fun onSuccess(bean: XcxPayBean?) {
        Logger.logInfo("wxPayhuijuOrder==" + bean)
        val rcResult = bean!!.rcResult
        val json = JSONObject(rcResult)
        val path = "pages/payIndex/payIndex?rc_result=$rcResult"
        // getString throws a JSONException if original_id is absent.
        val userName = json.getString("original_id")
        Log.i("userName", userName)
        Log.i("path", path)
        activity.launchMiniProgram(path, userName)
    }

    override fun onFailed(ctx: HttpResult.ErrorCtx?) {
        activity.hkyunfl_loadingzzz.visibility = View.GONE
        if (ctx?.errorMsg != null) {
            ToastUtils.showToast(ctx.errorMsg)
        }
    }

    override fun onAutoLogin() {

    }
}
