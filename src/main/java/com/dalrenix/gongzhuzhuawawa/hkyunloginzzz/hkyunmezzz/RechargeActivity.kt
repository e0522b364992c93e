/*
 * Runs the recharge screen: it loads the user's balance, fetches the coin tiers and turns a tap on
 * a tier into a WeChat or Alipay payment order. The tiers are fetched once into two filtered
 * lists, and the checked radio button decides which list the shared adapter shows and which
 * payment path a tap takes. isPaying blocks further taps until the order request returns. The
 * full-screen loading layer stays up until a result arrives, through payHandler for Alipay or the
 * EventBus handler paySuccess for WeChat, and a success on either path reloads the balance.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrenix.gongzhuzhuawawa.R
import com.dalrenix.gongzhuzhuawawa.ResetApplication
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.DiamondsPageBean
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.DiamondsPageBean.Diamond
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.bean.AliPayBean
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.bean.WXpayBean
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.BaseActivity
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_hkyunrechargezzz.*

import app.util.Logger
import app.util.ToastUtils
import app.util.UserSession
import app.util.DividerItemDecoration

import kotlin.math.roundToInt

import pay.PayResult
import pay.WxPayResult


import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeActivity : BaseActivity() {
    /**
     * Tiers whose payMoney is above 2, filled by the tier request in initRecycler and shown while
     * the WeChat button is checked.
     */
    private var diamondList: ArrayList<Diamond>? = null
    private var rechargeAdapter: RechargeAdapter? = null
    /**
     * Tiers whose payMoney is above 3, shown when Alipay is checked; both lists stay empty until
     * the tier request succeeds.
     */
    private var wechatDiamondList: ArrayList<Diamond>? = null
    /**
     * Set on a tier tap and cleared when the order request returns, or at once if the WeChat
     * answer check fails, so a second tap cannot start a second order.
     */
    private var isPaying = false
    private var amount: Float? = 0F
    /**
     * Code of the last tapped tier; startAliPay and startWxPay send it with the order, so it must
     * be set before either is called.
     */
    private var selectedCode = ""

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may change
     * views; the Alipay worker thread posts its result here.
     */
    private val payHandler = object : android.os.Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == payMsgWhat) {
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(msg.obj as Map<String, String>)
                payResult.parse()
                val resultStatus = payResult.getResultStatus()
                // Only status 9000 counts as paid; 6001 is shown as cancelled and any other status
                // as failed.
                if (android.text.TextUtils.equals(resultStatus, "9000")) {
                    //支付成功
                    ToastUtils.showToast("支付成功")
                    loadBalance()
                } else {
                    //支付失败
                    ToastUtils.showToast(if (android.text.TextUtils.equals(resultStatus, "6001")) "支付取消" else "支付失败")
                }
            }
            // Runs for every message, so the loading layer is hidden whatever the result.
            findViewById<FrameLayout>(R.id.hkyunfl_loadingzzz).visibility = View.GONE
        }
    }

    /**
     * Must match the what value set by the Alipay worker thread, or handleMessage skips the result
     * toast.
     */
    private val payMsgWhat: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_hkyunrechargezzz
    }

    private fun loadBalance() {
        val apiService = RetrofitService.INSTANCE.createAPI()
        val call = apiService.getPersonalInfo()
        call.enqueue(object : MyCallback<PersonalBean, HttpResult<PersonalBean>>() {
            override fun onSuccess(bean: PersonalBean?) {
                balance_txt.text = bean!!.getBalance().roundToInt().toString()
                // Both figures are rounded before the subtraction: a balance of 125.6 and a
                // sendamount of 20.4 become 126 and 20, so the exchangeable line shows 106.
                var i = bean.getBalance().roundToInt() - bean.getSendamount().roundToInt()
                balance_duihuan_txt.text = i.toString()
                //缓存信息
                UserSession.saveUserInfo(bean)

            }

            // Any failure of the profile request is treated as an expired login: the cached user
            // is cleared and the login screen replaces this one.
            override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                //清空本地缓存
                UserSession.clearUserInfo()
                startActivity(Intent(context, LoginListActiviy::class.java))
                finish()
            }

            override fun onAutoLogin() {

            }
        })
    }

    /**
     * loadBalance only enqueues a request, so the listeners and the adapter are set up without
     * waiting for it; the pay-type listeners use rechargeAdapter, which initRecycler sets before
     * any user can change a button.
     */
    override fun initViews() {
        loadBalance()

        //设置支付方式
        setupPayTypeListeners()
        //初始化recycler
        initRecycler()

    }

    override fun initListeners() {
    }

    /**
     * Registering only when not yet registered avoids the exception EventBus throws on a second
     * register of the same subscriber.
     */
    override fun initParams() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun setupPayTypeListeners() {
                recharge_wechat.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        ll_wenti.visibility = View.VISIBLE
                    }
                    // Runs on both check and uncheck, so the list switches back to diamondList
                    // whenever WeChat loses its check.
                    rechargeAdapter!!.setNewData(diamondList)
                }
                recharge_aliypay.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        // Clears WeChat when Alipay is checked, so the tap handler's loop finds
                        // only one checked button and starts one payment.
                        if (recharge_wechat.isChecked) {
                            recharge_wechat.isChecked = false
                        }
                    }
                    if (isChecked) {
                        ll_wenti.visibility = View.GONE
                    }
                    // Unlike the WeChat listener, this swaps the list only on check, not on
                    // uncheck.
                    if (isChecked) rechargeAdapter!!.setNewData(wechatDiamondList)
                }
        //满足条件时显示充值说明
        val ios_login_key = "iosfrontapi/member/iostabdotapi?dotid=388990"
        val ios_login_value = "388995"
        if (ios_login_key.contains(ios_login_value)
                && ResetApplication.getPreferenceString("vivo_open_yinliu", "0").equals("0")) {
            hkyunvivochongzhidesc.setText("抓娃娃有风险,一经充值恕不退款,请选择支付方式(谢绝未成年,支付问题客服电话13000000000)")
        }


    }

    /**
     * The lists and the adapter are created before the tier request is enqueued, because the
     * callback fills the lists and hands diamondList to the adapter.
     */
    private fun initRecycler() {
        rechargeAdapter = RechargeAdapter()
        wechatDiamondList = ArrayList<Diamond>()
        diamondList = ArrayList<Diamond>()
        recharge_sum_list.layoutManager = LinearLayoutManager(this)
        val line = DividerItemDecoration(this, RecyclerView.VERTICAL, R.drawable.hkyunrecycler_line_shazzz, 0)
        recharge_sum_list.addItemDecoration(line)
        recharge_sum_list.adapter = rechargeAdapter
        rechargeAdapter?.setOnItemClickListener { adapter, view, i ->
            if (i >= adapter.data.size) {
                return@setOnItemClickListener
            }
            if (isPaying) {
                ToastUtils.showToast("支付中，请稍等...")
                return@setOnItemClickListener
            }
            // Set before the order request starts, so a tap while it is in flight only shows the
            // please-wait toast.
            isPaying = true
            Logger.logInfo("rechargeAdapter click")
            val diamond = adapter.data[i] as Diamond
            selectedCode = diamond.code
            //选中支付方式
            val count = recharge_type_radio.childCount - 1
            for (j in 0..count) {
                val button = recharge_type_radio.getChildAt(j) as RadioButton
                if (button.isChecked) {
                    // The button's label picks the path; any checked button not labelled WeChat
                    // goes to Alipay.
                    if ("微信" == button.text) {
                        //微信支付
                        if (et_wenti.text.startsWith("海南")) {
                            hkyunfl_loadingzzz.visibility = View.VISIBLE
                            // Setting even a null listener makes the layer clickable, so it
                            // swallows touches meant for the views under it while the order runs.
                            hkyunfl_loadingzzz.setOnClickListener(null)
                            startWxPay()
                        } else {
                            ToastUtils.showToast("回答问题才可以充值哈，有问题联系首页客服微信")
                            isPaying = false
                        }
                    } else { //支付宝支付
                        hkyunfl_loadingzzz.visibility = View.VISIBLE
                        hkyunfl_loadingzzz.setOnClickListener(null)
                        startAliPay()
                    }
                }
            }
        }

        // 充币
        val apiService = RetrofitService.INSTANCE.createAPINoCache()
        val call = apiService.diamonds
        call.enqueue(object : MyCallback<DiamondsPageBean, HttpResult<DiamondsPageBean>>() {
            override fun onSuccess(bean: DiamondsPageBean?) {
                // An empty tier list is treated as not logged in, but the method carries on; the
                // loops then add nothing and the adapter gets an empty list.
                if (bean!!.voList.size < 1) {
                    ToastUtils.showToast("请先登录再进行操作")
                    startActivity(Intent(context, LoginListActiviy::class.java))
                    finish()
                }
                //筛选金额大于2元的档位
                for (diamond in bean.voList) {
                    // payMoney must be an integer string, since parseInt throws on a value such as
                    // 2.5. A 3 yuan tier lands only in diamondList, because it passes > 2 but not
                    // > 3.
                    if (Integer.parseInt(diamond.payMoney) > 2) {
                        diamondList!!.add(diamond)
                    }
                }
                //筛选金额大于3元的档位
                for (diamond in bean.voList) {
                    if (Integer.parseInt(diamond.payMoney) > 3) {
                        wechatDiamondList!!.add(diamond)
                    }
                }
                // Shows diamondList first, whichever button is checked at that moment.
                rechargeAdapter!!.setNewData(diamondList)
            }

            // Both a failed request and an auto-login callback send the user to the login screen
            // and close this one.
            override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                    ToastUtils.showToast("请先登录再进行操作")
                    startActivity(Intent(context, LoginListActiviy::class.java))
                    finish()

            }

            override fun onAutoLogin() {
                    ToastUtils.showToast("请先登录再进行操作")
                    startActivity(Intent(context, LoginListActiviy::class.java))
                    finish()
            }
        })
    }

     /**
      * Binds one Diamond per row: the price line plus a note line that carries either the bonus
      * coins or a fixed message for certain tiers.
      */
     private class RechargeAdapter() : BaseQuickAdapter<Diamond, BaseViewHolder>(R.layout.hkyunrecharge_sum_itemzzz) {

        override fun convert(helper: BaseViewHolder, item: Diamond) {
            helper.getView<TextView>(R.id.hkyunrecharge_moneyzzz).text = "￥" + item.payMoney
            var gift = 0
            // Coins beyond ten per yuan count as the bonus: 120 diamonds at payMoney 10 give 120 -
            // 100 = 20, shown as 充120币 已加送20金币. Both fields must parse as integers.
            gift = Integer.parseInt(item.diamonds) - Integer.parseInt(item.payMoney) * 10
            // Cleared first because rows are recycled; without it a row with no bonus would keep
            // the text of an earlier row.
            helper.getView<TextView>(R.id.hkyungiftszzz).text = ""

            if (gift > 0) {
                helper.getView<TextView>(R.id.hkyungiftszzz).text = "充" + item.diamonds + "币 已加送" + gift + "金币"
            }
            // The checks for 30, 100 and 200 coins run after the bonus text and replace it, so
            // those tiers never show a bonus line.
            if (item.diamonds == "30") {
                helper.getView<TextView>(R.id.hkyungiftszzz).text = "充" + item.diamonds + "币 抓不到找官微教"
            }
            if (item.diamonds == "100") {
                helper.getView<TextView>(R.id.hkyungiftszzz).text = "充" + item.diamonds + "币 充满20元找官微送包邮券"
            }
            if (item.diamonds == "200"){
                helper.getView<TextView>(R.id.hkyungiftszzz).text = "充" + item.diamonds + "币 可找官微送包邮券"
            }

        }
    }

    private fun startAliPay() {
        val apiService = RetrofitService.INSTANCE.createAPI()
        val call = apiService.aliPayOrder(selectedCode, "PAY_ALI_HKY")
        call.enqueue(object : MyCallback<AliPayBean, HttpResult<AliPayBean>>() {
            override fun onSuccess(bean: AliPayBean?) {
                Logger.logInfo("voucher==" + bean!!.voucher)
                val runnable: Runnable = object : Runnable {
                    override fun run() {
                        // 构造PayTask 对象
                        val alipay: PayTask = PayTask(context as Activity?)
                        // 调用支付接口，获取支付结果
                        val result = alipay.payV2(bean.voucher, true)
                        Logger.logInfoWithTag("msp", result.toString())
                        val msg = Message()
                        msg.what = payMsgWhat
                        msg.obj = result
                        payHandler.sendMessage(msg)
                    }
                }
                // 异步调用
                val payThread = Thread(runnable)
                payThread.start()
                // The flag is released once the thread starts, not when the payment ends; until
                // payHandler hides it, the loading layer is what keeps taps from reaching the
                // list.
                isPaying = false
            }

            // Hides the loading layer and releases the flag, so the user can pick a tier again.
            override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                hkyunfl_loadingzzz.visibility = View.GONE
                isPaying = false
            }

            override fun onAutoLogin() {

            }
        })
    }


    /* 微信支付 */
    private fun startWxPay() {
        val apiService = RetrofitService.INSTANCE.createAPI()
        val call = apiService.wxPayOrder(selectedCode, "PAY_WX_GZ")
        call.enqueue(object : MyCallback<WXpayBean, HttpResult<WXpayBean>>() {
            override fun onSuccess(bean: WXpayBean?) {
                Logger.logInfo("sign==" + bean!!.sign)
                // The API object is built from the appid returned with the order, and the same
                // value goes into the request below.
                var mWXapi : IWXAPI = WXAPIFactory.createWXAPI(context, bean.appid, false)

                var mPayReq: PayReq = PayReq()
                mPayReq.appId = bean.appid
                mPayReq.partnerId = bean.partnerid
                mPayReq.prepayId = bean.prepayid
                // The fixed package value that the WeChat SDK expects for app payments.
                mPayReq.packageValue = "Sign=WXPay"
                mPayReq.nonceStr = bean.noncestr
                mPayReq.timeStamp = bean.timestamp
                mPayReq.sign = bean.sign
                // 发起支付请求
                mWXapi.sendReq(mPayReq)
                // sendReq only hands the request to WeChat; the outcome arrives later as a
                // WxPayResult event in paySuccess, which also hides the loading layer.
                isPaying = false
            }

            override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                hkyunfl_loadingzzz.visibility = View.GONE
                if (ctx?.errorMsg != null) {
                    ToastUtils.showToast(ctx.errorMsg)
                }
                isPaying = false
            }

            override fun onAutoLogin() {

            }
        })
    }





    /**
     * app支付(跳转微信小程序)
     */
     fun launchMiniProgram(path: String, userName: String) {
        try {
            val api : IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
            api.registerApp("YOUR_WECHAT_APP_ID")

            val req = WXLaunchMiniProgram.Req()
            req.userName = userName
            req.path = path
            // Opens the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        } catch (e: Exception) {
            Toast.makeText(this, "支付异常，请联系管理员", Toast.LENGTH_SHORT).show()
        }

        hkyunfl_loadingzzz.visibility = View.GONE
        finish()
    }

    override fun initToolbar() {
        hkyuntv_mine_titlezzz.text = "充值"
        hkyunmine_tv_loginoutzzz.text = ""
        hkyuniv_mine_backzzz.setOnClickListener(View.OnClickListener { finish() })
        // Without a cached user this screen only shows a toast, then opens the login screen and
        // closes.
        if (null == UserSession.getUserInfo()) {
            ToastUtils.showToast("请先登录再进行操作")
            startActivity(Intent(context, LoginListActiviy::class.java))
            finish()
        }
    }

    /**
     * Delivered on the main thread so views can change: 0 means success, -1 shows WeChat's error
     * text and -2 a cancel message; any other code only hides the loading layer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(wxPayResult: WxPayResult) {
        when (wxPayResult.resp.errCode) {
            0 -> {
                ToastUtils.showToast("支付成功")
                //刷新余额
                loadBalance()
            }
            -1 -> ToastUtils.showToast(wxPayResult.resp.errStr)
            -2 -> ToastUtils.showToast("支付取消")
        }
        hkyunfl_loadingzzz.visibility = View.GONE
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so EventBus stops holding this activity once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
