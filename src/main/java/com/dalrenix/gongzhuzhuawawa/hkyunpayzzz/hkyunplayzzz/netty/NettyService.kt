/*
 * Keeps the shared SocketClient connection alive as an Android started service. onStartCommand
 * registers the service as listener and connects on a background thread when not connected, and a
 * connectivity broadcast and an idle status repeat that check. A single-thread scheduler sends the
 * query command as a heartbeat every 20 seconds. Incoming bytes are logged in hex, then matched
 * against protocol command arrays or a parsed number to pick an EventReporter call. onDestroy sets
 * the destroyed flag before closing, so later idle callbacks do not reconnect.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.netty

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.IBinder

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import app.net.SocketClient
import app.net.SocketListener

import app.util.EventReporter
import app.util.Logger
import app.util.ProtocolCommands

class NettyService : Service(), SocketListener {
    /**
     * Created in onCreate; stopScheduler nulls it, so repeated calls do nothing.
     */
    private var scheduler: ScheduledExecutorService? = null
    /**
     * Checked in onStatus so an idle status after teardown starts no reconnect.
     */
    private var destroyed = false


    //连接
    private fun reconnect(){
        // Only reached from the thread started in reconnectIfNeeded, so the connection attempt
        // runs off the caller's thread.
        SocketClient.getInstance().connect()
    }


    //发送心跳
    private fun sendHeartbeat(){
        val heartMsg=ProtocolCommands.INSTANCE.getQueryCommand()
        Logger.logInfoWithTag("ccc","发送心跳")
        // The listener only logs the write outcome; a failed heartbeat does not trigger a
        // reconnect.
        SocketClient.getInstance().send(heartMsg, ChannelFutureListener { channelFuture -> logHeartbeatResult(channelFuture) })
    }
    //日志记录
    private fun logHeartbeatResult(future: ChannelFuture){
        Logger.logInfo(if (future.isSuccess) " ChannelFutureListener :  Success  \n" else " ChannelFutureListener :  failed  \n")
    }
    fun stopScheduler() {
        scheduler?.let {
            // Shutdown stops further periodic heartbeat runs but does not interrupt one already
            // running.
            it.shutdown()
            scheduler = null
        }
    }


    /**
     * Throwing here means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    //使用广播接收者检测是否连接网络
    private var connectivityReceiver: ConnectivityReceiver? = null

    override fun onCreate() {
        super.onCreate()
        connectivityReceiver = ConnectivityReceiver()
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(
            connectivityReceiver,
            intentFilter
        )

        // With a single thread, heartbeat runs never overlap.
        scheduler = Executors.newSingleThreadScheduledExecutor()
        // The first heartbeat goes out 20 seconds after creation, then every 20 seconds; an
        // exception thrown inside a run cancels all later runs.
        scheduler!!.scheduleAtFixedRate(
            { sendHeartbeat() },  // Task to be executed
            20,    // Initial delay 20
            20,    // Period between consecutive executions 20
            TimeUnit.SECONDS            // Time unit for the delay and period
        )
    }

    /**
     * 当服务销毁的时候主动关闭服务器端连接
     *
     **/
    override fun onDestroy() {
        super.onDestroy()
        // Set first so status callbacks raised during the close below are ignored.
        destroyed = true
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver)
        }
        stopScheduler() // to stop some socket clients from sending heartbeat
        SocketClient.getInstance().setRetryCount(0)
        SocketClient.getInstance().close()
    }

    /**
     * 实现StartService之后将会调用的方法，该方法需要返回一个整数
     *
     **/
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Set before connecting so callbacks from this connection attempt reach this service.
        SocketClient.getInstance().setListener(this)
        reconnectIfNeeded()
        // If the process is killed, the system restarts the service and redelivers the intent, so
        // this method runs again and reconnects.
        return START_REDELIVER_INTENT
    }


    /**
     * 未连接时在新线程中发起连接
     *
     **/
    fun reconnectIfNeeded() {
        // Shared by onStartCommand, the connectivity receiver and the idle status; does nothing
        // while connected.
        if (!SocketClient.getInstance().isConnected()) {
            try {
                //在新线程中异步连接
                Thread {  reconnect() }.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 实现网络改变的广播接收类
     *
     */
    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // Only Wi-Fi or mobile networks trigger a reconnect; no active network or other
            // network types are ignored.
            if (networkInfo!=null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)){
                reconnectIfNeeded()
            }
        }
    }

    override fun onStatus(status: Int, errorMsg: String) {
        //连接状态发生改变的时候的处理
        Logger.logInfo("onServiceStatusConnectChanged "+ status)
        if (status == SocketListener.STATUS.connected) {
            Logger.logInfo("onServiceStatusConnectChanged "+status+" , 连接成功")
        } else if (status == SocketListener.STATUS.idle) {
            Logger.logInfo("onServiceStatusConnectChanged "+status+" , 连接关闭")
            // Statuses other than connected and idle are only logged.
            if (!destroyed) reconnectIfNeeded()
        }
    }

    override fun onMessage(response: ByteArray?) {
        //接受服务器端发送过来的消息
        Logger.logInfo("on Message Response :    \n")
        response?.let {
            var bytesString =""
            for (oneResponse in response) {
                // The mask maps signed bytes to 0..255: byte 0x8A is -118, masked to 138, printed
                // "8a"; 0x05 prints "5" with no leading zero.
                val intResponse: Int = oneResponse.toInt() and 0xFF
                val hexResponse: String = Integer.toHexString(intResponse)
                bytesString=bytesString+"$hexResponse "
            }
            Logger.logInfo(" line Num : ${ProtocolCommands.INSTANCE.parseResponse(response)} , bytes : $bytesString")
        }

        var returnMsg:String
        // A null response is passed to parseResponse as is.
        val numResponse = ProtocolCommands.INSTANCE.parseResponse(response)
        // A response is first compared byte for byte with each known command array, in this order;
        // the first match decides the action.
        if(response.contentEquals(ProtocolCommands.INSTANCE.getMoveTopCommand())){
            returnMsg =  "    moveTopSuccess     "
            Logger.logInfo(returnMsg)
        }else if(response.contentEquals(ProtocolCommands.INSTANCE.getMoveBottomCommand())){
            returnMsg=  "    moveBottomSuccess     "
            Logger.logInfo(returnMsg)
        }else if(response.contentEquals(ProtocolCommands.INSTANCE.getMoveRightCommand())){
            returnMsg=  "    moveRightSuccess     "
            Logger.logInfo(returnMsg)
        }else if(response.contentEquals(ProtocolCommands.INSTANCE.getMoveLeftCommand())){
            returnMsg=  "    moveLeftSuccess     "
            Logger.logInfo(returnMsg)
        }else if(response.contentEquals(ProtocolCommands.INSTANCE.getStopCommand())){
            Logger.logInfo("    startSuccess     ")
            EventReporter.INSTANCE.reportExit()
        }else if(response.contentEquals(ProtocolCommands.INSTANCE.getMoveDownCommand())){
            Logger.logInfo("    moveDownSuccess     ")
            EventReporter.INSTANCE.reportCatchResult()
        }else if(response.contentEquals(ProtocolCommands.INSTANCE.getStartCommand())){
            Logger.logInfo("    obtain doll     ")
            EventReporter.INSTANCE.reportAction()
        }else{
            // If no command matches, the parsed number decides: 0 reports exit, -2 reports start,
            // -1 does nothing, and any other value goes to reportResult, e.g. 3 becomes
            // reportResult(3).
            when (numResponse) {
                0 -> {
                    EventReporter.INSTANCE.reportExit()
                }
                -2 -> {
                    Logger.logInfo("退出排队 成功")
                    EventReporter.INSTANCE.reportStart()
                    // Returns early, so the end log below is skipped only for -2.
                    return
                }
                -1 -> {

                }
                else -> {
                    EventReporter.INSTANCE.reportResult(numResponse)
                }
            }
        }
        Logger.logInfo("    end     \n")
    }


}
