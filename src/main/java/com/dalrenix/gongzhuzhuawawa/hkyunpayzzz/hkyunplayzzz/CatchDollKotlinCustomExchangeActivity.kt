/*
 * Shows a doll machine's exchange screen and lets a logged-in user trade coins for that machine's
 * doll. Each onResume calls afterViews, which zips the user-info and machine-detail requests and
 * writes balance, sendAmount, userId, coin and the machine fields into activity state before
 * updating the labels and the detail fragment. The exchange button reads that state in
 * exchangeDoll, may show a promotion dialog, then sends the exchange request and on success lowers
 * the local balance. The inviteStatus and wechatStatus fields are set to 2 when their query starts
 * and to 1 on query success or once the matching dialog is closed, so each query runs at most
 * while the field is 0.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.audio.BgmPlayer
import app.audio.SoundEffectPlayer
import app.pager.FragmentListPagerAdapter
import app.util.AppConfig
import app.util.ImageLoader
import app.util.Logger
import app.util.SpUtils
import app.util.ToastUtils
import app.util.UserSession
import com.dalrenix.gongzhuzhuawawa.R
import com.dalrenix.gongzhuzhuawawa.ResetApplication
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.AddWechatActivity
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.MyInvitationCodeActivity
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.RechargeActivity
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.Empty
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean.MachineDetailBean
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean.UserInfoBean
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment.DollDetailFragment
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment.RecentCatchFragment
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.netty.NettyService
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.view.CatchSuccessDialog
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Random

class CatchDollKotlinCustomExchangeActivity : BaseActivity() {
    /**
     * 0 means the invite query has not started. 2 is set as the query starts. 1 is set by
     * setInviteStatus from its success callback or from either button of the invite dialog.
     */
    private var inviteStatus = 0
    private var wechatStatus = 0


    private var headImage = ""
    private lateinit var userInfoCall: Observable<HttpResult<UserInfoBean>>

    private var userId = 0
    private var balance = 0
    private lateinit var userInfoBean: UserInfoBean//用户信息

    private lateinit var machineDetailBean: MachineDetailBean
    /**
     * Coins from the user info that exchangeDoll cannot spend. The spendable amount is balance -
     * sendAmount.
     */
    private var sendAmount = 0

    private lateinit var machineDetailCall: Observable<HttpResult<MachineDetailBean>>
    /**
     * Holds each zip subscription made by afterViews so that onDestroy can dispose of them
     * together.
     */
    private val loads = CompositeDisposable()

    /**
     * Exchange price, replaced by machineDetailBean.coin once a machine detail succeeds.
     * exchangeDoll compares this value with the spendable coins.
     */
    private var coin = 8888
    private var machineNo: String = "861694033914919"
    /**
     * Default machine id, kept when the "machineId" extra is absent or 0 (see initData). The
     * exchange request and RecentCatchFragment use it.
     */
    private var machineId = 3
    private var machineName = ""
    private var stopped = false

    /**
     * Both sound flags are read once when the activity is built. onDestroy releases a player only
     * if its flag is set, and the sound player is only initialised in initViews under the same
     * flag.
     */
    private val playBgMusic = SpUtils.getBoolean("isPlayBgMusic", true)//背景音乐
    private val playBgSound = SpUtils.getBoolean("isPlayBgSound", true)//声效
    private val dollDetailFragment = DollDetailFragment.newInstance()
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_hkyuncatch_custom_doll_exchangezzz
    }

    /**
     * The close view just finishes the activity. The exchange button sends a logged-out user to
     * LoginListActiviy without exchanging, and otherwise calls exchangeDoll.
     */
    override fun initListeners() {

        findViewById<TextView>(R.id.hkyunimg_closezzz).setOnClickListener { finish() }
        findViewById<Button>(R.id.fl_duihuan).setOnClickListener(View.OnClickListener {
            if (UserSession.getUserInfo() == null) {
                ToastUtils.showToast("请先登录再进行操作")
                startActivity(Intent(context, LoginListActiviy::class.java))
                return@OnClickListener
            }
            exchangeDoll()
        })
    }

    /**
     * A nonzero "machineId" extra replaces the default id. The "imagePath" extra is appended to
     * AppConfig.codeSetOne to load the loading image.
     */
    override fun initData() {
        val machineIdIntent = intent.getIntExtra("machineId", 0)
        if (machineIdIntent != 0) {
            machineId = machineIdIntent
        }
        val stringExtra = intent.getStringExtra("imagePath")
        val path = AppConfig.codeSetOne + stringExtra
        ImageLoader.getInstance().load(context, path, findViewById<ImageView>(R.id.hkyunimg_loadingzzz))
    }

    /**
     * A user with no session is sent to the login screen and this activity is finished. The
     * fragments and titles are then added in the same order, because the pager adapter pairs them
     * by index: page 0 is the doll detail and page 1 is recent exchanges.
     */
    override fun initViews() {
        //如果没有登录跳转到登录页面
        if (UserSession.getUserInfo() == null) {
            ToastUtils.showToast("请先登录再进行操作")
            startActivity(Intent(context, LoginListActiviy::class.java))
            finish()
        }

        val fragments = ArrayList<Fragment>()
        fragments.add(dollDetailFragment)
        fragments.add(RecentCatchFragment.newInstance(machineId))
        val titles = ArrayList<String>()
        titles.add("娃娃详情")
        titles.add("最近兑换")
        val mAdapter = FragmentListPagerAdapter(supportFragmentManager, fragments, titles)
        val vpContainer = findViewById<ViewPager>(R.id.hkyunviewPagerzzz)
        vpContainer.adapter = mAdapter

        if (playBgSound) {
            SoundEffectPlayer.INSTANCE.init(this)
        }
        // The note comes from a stored preference, with the given default text when none is
        // stored.
        val playingNote = ResetApplication.getPreferenceString("playing_note", "娃娃不计、爪子不动、微信代充联系首页客服 ")

        findViewById<TextView>(R.id.hkyuntxt_catch_nowzzz).text = playingNote
        // All three listeners here do the same thing. They open RechargeActivity with a Bundle
        // under "data" that holds the current balance as a float.
        findViewById<CircleImageView>(R.id.img_head_portrait).setOnClickListener(
                View.OnClickListener { v: View? ->
                    val b = Bundle()
                    b.putFloat("balance", balance.toFloat())
                    val intent = Intent(context, RechargeActivity::class.java)
                    intent.putExtra("data", b)
                    startActivity(intent)

                })
        findViewById<LinearLayout>(R.id.hkyunimg_head_portrait11zzz).setOnClickListener(
                View.OnClickListener { v: View? ->
                    val b = Bundle()
                    b.putFloat("balance", balance.toFloat())
                    val intent = Intent(context, RechargeActivity::class.java)
                    intent.putExtra("data", b)
                    startActivity(intent)
                })
        findViewById<TextView>(R.id.txt_onlookers).setOnClickListener(View.OnClickListener {
            val b = Bundle()
            b.putFloat("balance", balance.toFloat())
            val intent = Intent(context, RechargeActivity::class.java)
            intent.putExtra("data", b)
            startActivity(intent)
        })


    }

    override fun initParams() {}
    /**
     * Each zip waits for one item from both requests and then combines them. The BiFunction copies
     * the user fields into activity state before observeOn moves the work to the main thread. Only
     * the machine result goes on to the subscriber, which reads the copied fields from the
     * activity.
     */
    override fun afterViews() {
        // Both observables are built once and kept. afterViews runs on every onResume and
        // subscribes to them again; onDestroy disposes the subscriptions.
        if (!::userInfoCall.isInitialized) {
            userInfoCall = RetrofitService.INSTANCE.createAPINoCache().getUserInfo()
        }
        if (!::machineDetailCall.isInitialized) {
            machineDetailCall = RetrofitService.INSTANCE.createAPINoCache().machineDetail(machineId)
        }

        loads.add(Observable.zip(userInfoCall,
                machineDetailCall,
                BiFunction<HttpResult<UserInfoBean>, HttpResult<MachineDetailBean>, HttpResult<MachineDetailBean>> { userResult: HttpResult<UserInfoBean>, machineResult: HttpResult<MachineDetailBean> ->
                    if (userResult.isSuccess) {
                        val resultData = userResult.resultData
                        userInfoBean = userResult.resultData
                        balance = resultData.balance
                        sendAmount = resultData.sendamount
                        userId = resultData.userId

                        val deviceNo = resultData.deviceNo
                        // A null deviceNo or headImage keeps the value held earlier rather than
                        // clearing it.
                        if (deviceNo != null) {
                            UserSession.deviceNo = deviceNo
                        }
                        val image = resultData.headImage
                        if (image != null) {
                            headImage = image
                        }
                    }
                    machineResult
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ machineResult: HttpResult<MachineDetailBean> ->
                    Logger.logError(machineResult.toString())

                    // These labels are written even when both results failed, using whatever
                    // balance and sendAmount the activity already holds.
                    findViewById<TextView>(R.id.hkyuntxt_balancezzz).text = "" + balance
                    findViewById<TextView>(R.id.txt_onlookers).text = "可用金币(除送币)：" + (balance - sendAmount)

                    if (!TextUtils.isEmpty(headImage)) {
                        // A relative path gets the AppConfig.codeSetOne prefix. Any "http" or
                        // "https" URL is used unchanged.
                        if (!headImage.startsWith("http")) {
                            headImage = AppConfig.codeSetOne + headImage

                        }
                        ImageLoader.getInstance().loadHeadImage(this, headImage, findViewById<CircleImageView>(R.id.img_head_portrait))
                    }
                    // A failed machine result leaves coin, machineNo, machineName and the fragment
                    // unchanged. The error lambda only logs the Throwable.
                    if (machineResult.isSuccess) {
                        machineDetailBean = machineResult.resultData
                        machineNo = machineDetailBean.machineNo
                        machineName = machineDetailBean.name

                        if (findViewById<TextView>(R.id.txt_onlookers) != null) {
                            // When the machine detail succeeds, this sets the label again with
                            // the spendable amount. For example, balance 100 and sendAmount 30
                            // show 70.
                            findViewById<TextView>(R.id.txt_onlookers).text = "可用金币(除送币)："+(balance - sendAmount)
                        }

                        // From here on, exchangeDoll compares the server price with the spendable
                        // coins.
                        coin = machineDetailBean.coin

                        if (findViewById<TextView>(R.id.hkyuntxt_expenditure_jewelzzz) != null) {
                            findViewById<TextView>(R.id.hkyuntxt_expenditure_jewelzzz).text = "超值兑换 $coin 积分"
                        }
                        // stopped is set in onStop and cleared in onResume, so the detail
                        // fragment is not bound while the screen is stopped.
                        if (!stopped) {
                            dollDetailFragment.bindDetail(machineDetailBean)
                        }
                    }
                }) { t: Throwable? -> Logger.logError(t.toString()) })

        // The WeChat query runs only while wechatStatus is 0. It is moved to 2 first, so later
        // onResume calls do not send it again. Only onSuccess moves it to 1. After a failure it
        // stays 2, which lets the WeChat dialogs in exchangeDoll appear.
        if (UserSession.getUserInfo() != null) {
            if (wechatStatus == 0) {
                wechatStatus = 2
                RetrofitService.INSTANCE.createAPINoCache().queryWechatMember("1")
                      .enqueue(object : MyCallback<Empty?, HttpResult<Empty?>>() {
                          override fun onSuccess(method: Empty?) {
                              setWechatStatus(1)
                          }

                          override fun onAutoLogin() {}
                          override fun onFailed(ctx: HttpResult.ErrorCtx?) {}
                      })
            }
        }
        // The same scheme applies to inviteStatus: 0 starts the query and sets 2, success sets 1,
        // and failure leaves 2 so the invite dialog can appear.
        if (UserSession.getUserInfo() != null) {
            if (inviteStatus == 0) {
                inviteStatus = 2
                RetrofitService.INSTANCE.createAPINoCache().queryInviteMember("1")
                        .enqueue(object : MyCallback<Empty?, HttpResult<Empty?>>() {

                            override fun onAutoLogin() {}
                            override fun onSuccess(method: Empty?) {
                                setInviteStatus(1)
                            }

                            override fun onFailed(ctx: HttpResult.ErrorCtx?) {}
                        })
            }
        }
    }

    /**
     * These setters are called from the request callbacks and the dialog buttons to record that a
     * query succeeded or that a dialog was closed.
     */
    fun setInviteStatus(inviteStatus: Int) {
        this.inviteStatus = inviteStatus
    }

    fun setWechatStatus(wechatStatus: Int) {
        this.wechatStatus = wechatStatus
    }

    /**
     * The dialog is skipped if the activity is already finishing, since the exchange callback may
     * arrive after the user has left.
     */
    private fun showCatchSuccessDialog() {
        if (!isFinishing()) {
            CatchSuccessDialog(this, machineName, coin).show();
        }
    }

    /**
     * 兑换
     */
    private fun exchangeDoll() {
        // The spendable amount is balance - sendAmount. For example, balance 100 and sendAmount 30
        // give 70. A coin price of 80 takes this branch, while 50 skips it and goes on to the
        // exchange.
        if (coin > balance-sendAmount) {
            // afterViews starts a new fetch of user info and machine detail. Its results are
            // written later, in the main-thread subscriber.
            afterViews();

            if (coin > balance-sendAmount) {
                // Inside the insufficient-coins branch, a logged-out user is sent to login. A
                // logged-in user sees the WeChat dialog only when wechatStatus is still 2 and
                // userId is above 700000, and gets a toast in all other cases. Every path in this
                // branch returns without sending the exchange request.
                if (UserSession.getUserInfo() == null) {
                    ToastUtils.showToast("请先登录再进行操作");
                    startActivity(Intent(context, LoginListActiviy::class.java));
                } else {
                    if (wechatStatus == 2 && userId > 700000) {
                        val wechatName = ResetApplication.getPreferenceString("wechat_official", "首页-添加官微");
                        val builder = AlertDialog.Builder(this);
                        builder.setTitle("您已经没有余额，或者没有登陆");
                        builder.setMessage("可以添加官微" + wechatName + "（奖励20钻）了解领取福利方法，机器问题也可以找官微处理，官微服务人数众多会延迟服务，点击确认去添加(此提醒可让客服关闭)");
                        builder.setPositiveButton("确认") { dialog, which ->
                            val intent = Intent(context, AddWechatActivity::class.java);
                            intent.putExtra("wechatid", 1);
                            startActivity(intent);
                            // Either dialog button sets wechatStatus to 1, so this dialog is not
                            // shown again until the status is 2 once more.
                            setWechatStatus(1);
                        }
                        builder.setNegativeButton("取消") { dialog, which -> setWechatStatus(1); }
                        val alert = builder.create();
                        alert.show();
                    } else {
                        ToastUtils.showToast("您已经没有余额，或者没有登陆");
                    }
                }
                return;
            }
        }
        // nextInt(2) gives 0 or 1, so at most one of the two promotion dialogs below can open on
        // each press. For example, with coin 1 and both statuses at 2, a 0 shows the WeChat dialog
        // and a 1 shows the invite dialog.
        val number = Random().nextInt(2);
        // These dialogs do not stop the flow. The exchange request below is still sent while a
        // dialog is open.
        if (coin <= 1 &&  wechatStatus == 2 && number == 0) {
            val wechatName = ResetApplication.getPreferenceString("wechat_official", "首页-添加官微");
            val builder = AlertDialog.Builder(this);
            builder.setTitle("添加官微奖励");
            builder.setMessage("为方便快速解决问题请添加官微" + wechatName + "（奖励20钻），机器问题也可以找官微处理，官微服务人数众多会延迟服务，点击确认去添加")
            builder.setPositiveButton("确认") { dialog, which ->
                val intent = Intent(context, AddWechatActivity::class.java);
                intent.putExtra("wechatid", 1);
                startActivity(intent);
                setWechatStatus(1);
            }
            builder.setNegativeButton("取消") { dialog, which -> setWechatStatus(1); }
            val alert = builder.create();
            alert.show();
        }

        if (coin <= 1 && inviteStatus == 2 && number == 1) {
            val builder = AlertDialog.Builder(this);
            builder.setTitle("邀请奖励");
            builder.setMessage("邀请好友双方都可以获得奖励，好友抓到娃娃双方都获得奖励，好友充值双方都获得奖励。点击确认马上邀请");
            builder.setPositiveButton("确认") { dialog, which ->
                val intent = Intent(context, MyInvitationCodeActivity::class.java);
                // The invitation code screen receives the int 0 under "invitationCode".
                intent.putExtra("invitationCode", 0);
                startActivity(intent);
                setInviteStatus(1);
            }
            builder.setNegativeButton("取消") { dialog, which -> setInviteStatus(1); }
            val alert = builder.create();
            alert.show();
        }

        // The exchange request sends machineId as a string. onFailed shows the server message only
        // when both the context and its errorMsg are non-null, and onAutoLogin does nothing.
        RetrofitService.INSTANCE.createAPINoCache().exchangeDoll(machineId.toString())
                .enqueue(object : MyCallback<Any?, HttpResult<Any?>>() {
                    override fun onAutoLogin() {
                    }

                    override fun onFailed(ctx: HttpResult.ErrorCtx?) {

                        if (ctx != null && ctx.errorMsg != null) {
                            ToastUtils.showToast(ctx.errorMsg);
                        }
                    }

                    override fun onSuccess(method: Any?) {
                        ToastUtils.showToast("兑换成功");
                        // Only the local balance drops by the price, and sendAmount stays the
                        // same. For example, balance 100, sendAmount 30 and coin 50 give balance
                        // 50 and a spendable label of 20. The next afterViews replaces these
                        // values with the server's figures.
                        balance -= coin

                        findViewById<TextView>(R.id.hkyuntxt_balancezzz).text = balance.toString()
                        if (findViewById<TextView>(R.id.txt_onlookers) != null) {
                            findViewById<TextView>(R.id.txt_onlookers).text = "可用金币(除送币)："+(balance - sendAmount)
                        }
                        showCatchSuccessDialog();
                    }
                })
    }

    /**
     * The zip subscriptions are disposed of first, so no subscriber writes to views after this
     * point. The audio players are released under the same flags that were read at construction,
     * and the Netty service is stopped by an explicit Intent to NettyService.
     */
    override fun onDestroy() {
        loads.dispose()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (playBgSound) {
            SoundEffectPlayer.INSTANCE.release();
        }
        if (playBgMusic) {
            BgmPlayer.INSTANCE.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopService(Intent()
                        .setClass(this, NettyService::class.java))
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Every resume clears stopped before afterViews, so a result that arrives after this point can
     * bind the detail fragment again.
     */
    override fun onResume() {
        super.onResume()
        stopped = false
        afterViews()
    }

    /**
     * stopped is set before super.onStop, so a zip result delivered after this point skips binding
     * the detail fragment.
     */
    override fun onStop() {
        stopped = true
        super.onStop()
    }
}
