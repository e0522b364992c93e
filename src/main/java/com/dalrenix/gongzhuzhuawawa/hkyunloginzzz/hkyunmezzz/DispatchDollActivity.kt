/*
 * Shows a list of dolls handed in through the data bundle and submits them for shipping to an
 * address. afterDataLoaded reads the dolls, balance, fee and free-shipping threshold, then splits
 * the dolls by whether their machine name contains "搭邮". That split sets postageRequired, which
 * decides the fee display and the dialogs in onPayClick. addressId comes from the default-address
 * request or a NewAddressInfo event, and must be set before sendDolls posts the comma-joined doll
 * ids. The activity registers with EventBus in afterDataLoaded and unregisters in onDestroy.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.address.AddressDeletedEvent
import app.address.NewAddressInfo
import app.base.BaseActivity
import app.util.AppConfig
import app.util.ImageLoader
import app.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrenix.gongzhuzhuawawa.R
import com.dalrenix.gongzhuzhuawawa.ResetApplication
import com.dalrenix.gongzhuzhuawawa.bean.MyDollBean
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonAddress
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback
import kotlinx.android.synthetic.main.activity_hkyundispatch_dollzzz.*
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DispatchDollActivity : BaseActivity() {

    /**
     * Threshold of regular dolls for free shipping, read from the bundle and shown in the hint
     * text.
     */
    private var freeCount: Int = 0
    private var balance: Float = 0.toFloat()
    /**
     * Count of dolls whose machine name lacks "搭邮"; mailCount counts the rest, so together they
     * equal dolls.size.
     */
    private var nonMailCount = 0
    private var address_event: NewAddressInfo? = null
    /**
     * Set by a non-null default-address response or by a NewAddressInfo event; null or empty
     * blocks onPayClick.
     */
    private var addressId: String? = null
    private var mailCount = 0
    private var dollAdapter: DollAdapter? = null
    /**
     * True only when nonMailCount is below freeCount; it selects the fee view and the dialog path
     * in onPayClick.
     */
    private var postageRequired: Boolean = false
    /**
     * Replaced by the bundle's list in afterDataLoaded before setupRecycler, so the adapter
     * receives that list.
     */
    private var dolls = arrayListOf<MyDollBean.Doll>()
    /**
     * Overwritten from the bundle; Bundle.getFloat yields 0 when the key is absent.
     */
    private var expressFee: Float = 1.toFloat()

    /**
     * A null result switches to the no-address view but leaves any earlier addressId in place.
     */
    private fun loadDefaultAddress() {
        val call = RetrofitService.INSTANCE.createAPINoCache().defAddress
        call.enqueue(object : MyCallback<PersonAddress, HttpResult<PersonAddress>>() {
            override fun onSuccess(obj: PersonAddress?) {
                if (null == obj) {
                    ll_address.visibility = View.GONE
                    txt_no_address.visibility = View.VISIBLE
                } else {
                    ll_address.visibility = View.VISIBLE
                    txt_no_address.visibility = View.GONE
                    addressId = obj.id.toString()
                    id_act.text = obj.consigneeName
                    textView.text = obj.contactNO
                    full_address.text =obj.fullAddress
                }
            }

            // Failure only shows the server message; the address views keep their current state.
            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                errorCtx?.errorMsg?.apply {
                    ToastUtils.showToast(this)
                }
            }

            override fun onAutoLogin() {}
        })
    }

    /**
     * Must run after dolls is reassigned, because the adapter is built on the list reference
     * passed here.
     */
    private fun setupRecycler() {
        dollAdapter = DollAdapter(dolls)
        recycler_doll.layoutManager = LinearLayoutManager(this)
        recycler_doll.adapter = dollAdapter
    }

    private fun initViews() {
        hkyuniv_mine_backzzz.setOnClickListener { view -> onBackClick(this@DispatchDollActivity, view) }

        hkyuntv_mine_titlezzz.text = resources.getString(R.string.hkyunconvert_dollzzz)
        hkyunmine_tv_loginoutzzz.text = ""
    }

    /**
     * Opens the address activity with type 2 in its bundle.
     */
    private fun onAddressClick(dispatchDollActivity: DispatchDollActivity, view: View) {
        val bundle = Bundle()
        bundle.putInt("type", 2)
        dispatchDollActivity.startActivityWithData(
            dispatchDollActivity,
            bundle,
            DelivertAdressActivity::class.java
        )
    }

    private fun onBackClick(dispatchDollActivity: DispatchDollActivity, view: View) {
        dispatchDollActivity.finish()
    }

    /**
     * Checks run in order: address first, then the postage rules, and only then sendDolls.
     */
    private fun onPayClick(dispatchDollActivity: DispatchDollActivity, view: View) {
        if (dispatchDollActivity.addressId == null || TextUtils.isEmpty(dispatchDollActivity.addressId))
        {
            ToastUtils.showToast("请填写收货地址")
            return
        }
        // Example: freeCount 3 with two regular dolls and one "搭邮" doll gives nonMailCount 2 below
        // 3, so postage applies. It is not under 1 and mailCount 1 is not over 1, so the fee check
        // decides.
        if(dispatchDollActivity.postageRequired)
        {
            val dialog: AlertDialog.Builder
            when {
                // With no regular doll at all, only an informational dialog is shown and nothing
                // is sent.
                dispatchDollActivity.nonMailCount < 1 ->
                    dialog = AlertDialog.Builder(dispatchDollActivity)
                        .setTitle("温馨提示")
                        .setMessage("免费抓取的娃娃和搭邮娃娃不单独发货，请充值抓取其他娃娃，即可一起发货。标有“简单”的娃娃机很好抓!")
                        .setPositiveButton("取消",
                            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                // More than one "搭邮" doll also ends at an informational dialog.
                dispatchDollActivity.mailCount > 1 ->
                    dialog = AlertDialog.Builder(dispatchDollActivity)
                        .setTitle("温馨提示")
                        .setMessage("搭邮娃娃一个发货单只能发一件。")
                        .setPositiveButton("取消",
                            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                else ->
                    {
                        // A fee above the balance diverts to the recharge prompt; an equal balance
                        // is enough.
                        if (dispatchDollActivity.expressFee > dispatchDollActivity.balance)
                        {
                            dispatchDollActivity.showBalanceDialog()
                            return
                        }
                        dialog = AlertDialog.Builder(dispatchDollActivity)
                            .setTitle("温馨提示")
                            .setMessage("现在需要邮费，再抓一个非搭邮娃娃即可包邮，标有“简单”的娃娃机很好抓。")
                            .setPositiveButton("确定",
                                DialogInterface.OnClickListener { dialog, which -> dispatchDollActivity.sendDolls(dispatchDollActivity.remark.text.toString()) })
                            .setNegativeButton("取消",
                                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                    }
            }
            // Every branch above either assigns dialog or returns, so it is initialized here.
            dialog.create().show()
        }
        else
        {
            dispatchDollActivity.sendDolls(dispatchDollActivity.remark.text.toString())
        }
    }

    /**
     * The confirm button starts RechargeActivity with the balance inside a bundle under the "data"
     * extra.
     */
    private fun showBalanceDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("余额不足")
        dialog.setMessage("您需要支付$expressFee" + "金币的邮寄费用，点击确认去充值")
        dialog.setPositiveButton("确认", DialogInterface.OnClickListener{ dialog, which -> run {
            var bundle: Bundle = Bundle()
            bundle.putFloat("balance", this.balance.toFloat())
            val intent = Intent(this@DispatchDollActivity, RechargeActivity::class.java)
            intent.putExtra("data", bundle)
            startActivity(intent)
        }
        })
        dialog.setNegativeButton("取消",  DialogInterface.OnClickListener { dialog, which -> })
        dialog.create().show()
    }

    private fun sendDolls(remark:String) {
        // Disabled so the request cannot be submitted twice; it is re-enabled only in onFailed.
        zhifupeisong_btn.isClickable = false
        // Doll ids joined with commas
        var ids:String = ""
        // Example: ids 4, 7 and 9 build "4,7,9", with no comma after the last one.
        if (dolls.size > 1)
        {
            for (i in 0..(dolls.size - 1))
            {
                if (i == dolls.size-1) {
                    ids += dolls[i].id
                } else {
                    ids += dolls[i].id.toString() + ","
                }
            }
        }
        else
        {
            // Needs at least one doll, since dolls[0] is read directly.
            ids = dolls[0].id.toString()
        }
        val api = RetrofitService.INSTANCE.createAPI()
        // The non-null assertion holds because onPayClick returns early when addressId is null or
        // empty.
        val call = api.sendDoll(addressId!!, ids, remark)
        call.enqueue(object:MyCallback<Any, HttpResult<Any>>(){
            override fun onSuccess(result: Any?) {
                ToastUtils.showToast("支付成功，娃娃即将到达")
                // deliver_fee serves only as a handler. After one second the event is posted and
                // the screen closes, so the toast has time to show.
                deliver_fee.postDelayed({
                    EventBus.getDefault().post(AddressDeletedEvent())
                    finish()
                }, 1000)
            }

            override fun onAutoLogin() {
            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                errorCtx?.errorMsg?.apply {
                    ToastUtils.showToast(this)
                }
                zhifupeisong_btn.isClickable = true
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because registration happens in afterDataLoaded, which may not have run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evnt: NewAddressInfo) {
        this.address_event = evnt
        addressId = evnt.id.toString()
        // A non-null default-address response will replace the id just taken from the event.
        loadDefaultAddress()
    }

    override fun configureLayout() {
        layoutResId = R.layout.activity_hkyundispatch_dollzzz
    }

    override fun afterDataLoaded() {
        super.afterDataLoaded()
        // Registered before the data is read, so address events are received while this screen is
        // shown.
        EventBus.getDefault().register(this@DispatchDollActivity)

        recycler_doll.isNestedScrollingEnabled = false

        if (dataBundle != null)
        {
            // Unchecked cast; the bundle must hold an ArrayList of MyDollBean.Doll under "list".
            dolls = dataBundle!!.getSerializable("list") as ArrayList<MyDollBean.Doll>
            balance = dataBundle!!.getFloat("balance")
            expressFee = dataBundle!!.getFloat("expressFee")
            freeCount = dataBundle!!.getInt("freeCount")
            if (dolls.size > 0)
            {
                for (i in 0..(dolls.size-1)) {
                    // Case-sensitive substring test on the machine name; any match counts the doll
                    // as a "搭邮" doll.
                    if (dolls[i].machineName.indexOf("搭邮", 0, false) < 0) {
                        nonMailCount++
                    } else {
                        mailCount++
                    }
                }
            }
            // Fewer regular dolls than the free-shipping count: postage is charged
            if (nonMailCount < freeCount)
            {
                postageRequired=true
            }
        }

        // Falls back to the given literal when the preference is unset.
        val wechatOfficial = ResetApplication.getPreferenceString("wechat_official", "(首页-添加官微)")

        txt_hint_message.setText("五只及以上奖励80金币，十只及以上奖励200金币，$freeCount" + "只及以上全国包邮（不包含搭邮免费款，偏远地区需要补差价）！！！（24小时内发货，供应商48小时内给单号）收发货问题联系" + wechatOfficial)
        // The address request is started before the views and list are set up; its callback fills
        // the views later.
        loadDefaultAddress()
        initViews()
        setupRecycler()
        // Rounded for display, for example 12.5 shows as 13, while the float stays in balance for
        // the fee check.
        current_diamond.text = balance.roundToInt().toString()
        // With postage, the free label is hidden and the fee text is shown. Otherwise the fee view
        // is hidden instead.
        if (postageRequired) {
            free_fee.visibility = View.GONE
            deliver_fee.text = expressFee.toString()
        } else {
            free_fee.visibility = View.VISIBLE
            deliver_fee.visibility = View.GONE
        }

        fl_adress.setOnClickListener { view -> onAddressClick(this@DispatchDollActivity, view) }
        zhifupeisong_btn.setOnClickListener { view -> onPayClick(this@DispatchDollActivity, view) }
    }

    /**
     * Binds each doll row; the count view from the shared item layout is always hidden.
     */
    private class DollAdapter(data: ArrayList<MyDollBean.Doll>) :
        BaseQuickAdapter<MyDollBean.Doll, BaseViewHolder>(R.layout.hkyunconvert_diamond_itemzzz, data) {

        override fun convert(helper: BaseViewHolder, item: MyDollBean.Doll) {
            helper.setVisible(R.id.hkyundiamond_countzzz, false)

            val image = helper.getView<ImageView>(R.id.image)

            val path = item.machineImage
            // Rows with a null or empty image path keep whatever image the view already shows.
            if (path != null && !TextUtils.isEmpty(path)) {
                // Relative image paths get the configured prefix
                val imageuri: String
                // Paths not starting with "http" are joined onto AppConfig.codeSetOne; others are
                // used as they are.
                if (!path.startsWith("http")) {
                    imageuri = AppConfig.codeSetOne + path
                } else {
                    imageuri = path
                }
                val imageLoader = ImageLoader.getInstance()
                imageLoader.display(context, imageuri, image)
            }

            helper.setText(R.id.name, item.machineName)
        }
    }

}
