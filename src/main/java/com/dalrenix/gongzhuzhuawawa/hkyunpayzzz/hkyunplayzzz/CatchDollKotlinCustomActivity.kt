package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dalrenix.gongzhuzhuawawa.R
import com.dalrenix.gongzhuzhuawawa.ResetApplication
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.AddWechatActivity
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.ChatActivity
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.MyInvitationCodeActivity
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.RechargeActivity
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.ChatDtlPageBean
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.Empty
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean.MachineDetailBean
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean.UserInfoBean
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment.DollDetailFragment
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment.RecentCatchFragment
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.netty.NettyService
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.view.CatchSuccessDialog
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.view.VideoPlayerIJK
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy
import com.suke.widget.SwitchButton
import app.audio.BgmPlayer
import app.audio.SoundEffectPlayer
import player.PlayerListener
import app.model.CodeHolder
import app.model.EmptyHandle
import app.model.EmptyRecord
import app.model.EmptyToken
import app.net.SocketClient
import app.pager.FragmentListPagerAdapter
import app.util.AppConfig
import app.util.ImageLoader
import app.util.Logger
import app.util.ProtocolCommands
import app.util.SpUtils
import app.util.ToastUtils
import app.util.UserSession
import io.netty.channel.ChannelFuture
import java.util.Random
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * 收抓娃娃直播间
 */
class CatchDollKotlinCustomActivity : BaseActivity() {

    // ========== 状态标志 ==========
    @Volatile private var isReadyToCatch = false
    /**
     * True from startSuccess until resetCatch or cancelTo clears it. startSuccess returns at once
     * while it is set, so a repeated start event neither restarts the countdown nor deducts the
     * price twice, and onDestroy uses it to decide whether to send the mode-zero command.
     */
    @Volatile private var isCaught = false
    /**
     * Set when onCatchClick sends the machine number to join. It is cleared by clearClickPending 2
     * s later or by startSuccess, and while it is true further join taps return without sending
     * anything.
     */
    private var isReadyClicking: Boolean = false
    /**
     * Copied from the user info on each load. onMachineDetailResult shows the server message only
     * while this is above zero and lowers it by one per dialog, so a reload in afterViews replaces
     * the local count with the server's value.
     */
    private var msgTimes: Int = 0
    private var isStopped: Boolean = false
    /**
     * Built once on the first afterViews call and kept, so every later afterViews call (from
     * onResume or a low-balance tap) zips the same Observable objects again instead of creating
     * new ones.
     */
    private var machineDetailCall: Observable<HttpResult<MachineDetailBean>>? = null
    private var mUserInfo: UserInfoBean? = null
    private var userInfoCall: Observable<HttpResult<UserInfoBean>>? = null
    private val loads = CompositeDisposable()
    /**
     * Assigned only in onMachineDetailResult when the detail reply succeeds. onLoadComplete reads
     * it, so a successful detail result has to arrive before both players finish preparing.
     */
    private lateinit var machineDetail: MachineDetailBean
    /**
     * The two prepared flags form a handshake between the player callbacks: the first player to
     * prepare sets its own flag, and the second one, seeing the other flag set and its own still
     * false, calls onLoadComplete.
     */
    var isFrontPrepared = false
    var sidePrepared = false
    private var videoHeight: Int = 0
    private var videoWidth: Int = 0
    /**
     * 0 means not yet queried, 2 means the query was sent by afterViews and has not succeeded, and
     * 1 means the query succeeded or the invitation prompt was answered. onCatchClick offers the
     * invitation dialog only in state 2.
     */
    var inviteState: Int = 0
    /**
     * Set after onCatchClick sends the check command and cleared 2 s later by clearWaiting, or by
     * cancelTo, so repeated taps inside that window do not resend the check command.
     */
    private var isWaitingCatch: Boolean = false
    private var isMusicPaused: Boolean = false

    /**
     * Created on the main thread with the activity, so its posted tasks run on the main thread:
     * the 2 s clearWaiting and the 6 s onCatchTimeout after a drop.
     */
    private val clickHandler = Handler()

    // ========== 摄像头状态 ==========
    private var currentCamera = 1       // 当前显示的摄像头: 1=前摄像头, 其他=侧摄像头

    // ========== 用户 & 机器 ==========
    private var mBalance = 0
    private var userId = 0
    /**
     * Holds the machine's VCR address from the detail reply, and stays at its previous value when
     * the reply has none. A length above 2 together with isPlayVcr selects the VCR branches in
     * switchCamera and updateVideoLayout.
     */
    private var vcrUrl = ""
    private var videoIp = AppConfig.videoHost
    /**
     * Starting values until initData or a successful detail reply replaces them: mMachineId comes
     * from the intent, while mMachineNo and mDollPrice come from the detail's machineNo and coin
     * fields.
     */
    private var mMachineId = 3
    /**
     * The price of one play, compared with mBalance in onCatchClick, subtracted by startSuccess,
     * and shown as the "币/次" label.
     */
    private var mDollPrice = 8888
    private var mMachineNo = "861694033914919"
    private var msg = ""
    /**
     * Filled from the user's headImage when that is non-null; onMachineDetailResult prefixes it
     * with AppConfig.codeSetOne when it does not start with "http".
     */
    private var mHeadUrl = ""
    private var mDollUrl = ""
    /**
     * Main-thread handler for the 2 s resets after a tap: clearClickPending and enableReadyButton.
     */
    private val catchHandler = Handler()

    /**
     * Same state scheme as inviteState, driven by queryWechatMember in afterViews: 0 means not
     * queried, 2 means the query was sent without success, and 1 means it succeeded or the prompt
     * was answered. Prompts that lead to AddWechatActivity appear only in state 2.
     */
    var wechatState = 0
    /**
     * One listener shared by all four direction buttons, so its running flag and state code apply
     * to every button. doCatch uses the running flag to tell whether a drop has already been sent
     * in this session.
     */
    private val touchListener = DirectionTouchListener()

    // ========== SP 读取首页数据 ==========
    private val isPlayBgMusic = SpUtils.getBoolean("isPlayBgMusic", true)
    private val isPlayVcr = SpUtils.getBoolean("isPlayVcr", true)
    /**
     * 娃娃详情信息
     */
    private val dollDetailFragment = DollDetailFragment.newInstance()

    // ========== 倒计时器 ==========

    private var countDownTimer = object : CountDownTimer(30000, 1000) {
        override fun onTick(l: Long) {
            // Integer division truncates; for example, 29,400 ms left gives 29 and shows "29s".
            val settime = l / 1000
            findViewById<TextView>(R.id.hkyuntxt_timezzz).text = "" + settime + "s"
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.hkyuntxt_timezzz).text = "抓取中"
            // Runs the same drop path as the catch button. doCatch cancels this timer itself when
            // it is reached early from a tap.
            doCatch()
        }
    }

    // ========== UI 状态切换 ==========

    /** 切换到待机状态（显示准备层 + ViewPager） */
    private fun showIdleLayout() {
        findViewById<TextView>(R.id.hkyuntxt_timezzz).visibility = View.GONE
        findViewById<LinearLayout>(R.id.hkyunll_txt_timezzz).visibility = View.GONE
        findViewById<LinearLayout>(R.id.hkyunll_catchzzz).visibility = View.GONE
        findViewById<ViewPager>(R.id.hkyunviewPagerzzz).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.hkyunrl_readyzzz).visibility = View.VISIBLE
    }

    private fun startCountdown() {
        countDownTimer.start()
    }

    /** 切换到抓取中布局 */
    private fun showCatchLayout() {
        // Shows the timer and the catch controls, and hides the ready layer, the cancel-queue
        // button and the queue number for the length of a session.
        findViewById<TextView>(R.id.hkyuntxt_timezzz).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.hkyunll_txt_timezzz).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.hkyunll_catchzzz).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.hkyunll_readyzzz).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.hkyuntxt_cancel_readyzzz).visibility = View.GONE
        findViewById<TextView>(R.id.hkyuntxt_line_numberzzz).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.hkyunrl_readyzzz).visibility = View.GONE
    }

    /**
     * Posted 6 s after doCatch sends the drop, and returns the screen to idle whether or not a
     * result event arrived.
     */
    private fun onCatchTimeout() {
        resetCatch()
    }

    private fun exitOnLookers() {
        // Sends the machine id as a string to leave the onlooker list. Both callbacks are empty,
        // so a failure changes nothing here, and because onStop and onDestroy both call it,
        // closing the room sends it twice.
        RetrofitService.INSTANCE.createAPI().exitOnLookers(""+mMachineId)
            .enqueue(object :Callback<HttpResult<Empty>>{
                override fun onFailure(call: Call<HttpResult<Empty>>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<HttpResult<Empty>>,
                    response: Response<HttpResult<Empty>>
                ) {
                }
            })
    }

    /** 处理机器详情结果 */
    private fun onMachineDetailResult(result: HttpResult<MachineDetailBean>) {
        // Runs on the main thread after the zip. mBalance was already updated by onUserInfoLoaded
        // for the same reply pair, so the balance label shows the fresh value even when the detail
        // request failed.
        Logger.logError(result.toString())
        findViewById<TextView>(R.id.hkyuntxt_balancezzz).text = "" + mBalance
        // A relative head path gets AppConfig.codeSetOne in front; for example, "img/a.png"
        // becomes codeSetOne + "img/a.png". An empty value is left as it is.
        if (mHeadUrl.isNotEmpty() && !TextUtils.isEmpty(mHeadUrl)) {
            if (!mHeadUrl.startsWith("http")) mHeadUrl = AppConfig.codeSetOne + mHeadUrl
        }
        // On a failed detail reply no machine fields change and the players receive no new path,
        // but the message dialog below still runs.
        if (result.isSuccess) {
            machineDetail = result.resultData
            val mFrontCameraUrl = machineDetail.frontCameraUrl
            val split = mFrontCameraUrl.split("/")
            mMachineNo = machineDetail.machineNo
            // A null VCR address keeps the earlier vcrUrl instead of clearing it.
            if (machineDetail.vcrurl != null) {
                vcrUrl = machineDetail.vcrurl
            }
            findViewById<TextView>(R.id.hkyuntv_mine_titlezzz).text = machineDetail.name
            if (machineDetail.onlookers > 1) {

            } else {
            }
            // Replaces the price used for the balance check, the start deduction, the cancelTo
            // label and the success dialog.
            mDollPrice = machineDetail.coin
            if (findViewById<TextView>(R.id.hkyuntxt_expenditure_jewelzzz) != null) {
                findViewById<TextView>(R.id.hkyuntxt_expenditure_jewelzzz)
                    .text = "" + mDollPrice + "币/次"
            }
            // 初始化双路视频播放器
            setupVideoPlayers(machineDetail)
            // 填充娃娃详情
            if(!isStopped){
                dollDetailFragment.bindDetail(machineDetail)
            }
        }
        // The dialog appears only when the "butuisong" preference is false, msgTimes is above zero
        // and msg is not empty. Each dialog shown calls updateMsgTime and ignores its result, and
        // afterViews runs again on every resume, so the server's count decides how often the
        // dialog returns.
        if(!SpUtils.getBoolean("butuisong") ){            //是否弹窗消息
            //将服务器上的最新消息返回到Dialog中显示出来
            if(msgTimes>0){
                if(msg.length>0){
                    msgTimes--;
                    RetrofitService.INSTANCE.createAPINoCache().updateMsgTime()
                        .enqueue(object :  MyCallback<Empty,HttpResult<Empty>>(){
                            override fun onSuccess(empty: Empty?) {
                            }
                            override fun onFailed(ctx: HttpResult.ErrorCtx) {
                            }

                            override fun onAutoLogin() {
                            }
                        })
                    AlertDialog.Builder(this).setTitle("消息").setMessage(msg).setPositiveButton("确定") { di, i ->
                        dismissDialog(di,i)
                    }.create().show()
                }
            }
        }
    }

    /**
     * Click handler for the message dialog's button; the dialog index is not used.
     */
    private fun dismissDialog(
        di: DialogInterface,
        i: Int,
    ) {
        di.dismiss()
    }

    /** 用户信息加载完成 → 更新余额、设备号、消息、头像 */
    private fun onUserInfoLoaded(
        userInfo: HttpResult<UserInfoBean>,
        machineDetail: HttpResult<MachineDetailBean>
    ): HttpResult<MachineDetailBean> {
        // Acts as the zip combiner, upstream of observeOn(mainThread), so it only stores fields
        // and touches no views. When the user call fails, the earlier user fields stay as they
        // were, and the machine result is always passed through unchanged.
        if (userInfo.isSuccess) {
            mUserInfo = userInfo.resultData
            mBalance = mUserInfo!!.balance
            userId = mUserInfo!!.userId
            msg = mUserInfo!!.msg
            msgTimes = mUserInfo!!.msgtime
            val deviceNo = mUserInfo!!.deviceNo
            // deviceNo and headImage overwrite the stored values only when the server sends them,
            // while msg and msgtime are always copied.
            if (deviceNo != null) {
                UserSession.deviceNo = deviceNo
            }
            val headImage = mUserInfo!!.headImage
            if (headImage != null) {
                mHeadUrl = headImage
            }
        }
        return machineDetail
    }

    /**
     * Error sink for the zip: a failure of either request reaches here, and nothing on screen
     * changes.
     */
    private fun logError(e: Throwable) {
        Logger.logError(e.toString())
    }
    // ========== 双路视频初始化 ==========

    private fun setupVideoPlayers(machineDetail: MachineDetailBean) {
        /** 添加前台摄像头视频播放信息 */
        if(machineDetail.newFrontStreamKeyFull!=null&&machineDetail.newFrontStreamKeyFull.length>1){
            /** 前摄像头 */
            findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz)
                .setVideoPath(machineDetail.getNewFrontStreamKeyFull())
            /** 侧摄像头 */
            findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz)
                .setVideoPath(machineDetail.getNewSideStreamKeyFull())
        }else{
            /** 前摄像头 */
            findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz)
                .setVideoPath("rtmp://"+videoIp+":8080/live/" + machineDetail.getNewFrontCameraUrl())
            /** 侧摄像头 */
            findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz)
                .setVideoPath("rtmp://"+videoIp+":8080/live/" + machineDetail.getNewSideCameraUrl())
        }
        if (isPlayBgMusic&&(!isPlayVcr||vcrUrl.length<2)) {
            BgmPlayer.INSTANCE.start(this)
        }
    }

    // ========== 监听器配置 ==========

    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners() {
        // 方向控制
        findViewById<ImageView>(R.id.hkyunimg_move_upzzz).setOnTouchListener(touchListener)
        // All four direction buttons share touchListener, so one call to setStateCode or
        // setRunning changes how every one of them behaves.
        findViewById<ImageView>(R.id.hkyunimg_move_leftzzz).setOnTouchListener(touchListener)
        findViewById<ImageView>(R.id.hkyunimg_move_rightzzz).setOnTouchListener(touchListener)
        findViewById<ImageView>(R.id.hkyunimg_move_downzzz).setOnTouchListener(touchListener)
        findViewById<TextView>(R.id.hkyunimg_closezzz).setOnClickListener { view -> onCloseClick(view) }
        // The catch button uses a touch listener instead of a click listener so that it can dim
        // while pressed; the drop itself happens in onCatchTouch.
        findViewById<ImageView>(R.id.hkyunimg_catchzzz).setOnTouchListener { view, event -> onCatchTouch(view, event) }
        findViewById<ImageView>(R.id.hkyunimg_change_camerazzz).setOnClickListener { view -> onChangeCameraClick(view) }
        findViewById<ImageView>(R.id.hkyunimg_change_camera_catchzzz).setOnClickListener { view -> onChangeCameraCatchClick(view) }
        // The ready frame is the single entry point for joining the queue and for starting a play;
        // onReadyClick locks it for 2 s.
        findViewById<FrameLayout>(R.id.hkyunfl_readyzzz).setOnClickListener { view -> onReadyClick(view) }

        // 充值与点击头像
        findViewById<ImageView>(R.id.hkyunll_rechargezzz).setOnClickListener { view ->  openRecharge(view)}
        // The avatar opens the same recharge screen with the same balance extra as the recharge
        // button.
        findViewById<LinearLayout>(R.id.hkyunimg_head_portrait11zzz).setOnClickListener { view ->  openRechargeFromAvatar(view)}
        val userInfo = UserSession.getUserInfo()
        if(!SpUtils.getBoolean("butuisong") ){            //是否弹窗消息
            //将服务器上的最新消息返回到Dialog中显示出来
            if(userInfo!=null){
                // Asks for page 1, 20 items, of this user's chat details; the dialog logic below
                // runs only when the "butuisong" preference is false and a user is logged in.
                RetrofitService.INSTANCE.createAPIPHP().getMysqlDataOne(1, 20, userInfo.userId)
                .enqueue(object :  MyCallback<ChatDtlPageBean,HttpResult<ChatDtlPageBean>>(){
                    override fun onSuccess(mysqlDataOne: ChatDtlPageBean?) {
                        if (mysqlDataOne != null && mysqlDataOne.voList!=null){
                            val mysqlDataOneList: ArrayList<ChatDtlPageBean.ChatDtlBean>? = mysqlDataOne.voList
                            // Only the newest item, at index 0, is checked. It raises the dialog
                            // when its mdfTime is null, empty or the literal text "null" and its
                            // msg is not empty; for example, mdfTime "null" with msg "hi" shows
                            // "客服找你".
                            if (mysqlDataOneList != null && mysqlDataOneList.isNotEmpty()) {
                                // 最新一条消息没有修改时间且有内容时弹窗提醒
                                if ((mysqlDataOneList[0].mdfTime == null || mysqlDataOneList[0].mdfTime.length < 1 || mysqlDataOneList[0].mdfTime == "null") && mysqlDataOneList[0].msg != null && mysqlDataOneList[0].msg.length > 0) {
                                    // Choosing "马上回复" opens ChatActivity, and either button closes
                                    // the dialog.
                                    val builder = AlertDialog.Builder(context). setTitle("客服找你"). setMessage(mysqlDataOneList[0].msg)
                                    builder.setPositiveButton("马上回复") { di, i ->
                                        startActivity(Intent(context, ChatActivity::class.java))
                                        di.dismiss()
                                    }
                                        .setNegativeButton("取消") { di, i ->
                                            di.dismiss()
                                        }.create().show()
                                }
                            }
                        }
                    }
                    // Failed and auto-login replies are ignored, so no dialog appears.
                    override fun onFailed(ctx: HttpResult.ErrorCtx) {
                    }
                    override fun onAutoLogin() {
                    }
                })
            }

        }

    }

    /**
     * RechargeActivity receives the balance as a float inside a Bundle stored under the "data"
     * extra.
     */
    private fun openRecharge(view: View) {
        val mBundle = Bundle()
        mBundle.putFloat("balance", mBalance.toFloat())
        val openIntent = Intent(context, RechargeActivity::class.java)
        openIntent.putExtra("data", mBundle)
        startActivity(openIntent)
    }

    private fun openRechargeFromAvatar(view: View) {
        val mBundle = Bundle()
        mBundle.putFloat("balance", mBalance.toFloat())
        val openIntent = Intent(context, RechargeActivity::class.java)
        openIntent.putExtra("data", mBundle)
        startActivity(openIntent)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onCatchTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true consumes the whole gesture, so ACTION_UP arrives; the catch fires on
            // release, not on press. A cancelled gesture only restores the button.
            MotionEvent.ACTION_DOWN -> v.alpha = 0.5f
            MotionEvent.ACTION_UP -> {
                v.alpha = 1f
                // On release the drop path runs. doCatch does nothing, or only resends mode zero
                // in "ershou" mode, when touchListener is already marked running, so repeated
                // releases do not start a second 6 s timeout.
                doCatch()
            }
            MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        return true
    }

    private fun onCloseClick(v: View) {
        // Finishing the activity leads to onStop and onDestroy, which leave the onlooker list and
        // send the stop commands for the current state.
        finish()
    }

    /**
     * The ready-layer button and the in-session button both switch the camera with the same
     * toggle.
     */
    private fun onChangeCameraClick(v: View) {
        switchCamera()
    }
    private fun onChangeCameraCatchClick(v: View) {
       switchCamera()
    }

    /**
     * Answering either button of a prompt sets state 1, which stops onCatchClick from offering
     * that prompt again in this activity, since afterViews re-queries only from state 0.
     */
    private fun onWechatCancel(dialog: DialogInterface, which: Int) {
        wechatState=1
    }
    private fun onWechatIgnore(dialog: DialogInterface, which: Int) {
        wechatState=1
    }
    private fun openAddWechatFromDialog(dialog: DialogInterface, which: Int) {
        val openWechat = Intent(context, AddWechatActivity::class.java)
        // AddWechatActivity receives the integer extra "wechatid" with the value 1, and the state
        // becomes 1 so the prompt does not repeat.
        openWechat.putExtra("wechatid", 1)
        startActivity(openWechat)
        wechatState=1
    }

    private fun openInvitation(dialog: DialogInterface, which: Int) {
        // MyInvitationCodeActivity receives "invitationCode" 0, and inviteState becomes 1 so the
        // invitation prompt does not repeat.
        val invitation = Intent(context, MyInvitationCodeActivity::class.java)
        invitation.putExtra("invitationCode", 0)
        startActivity(invitation)
        inviteState=1
    }

    private fun onInvitationCancel(dialog: DialogInterface, which: Int) {
        inviteState=1
    }

    /** 切换前/侧摄像头显示 */
    private fun switchCamera() {
        // With a VCR, moving from camera 1 to 2 collapses the front player and fills the side one,
        // and moving back fills both. Without a VCR the front and side players swap between full
        // width and zero width. For example, with no VCR and currentCamera 1, the result is camera
        // 2: front width 0, side MATCH_PARENT.
        if (isPlayVcr&&vcrUrl.length > 2) {
            if (currentCamera != 1) {
                currentCamera = 1
                setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz), ViewGroup.LayoutParams.MATCH_PARENT)
                setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz), ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                currentCamera = 2
                setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz), 0)
                setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz), ViewGroup.LayoutParams.MATCH_PARENT)
            }
        } else if (currentCamera != 1) {
            currentCamera = 1
            setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz), ViewGroup.LayoutParams.MATCH_PARENT)
            setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz), 0)
        } else {
            currentCamera = 2
            setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz), 0)
            setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz), ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // 方向按钮的控制编码随当前摄像头切换
        val mode = if(currentCamera==1) 123456 else 456789
        // The direction buttons receive one state code per camera, so the same button can send a
        // different command depending on the view shown; the code values are passed through as
        // they are.
        touchListener.setStateCode(mode)
    }

    /**
     * Stores the "ershou" switch; doCatch reads the preference afresh on every call, so a change
     * applies to the next tap.
     */
    private fun onErshouChanged(buttonView: com.suke.widget.SwitchButton, isChecked: Boolean) {
        SpUtils.putBoolean("ershou", isChecked)
    }

    /** 点击收抓按钮（ready） */
    private fun onCatchClick() {
        // 检查余额
        if (mDollPrice > mBalance) {
            // afterViews only starts the reload; its result updates mBalance later on the main
            // thread, after this method has returned.
            afterViews()
            if (mDollPrice > mBalance) {
                // With no balance: a logged-out user is sent to the login screen; a logged-in user
                // sees the AddWechatActivity prompt when wechatState is 2 and userId is above
                // 700000, and a toast otherwise.
                if (UserSession.getUserInfo() == null) {
                    ToastUtils.showToast("请先登录再进行操作")
                    startActivity(Intent(context, LoginListActiviy::class.java))
                } else {
                    if(wechatState==2&&userId>700000){
                    /*直接添加官微*/
                    val builderDialog = AlertDialog.Builder(this)
                    val codeOne = ResetApplication.getPreferenceString("wechat_official", "首页-添加官微")
                    builderDialog.setTitle("您已经没有余额，或者没有登陆")
                    builderDialog.setMessage("可以添加官微"+codeOne+"（奖励20钻）了解领取福利方法，机器问题也可以找官微处理，官微服务人数众多会延迟服务，点击确认去添加(此提醒可让客服关闭)")
                    builderDialog.setPositiveButton("确认") { dialog, which ->
                        openAddWechatFromDialog(dialog, which)
                    }
                    builderDialog.setNegativeButton("取消") { dialog, which ->
                        onWechatCancel(dialog, which)
                    }
                    builderDialog.create().show()
                    }else{
                        ToastUtils.showToast("您已经没有余额，或者没有登陆")
                    }
                }
                // Returning here sends no socket command, so neither a join nor a check happens
                // without enough balance.
                return
            }
        }
        // nextInt(2) gives 0 or 1, so at most one promotion dialog appears per tap: 0 picks the
        // AddWechatActivity prompt and 1 picks the invitation prompt, and both require a price of
        // at most 1. For example, price 1, wechatState 2 and a draw of 0 show the first prompt
        // only. The dialogs do not block the command below.
        val random = Random()
        val randomNumber = random.nextInt(2)

        /*钻石不足*/
        if ((mDollPrice)<=1&&wechatState==2&&randomNumber==0) {
            /*直接添加官微*/
            val codeOne = ResetApplication.getPreferenceString("wechat_official", "首页-添加官微")
            val builderDialog = AlertDialog.Builder(this)
            builderDialog.setTitle("添加官微奖励")
            builderDialog.setMessage("为方便快速解决问题请添加官微"+codeOne+"（奖励20钻），机器问题也可以找官微处理，官微服务人数众多会延迟服务，点击确认去添加")
            builderDialog.setPositiveButton("确认") { dialog, which ->
                openAddWechatFromDialog(dialog, which)
            }
            builderDialog.setNegativeButton("取消") { dialog, which ->
                onWechatIgnore(dialog, which)
            }
            builderDialog.create().show()
        }
        if ((mDollPrice) <= 1&&inviteState==2&&randomNumber==1) {
            val builderDialog = AlertDialog.Builder(this)
            builderDialog.setTitle("邀请奖励")
            builderDialog.setMessage("邀请好友双方都可以获得奖励，好友抓到娃娃双方都获得奖励，好友充值双方都获得奖励。点击确认马上邀请")
            builderDialog.setPositiveButton("确认") { dialog, which ->
                openInvitation(dialog, which)
            }
            builderDialog.setNegativeButton("取消") { dialog, which ->
                onInvitationCancel(dialog, which)
            }
            builderDialog.create().show()
        }
        // After joining (isReadyToCatch) a tap sends the check command, and the tap is blocked for
        // 2 s by isWaitingCatch. Before joining, a tap connects the SocketClient singleton and
        // sends the machine number, and repeated taps are blocked for 2 s by isReadyClicking.
        if (isReadyToCatch && !isWaitingCatch) {
            sendBytes(ProtocolCommands.INSTANCE.getCheckCommand())
            isWaitingCatch = true
            clickHandler.postDelayed({ clearWaiting() }, 2000)
        } else {
            if (isReadyClicking) return
            Log.e("ccc", "点击了")
            val socketClient = SocketClient.getInstance()
            socketClient.connect()
            sendMachineNo()
            isReadyClicking = true
            catchHandler.postDelayed({ clearClickPending() }, 2000)
        }
    }

    /**
     * Runs 2 s after a check command and allows the next one; cancelTo clears the same flag
     * earlier.
     */
    private fun clearWaiting() {
        isWaitingCatch = false
    }

    /**
     * Runs 2 s after a join attempt. It is skipped when startSuccess has already cleared the flag,
     * so the log line shows only when no start arrived in time.
     */
    private fun clearClickPending() {
        if (isReadyClicking) {
            isReadyClicking = false
            Log.e("ccc", "isClickReady执行了")
        }
    }

    /**
     * 收抓结束，恢复待机状态
     */
    private fun resetCatch() {
        // Reached from the 6 s timeout after a drop. It hides the session views and clears both
        // session flags, so the next ready tap sends a fresh join instead of a check.
        hideCatchLayout()
        isReadyToCatch = false
        isCaught = false

        if (isPlayBgMusic) {
            // 暂停音效
            SoundEffectPlayer.INSTANCE.autoPause()
        }
    }
    /**
     * 隐藏游戏时布局
     */
    private fun hideCatchLayout() {
        findViewById<TextView>(R.id.hkyuntxt_timezzz).visibility = View.GONE
        findViewById<LinearLayout>(R.id.hkyunll_txt_timezzz).visibility=View.GONE
        findViewById<LinearLayout>(R.id.hkyunll_catchzzz).visibility = View.GONE
        findViewById<ViewPager>(R.id.hkyunviewPagerzzz).visibility = View.VISIBLE
        showIdleLayout()
    }
    private fun sendBytes(cb: ByteArray) {
        // Every command goes through the SocketClient singleton; the only handling of the outcome
        // is the log line in onSendComplete, with no retry.
        SocketClient.getInstance().send(cb) { future -> onSendComplete(future) }
    }

    private fun onSendComplete(channelFuture: ChannelFuture) {
        // Logs success or failure of the write as reported by Netty's ChannelFuture.
        val msg = if (channelFuture.isSuccess)
            " ChannelFutureListener :  Success  \n"
        else
            " ChannelFutureListener :  failed  \n"
        Logger.logInfo(msg)
    }

    private fun sendMachineNo() {
        // The join command carries mMachineNo, which is the detail's machineNo once a successful
        // reply has arrived.
        sendBytes(ProtocolCommands.INSTANCE.getSetMachineNoCommand(mMachineNo))
    }

    /** 应用摄像头调整 */
    private fun applyCameraAdjust(machineDetail: MachineDetailBean) {
        // Adjustments are applied only when both the side and front adjust objects exist, front
        // first, because the side margin is computed from the front's left and right values.
        val sideCameraAdjust = machineDetail.getSideCameraAdjustJson()
        val frontCameraAdjust = machineDetail.getFrontCameraAdjustJson()
        if (sideCameraAdjust != null && frontCameraAdjust != null) {
            applyFrontCameraAdjust(machineDetail)
            applySideCameraAdjust(machineDetail)
            if (isPlayVcr&&vcrUrl != null && vcrUrl.length > 2) {
            } else {
            }
        }
    }

    /**
     * 两路视频都准备好后调整布局
     */
    private fun onLoadComplete() {
        // Called once by whichever player prepares second. It hides the loading cover, applies the
        // crop margins unless the screen is stopped, and then sets the player widths for
        // currentCamera.
        findViewById<FrameLayout>(R.id.hkyunfl_loadingzzz).visibility = View.GONE
        if (machineDetail != null && !isStopped) {
            applyCameraAdjust(machineDetail)
        }
        updateVideoLayout()
    }
    /** 应用前摄像头调整 */
    private fun applyFrontCameraAdjust(machineDetail: MachineDetailBean) {

        // The adjust values are fractions of videoHeight and videoWidth, which become negative
        // margins that push the video beyond its box.
        var up = 0f
        var down = 0f

        val frontCameraAdjust = machineDetail.getFrontCameraAdjustJson()
        val upRatio = frontCameraAdjust.up
        val downRatio = frontCameraAdjust.down
        val left = frontCameraAdjust.left
        val right = frontCameraAdjust.right
        val fl_video = findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz)
        // The cast requires the player's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        val flayoutParams = fl_video.layoutParams as LinearLayout.LayoutParams

        // When neither up nor down is positive, the height is left alone but the left and right
        // margins below are still applied.
        if (!(upRatio > 0) && !(downRatio > 0)) {

        } else {
            // For example, videoHeight 1000 with up 0.1 and down 0.05 gives a height of 1150 and
            // margins of -100 at the top and -50 at the bottom, so only the middle 1000 px remains
            // inside the box.
            up = upRatio * videoHeight
            down = downRatio * videoHeight
            flayoutParams.height = ((videoHeight + up + down).toInt())
        }
        flayoutParams.setMargins(
            (-(left * videoWidth)).toInt(), (-up).toInt(), (-(right * videoWidth)).toInt(),
            (-down).toInt()
        )
        findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz).layoutParams = flayoutParams
    }

    /** 应用侧摄像头调整 */
    private fun applySideCameraAdjust(machineDetail: MachineDetailBean) {
        // Reads the front adjustment as well as the side one, because the side player's left
        // margin depends on the front player's left and right values.
        val sideCameraAdjust = machineDetail.sideCameraAdjustJson
        val frontCameraAdjust = machineDetail.frontCameraAdjustJson
        val up = sideCameraAdjust.up
        val down = sideCameraAdjust.down
        val left = sideCameraAdjust.left
        val right = sideCameraAdjust.right

        val fLeft = frontCameraAdjust.left
        val fRight = frontCameraAdjust.right

        val fl_video = findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz)
        val flayoutParams = fl_video.layoutParams as LinearLayout.LayoutParams
        var upExcursion = 0f
        var downExcursion = 0f
        if (!(up > 0) && !(down > 0)) {

        } else {
            upExcursion = up * videoHeight
            downExcursion = down * videoHeight
            flayoutParams.height = ((videoHeight + upExcursion + downExcursion).toInt())
        }
        val leftExcursion = (left * videoWidth).toFloat()
        val rightExcursion = (right * videoWidth).toFloat()
        val frontLeftExcursion = (fLeft * videoWidth).toFloat()
        val frontRightExcursion = (fRight * videoWidth).toFloat()

        Logger.logInfo("leftExcursion==" + leftExcursion);
        Logger.logInfo("rightExcursion==" + rightExcursion);
        Logger.logInfo("frontLeftExcursion==" + frontLeftExcursion)
        Logger.logInfo("frontRightExcursion==" + frontRightExcursion)
        // The left margin is positive here, unlike the front player's. For example, videoWidth
        // 1000 with front left 0.1, front right 0.05 and side left 0.02 gives 100 + 50 - 20 - 1 =
        // 129 px.
        val marginLeft = (frontLeftExcursion + frontRightExcursion - leftExcursion - 1).toInt()
        Logger.logInfo("marginLeft==" + marginLeft)
        flayoutParams.setMargins(
            marginLeft, (-upExcursion).toInt(), (-rightExcursion).toInt(),
            (-downExcursion).toInt()
        )
        findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz).layoutParams = flayoutParams
    }
    /** 按当前摄像头设置两路播放器宽度 */
    private fun updateVideoLayout() {
        // With a VCR, camera 0 collapses both players and camera 1 shows only the front one.
        // Without a VCR, camera 1 also shows only the front one. Every other case, such as camera
        // 2 with a VCR, falls through to the last two lines and shows only the side player.
        if(isPlayVcr&&vcrUrl.length > 2) {
            if (currentCamera == 0) {
                setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz), 0)
                setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz), 0)
                return
            } else if (currentCamera == 1) {
                setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz), 0)
                setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz), ViewGroup.LayoutParams.MATCH_PARENT)
                return
            }
        }else if (currentCamera == 1) {
            setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz), 0)
            setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz), ViewGroup.LayoutParams.MATCH_PARENT)
            return
        }
        setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz), 0)
        setViewWidth(findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz), ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** 设置播放器宽度 */
    private fun setViewWidth(v: View, width: Int) {
        // Changes the existing params object, so the heights and margins set by the adjust methods
        // stay in place. Assigning layoutParams back requests a new layout.
        val lp = v.layoutParams
        lp.width = width
        v.layoutParams = lp
    }
    private fun initPlayerListeners() {
        // The front player's callbacks run the UI work directly, while the side player's
        // onPrepared wraps it in runOnUiThread. For example, if the side player prepares first, it
        // sets sidePrepared; the front player then sees sidePrepared set with isFrontPrepared
        // still false and calls onLoadComplete.
        findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz)
            .setListener(object : PlayerListener {
                override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int) {}
                override fun onCompletion(iMediaPlayer: IMediaPlayer) {}
                // Returning true marks the error as handled by this listener, so apart from the
                // log line nothing on screen reacts to a front-stream error.
                override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
                    Logger.logInfo("onError front")
                    return true
                }
                override fun onInfo(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean { return true }
                override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                    Logger.logInfo("onPrepared front")
                    // The loading cover is removed as soon as either stream prepares, even before
                    // the second one is ready.
                    findViewById<FrameLayout>(R.id.hkyunfl_loadingzzz).visibility = View.GONE
                    if (sidePrepared && !isFrontPrepared) {
                        onLoadComplete()
                    } else {
                        isFrontPrepared=true
                    }
                }
                override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {}
                override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
                    Logger.logInfo("width==$width" + "height==$height" + "sarNum==$sarNum" + "sarDen==$sarDen")
                }
            })
        findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz)
            .setListener(object : PlayerListener {
                override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int) {}
                override fun onCompletion(iMediaPlayer: IMediaPlayer) {}
                override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean { return true }
                override fun onInfo(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean { return true }
                override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                    Logger.logInfo("onPrepared slide")
                    runOnUiThread {
                        findViewById<FrameLayout>(R.id.hkyunfl_loadingzzz).visibility = View.GONE
                        if (isFrontPrepared && !sidePrepared) {
                            onLoadComplete()
                        } else {
                            sidePrepared=true
                        }
                    }
                }
                override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {}
                override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
                    Logger.logInfo("width==$width" + "height==$height" + "sarNum==$sarNum" + "sarDen==$sarDen");
                }
            })
    }

    /**
     * 显示收抓结果
     */
    private fun showCatchSuccess() {
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        // The screen goes back to the idle layout behind the dialog.
        if (!isFinishing) {
            val successDialog =
                CatchSuccessDialog(this, mDollUrl, mDollPrice)
            successDialog.show();
            showIdleLayout()
        }
    }

    override fun initData() {
        // getIntExtra gives 0 when the extra is missing, and that case falls back to machine 3.
        mMachineId = intent.getIntExtra("machineId", 0);
        if(mMachineId==0){
            mMachineId=3
        }
        val stringExtra = intent.getStringExtra("imagePath");
        // The loading image path is the imagePath extra appended to AppConfig.codeSetOne.
        val str=AppConfig.codeSetOne+stringExtra
        ImageLoader.getInstance().load(context,str,
            findViewById<ImageView>(R.id.hkyunimg_loadingzzz))
        if(intent != null){
            // A missing "VideoIP" extra, or one shorter than 5 characters such as "1.2", falls
            // back to AppConfig.videoHost.
            videoIp=intent.getStringExtra("VideoIP") ?: AppConfig.videoHost
            if(videoIp.length<5){
                videoIp=AppConfig.videoHost
            }
        }
    }

    /**
     * Also called from onResume and from onCatchClick when the balance is short, so every call
     * adds one more zipped load to loads and may re-run the membership queries.
     */
    override fun afterViews() {
        /** 获取网络数据 */
        if(userInfoCall==null){
            userInfoCall=RetrofitService
                .INSTANCE.createAPINoCache().getUserInfo()
        }
        if(machineDetailCall==null){
            machineDetailCall= RetrofitService
                .INSTANCE.createAPINoCache().machineDetail(mMachineId)
        }
        // The user info and machine detail results are combined in onUserInfoLoaded. It updates
        // the user fields and returns the machine detail for onMachineDetailResult, and errors go
        // to logError. onDestroy disposes the loads, so a late reply touches no closed room.
        loads.add(Observable.zip(
                userInfoCall!!,
                machineDetailCall!!
            ) { userInfo: HttpResult<UserInfoBean>, machineDetail: HttpResult<MachineDetailBean> ->
                onUserInfoLoaded(
                    userInfo,
                    machineDetail
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { m: HttpResult<MachineDetailBean> -> onMachineDetailResult(m) }) { e: Throwable ->
                logError(
                    e
                )
            })
        // The query runs only from state 0, and the state changes to 2 before the request returns.
        // Success sets 1, while failure or auto-login leaves 2, which is the state that enables
        // the prompts in onCatchClick.
        if (UserSession.getUserInfo()!=null&&wechatState == 0) {
            wechatState = 2
            RetrofitService.INSTANCE.createAPINoCache().queryWechatMember("1")
                .enqueue(object : MyCallback<Empty, HttpResult<Empty>>() {
                    override fun onSuccess(empty: Empty?) {
                        wechatState=1
                    }
                    override fun onAutoLogin() {}
                    override fun onFailed(ctx: HttpResult.ErrorCtx) { }
                })
        }
        // Same one-time query scheme for the invitation prompt: 0 becomes 2 at once, and only a
        // successful reply sets 1.
        if (UserSession.getUserInfo()!=null&&inviteState == 0) {
            inviteState=2
            RetrofitService.INSTANCE.createAPINoCache().queryInviteMember("1")
                .enqueue(object : MyCallback<Empty, HttpResult<Empty>>() {
                    override fun onSuccess(empty: Empty?) {
                        inviteState=1
                    }
                    override fun onAutoLogin() { }
                    override fun onFailed(ctx: HttpResult.ErrorCtx) { }
                })
        }
    }

    override fun initViews() {
        // finish() does not end this method, so the service, the players and the pager below are
        // still set up before the activity closes.
        if(UserSession.getUserInfo() == null){
            ToastUtils.showToast("请先登录再进行操作")
            startActivity(Intent(context, LoginListActiviy::class.java))
            finish()
        }
        // NettyService runs for the life of this room; onDestroy stops it with a matching intent.
        val serviceIntent= Intent()
        serviceIntent.setClass(this, NettyService::class.java)
        startService(serviceIntent);
        // The player listeners are set here; their onPrepared callbacks are the only path into
        // onLoadComplete.
        initPlayerListeners()
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(dollDetailFragment)
        // The recent-catch page is built with mMachineId as it stands when initViews runs.
        fragmentList.add(RecentCatchFragment.newInstance(mMachineId))
        val titles = ArrayList<String>()
        titles.add("娃娃详情")
        titles.add("最近抓中")
        val pagerAdapter = FragmentListPagerAdapter(supportFragmentManager, fragmentList, titles)
        findViewById<ViewPager>(R.id.hkyunviewPagerzzz).adapter = pagerAdapter

        // The switch starts from the stored "ershou" value, false when nothing is stored.
        findViewById<SwitchButton>(R.id.hkyunershou22zzz).setChecked(SpUtils.getBoolean("ershou",false));
        findViewById<SwitchButton>(R.id.hkyunershou22zzz).setOnCheckedChangeListener { buttonView, isChecked ->
            onErshouChanged(buttonView, isChecked)
        }
        // Sound effects are set up only when background music is enabled, matching the release
        // condition in onDestroy.
        if (isPlayBgMusic) {
            SoundEffectPlayer.INSTANCE.init(this)
        }

        currentCamera = 1
        var codeOne =
            ResetApplication.getPreferenceString("wechat_official", "(首页-添加官微)")
        codeOne="机器中是代抓物,产品如标题和下方图片所示.娃娃不计爪子不动联系官微,加微信送20铜板 "+codeOne
        findViewById<TextView>(R.id.hkyuntxt_catch_nowzzz).text = codeOne
        val code =
            ResetApplication.getPreferenceString("playing_note", "娃娃不计、爪子不动、微信代充联系首页客服 ")
        // This second assignment replaces the text set just above, so the visible note is the
        // "playing_note" preference or its default.
        findViewById<TextView>(R.id.hkyuntxt_catch_nowzzz).text = code
    }

    // ── 生命周期 ─────────────────────────────────────────────
    override fun initParams() {
        // The check keeps a second initParams call from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 开始抓取成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startSuccess(startSuccess: EmptyRecord) {
        if (isCaught)  return // 防重入
        // Starts the 30 s countdown and deducts the price locally; for example, a balance of 100
        // and a price of 20 show 80 until the next reload.
        startCountdown();
        mBalance -= mDollPrice
        findViewById<TextView>(R.id.hkyuntxt_balancezzz).text = mBalance.toString()
        showCatchLayout()
        // Clearing the running flag arms doCatch for exactly one drop in this session.
        touchListener.setRunning(false)
        isCaught=true
        isReadyClicking = false
        // isReadyToCatch turns true 800 ms later through a new main-thread Handler that is
        // separate from clickHandler and catchHandler.
        Handler().postDelayed(
            {
                isReadyToCatch = true
            }, 800
        )
    }

    /** 抓取成功 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDoll(getDoll: EmptyToken) {
        // Shows the win dialog through showCatchSuccess and toggles the background music when
        // music is enabled.
        Logger.logInfoWithTag("PlayActivity", "getDoll")

        showCatchSuccess()

        if (isPlayBgMusic) {
            BgmPlayer.INSTANCE.toggle()
        }
    }

    /**
     * 排队 code
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun line(line: CodeHolder) {
        // The queue event's code is shown as the number of people ahead. Setting isReadyToCatch
        // makes the next ready tap send the check command instead of joining again.
        Logger.logInfo("排队成功")
        val lineCode = line.code
        // 设置为排队中的状态
        findViewById<TextView>(R.id.hkyuntxt_expenditure_jewelzzz).setText("排队中还 " + lineCode + " 人")
        isReadyToCatch=true
        // 可使用取消按钮
        findViewById<LinearLayout>(R.id.hkyunll_readyzzz).visibility =
            View.GONE
        findViewById<ImageView>(R.id.hkyuntxt_cancel_readyzzz).visibility =
            View.VISIBLE
    }

    /**
     * 取消排队，或者抓取结束
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelTo(cancel: EmptyHandle) {
        // Returns the ready layer, restores the price label, and clears the waiting, caught and
        // ready flags, so the next tap is treated as a new join.
        findViewById<LinearLayout>(R.id.hkyunll_readyzzz).visibility =
            View.VISIBLE
        findViewById<ViewPager>(R.id.hkyunviewPagerzzz).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.hkyuntxt_cancel_readyzzz).visibility =
            View.GONE
        findViewById<TextView>(R.id.hkyuntxt_line_numberzzz).visibility =
            View.GONE
        findViewById<TextView>(R.id.hkyuntxt_expenditure_jewelzzz).setText("" + mDollPrice + "币/次")
        isWaitingCatch = false
        isCaught = false
        isReadyToCatch=false
    }

    // ── 点击 ／ 触摸 ─────────────────────────────────────────

    private fun onReadyClick(view: View) {
        // 防止连续点击，2秒后恢复可点击
        findViewById<FrameLayout>(R.id.hkyunfl_readyzzz).setClickable(false)
        // The ready frame becomes clickable again after 2 s whatever the tap led to.
        catchHandler.postDelayed({ enableReadyButton() }, 2000)
        // A logged-out tap only opens the login screen; no balance check or socket command
        // happens.
        if(UserSession.getUserInfo() == null ){
            ToastUtils.showToast("请先登录再进行操作")
            startActivity( Intent(context, LoginListActiviy::class.java))
        }else{
            onCatchClick()
        }
    }
    private fun enableReadyButton() {
        findViewById<FrameLayout>(R.id.hkyunfl_readyzzz).setClickable(true)
    }

    /**
     * 收抓处理
     */
    @Synchronized
    fun doCatch() {
        // Synchronized on the activity; both callers, the button release and the countdown, run on
        // the main thread. A running listener means a drop was already sent, or no session is
        // active, and then only "ershou" mode resends mode zero. Otherwise the countdown stops,
        // the listener is marked running, mode zero is sent and idle returns after 6 s. For
        // example, a tap with 12 s left sends one drop, and a second tap resends it only with
        // "ershou" on.
        val isFast = SpUtils.getBoolean("ershou")
        if (touchListener.isRunning()) {
            if (isFast) {
                sendBytes(ProtocolCommands.INSTANCE.getModeZeroCommand())
            }
            return
        }
        Logger.logInfoWithTag("ccc", "抓取")
        countDownTimer.cancel() // 提前点收抓键时取消倒计时
        touchListener.setRunning(true)
        if (isFast) {
            findViewById<TextView>(R.id.hkyuntxt_timezzz).text = "可再点击收爪"
        }
        sendBytes(ProtocolCommands.INSTANCE.getModeZeroCommand())
        // 6秒后恢复待机状态
        clickHandler.postDelayed({ onCatchTimeout() }, 6000)
    }

    override fun onPause() {
        // Collapses the player not chosen by currentCamera: the side player when currentCamera is
        // 1, the front player otherwise.
        val mCurrentCameraVideoPlayer = if (currentCamera == 1)
            findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz) else findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz)
        setViewWidth(mCurrentCameraVideoPlayer, 0)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The loading cover stays up until a player prepares again, and afterViews reloads the
        // user and machine data for the returning screen.
        findViewById<FrameLayout>(R.id.hkyunfl_loadingzzz).visibility = View.VISIBLE
        isStopped=false
        afterViews()
    }

    /**
     * isStopped keeps later machine detail results from binding into the detail fragment while the
     * screen is stopped; onResume clears it.
     */
    override fun onStop() {
        isStopped=true
        // 退出围观
        exitOnLookers()

        super.onStop()
    }

    // ── 布局及数据属性 ────────────────────────────────────────
    override fun getLayoutId(): Int {
            // The room layout used by the base class.
            return R.layout.activity_hkyuncatch_custom_dollzzz
        }

    override fun onDestroy() {
        // The order matters: the listener is marked running so doCatch would return, the countdown
        // is cancelled so onFinish cannot call doCatch, and pending loads are disposed before any
        // stop command is sent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        touchListener.setRunning(true)
        countDownTimer.cancel()
        loads.dispose()

        // 释放音效
        if (isPlayBgMusic) {
            SoundEffectPlayer.INSTANCE.release()
        }
        // 停止背景音乐
        if (isPlayBgMusic&&!isMusicPaused) {
            BgmPlayer.INSTANCE.release()
        }
        // Queued but not yet playing sends the check command, while playing sends mode zero. The
        // first test excludes isCaught, so at most one of the two commands goes out.
        if (isReadyToCatch&&!isCaught) {
            // 发送停止指令
            sendBytes(ProtocolCommands.INSTANCE.getCheckCommand())
        }
        if (isCaught) {
            // 发送停止指令
            sendBytes(ProtocolCommands.INSTANCE.getModeZeroCommand())
        }

        EventBus.getDefault().unregister(this)
        val intent = Intent()
        intent.setClass(
            this,
            NettyService::class.java)
        // Stops the NettyService started in initViews.
        stopService(intent)

        // Both players are stopped and released, so neither stream keeps playing after the room
        // closes.
        findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz).stopPlayback()
        findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_frontzzz).release()

        findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz).stopPlayback()
        findViewById<VideoPlayerIJK>(R.id.hkyunvideoPlayerIJK_sidezzz).release()
        // 退出围观
        exitOnLookers()

        super.onDestroy()

    }
}
