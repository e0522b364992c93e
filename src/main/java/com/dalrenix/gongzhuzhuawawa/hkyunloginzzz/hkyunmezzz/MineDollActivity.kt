/*
 * Shows the dolls the user has caught, fetched from getMyDoll ten at a time. The user picks dolls
 * by tapping rows or the check-all box, then opens the dispatch screen or the diamond-conversion
 * screen with that selection. afterDataLoaded registers for EventBus, wires the buttons, builds
 * the list and requests page 1. Every response stores its balance, fee, free count and hasNext
 * fields, and each page is either appended or replaces the list depending on pageNum. Load-more
 * advances pageNum, a failed page steps it back, and an AddressDeletedEvent reloads from page 1.
 * pageNum, allDolls and checkedDolls are shared by the load, selection and navigation code.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrenix.gongzhuzhuawawa.R
import com.dalrenix.gongzhuzhuawawa.bean.MyDollBean
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback
import app.address.AddressDeletedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppConfig
import app.util.DividerItemDecoration
import app.util.ImageLoader
import app.util.ToastUtils
import com.bumptech.glide.Glide

/**
 * 我的抓娃娃界面
 *
 */
class MineDollActivity : BaseActivity() {

    /**
     * freeCount, expressFee, balance and hasNext are overwritten by every successful response, so
     * they always hold the values of the most recently loaded page.
     */
    var freeCount = 0
    private var expressFee = 0f//配送费用
    private var balance = 0f//娃娃余额
    var hasNext = false
    private var dollAdapter: DollAdapter? = null
    /**
     * Accumulates every loaded page and is cleared when a page-1 response arrives; check-all
     * copies the selection from here.
     */
    private val allDolls = ArrayList<MyDollBean.Doll>()
    /**
     * Holds the same Doll instances the adapter shows, so a row's checked flag and its membership
     * here are changed together to stay in step.
     */
    private val checkedDolls = ArrayList<MyDollBean.Doll>()
    /**
     * Incremented before a load-more request and decremented if that request fails, so it always
     * names the last page asked for.
     */
    private var pageNum = 1//娃娃列表页码

    private class DollAdapter :
        BaseQuickAdapter<MyDollBean.Doll, BaseViewHolder>(R.layout.hkyunmydoll_itemzzz), LoadMoreModule {
        private val dolls = ArrayList<MyDollBean.Doll>()

        override fun convert(helper: BaseViewHolder, item: MyDollBean.Doll) {
            helper!!
            item!!
            helper.setText(R.id.hkyundoll_namezzz, item.machineName)
            helper.setText(R.id.hkyundoll_numzzz, item.diamonds.toString())
            val img = helper.getView<ImageView>(R.id.hkyundoll_imgzzz)
            val imgTail = item.machineImage
            // A relative path such as "img/a.png" becomes AppConfig.codeSetOne + "img/a.png",
            // while a value starting with "http" is used unchanged.
            if (imgTail != null && !TextUtils.isEmpty(imgTail)) {
                // 相对路径需要拼接图片服务器地址
                val url = if (!imgTail.startsWith("http")) AppConfig.codeSetOne + imgTail else imgTail
                ImageLoader.getInstance().load(context, url, img)
            } else {
                // A recycled row would keep the picture of the doll it showed before.
                Glide.with(context).clear(img)
            }
            val cb = helper.getView<CheckBox>(R.id.hkyuncheck_dollzzz)
            // The box is set from item.checked on every bind, so a recycled view or a
            // notifyDataSetChanged redraw shows the stored selection rather than the view's
            // leftover state.
            cb.isChecked = item.checked
        }
    }

    override fun configureLayout() {
        layoutResId = R.layout.activity_hkyunminezzz
    }

    override fun afterDataLoaded() {
        super.afterDataLoaded()
        // Paired with the isRegistered-guarded unregister in onDestroy.
        EventBus.getDefault().register(this)
        // 设置标题
        setupTitle()
        // Also starts the first page request.
        setupDollList()
        // 挑选兑换按钮事件
        bindConvertListeners()

        // 返回和全选的事件监听
        bindTopListeners()
    }


    /**
     * 失败或者加载超时时候提供那个加载更多失败
     */
    private fun showLoadMoreFailure() {
        // The first page is not a load-more request, so there is no footer state to mark as
        // failed. A later page puts the page number back, so the retry asks for it again.
        if (pageNum != 1) {
            pageNum--
            dollAdapter!!.loadMoreModule.loadMoreFail()
        }
    }

    //点击挑选兑换钻石按钮
    private fun onConvertDiamondClick(view: View) {
        if (checkedDolls.size != 0) {
            val bundle = Bundle()
            // The selected dolls travel as one Serializable list under "list", alongside the
            // balance from the latest response.
            bundle.putSerializable("list", checkedDolls)
            bundle.putFloat("balance", balance)
            startActivityWithData(this, bundle, ConvertDiamonActivity::class.java)
        } else {
            ToastUtils.showToast(resources.getString(R.string.hkyunnot_select_dollzzz))
        }
    }

    //绑定兑换和挑选兑换钻石监听
    private fun bindConvertListeners() {
        findViewById<TextView>(R.id.convert_doll).setOnClickListener { view -> onConvertDollClick(view) }
        findViewById<TextView>(R.id.convert_diamond).setOnClickListener { view -> onConvertDiamondClick(view) }
    }

    //绑定返回与全选监听
    private fun bindTopListeners() {
        findViewById<ImageView>(R.id.hkyuniv_mine_backzzz).setOnClickListener({ view -> onBackClick(view) })
        findViewById<CheckBox>(R.id.check_all).setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckAllChanged(
                buttonView, isChecked
            )
        }
    }

    //兑换实物点击事件
    private fun onConvertDollClick(view: View) {
        if (checkedDolls.size != 0) {
            val bundle = Bundle()
            bundle.putSerializable("list", checkedDolls)
            bundle.putFloat("balance", balance)
            // Only the dispatch screen also receives expressFee and freeCount; the diamond screen
            // gets just the list and balance.
            bundle.putFloat("expressFee", expressFee)
            bundle.putInt("freeCount", freeCount)
            startActivityWithData(this, bundle, DispatchDollActivity::class.java)
        } else {
            ToastUtils.showToast(resources.getString(R.string.hkyunnot_select_dollzzz))
        }
    }

    //返回事件监听
    private fun onBackClick(view: View) {
        finish()
    }

    //设置列表样式
    private fun setupDollList() {
        findViewById<RecyclerView>(R.id.check_doll_list).layoutManager = LinearLayoutManager(this)
        dollAdapter = DollAdapter()

        findViewById<RecyclerView>(R.id.check_doll_list).addItemDecoration(
            DividerItemDecoration(
                hostActivity, LinearLayoutManager.VERTICAL, R.drawable.hkyunrecycler_line_shazzz, 0
            )
        )
        findViewById<RecyclerView>(R.id.check_doll_list).adapter = dollAdapter
        findViewById<RecyclerView>(R.id.check_doll_list).adapter = dollAdapter
        val emptyView =
            LayoutInflater.from(this).inflate(R.layout.hkyunno_doll_layoutzzz, null)
        dollAdapter?.setEmptyView(emptyView)
        val home: TextView = emptyView.findViewById(R.id.hkyunto_homezzz)
        home.setOnClickListener { view -> onHomeClick(view) }
        // The position check skips clicks beyond the data rows. The toggle reads the row's visible
        // checkbox and updates the box, the item flag and checkedDolls in one step.
        dollAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position < adapter.data.size) {
                val doll =
                    adapter.data[position] as MyDollBean.Doll
                val cb: CheckBox = view.findViewById(R.id.hkyuncheck_dollzzz)
                if (cb.isChecked) {
                    cb.isChecked = false
                    doll.checked = false
                    checkedDolls.remove(doll)
                } else {
                    cb.isChecked = true
                    doll.checked = true
                    checkedDolls.add(doll)
                }
            }
        }
        // hasNext comes from the last response. For example, page 1 with hasNext true moves
        // pageNum to 2 and fetches it; if that fails, pageNum returns to 1, and the next retry
        // asks for page 2 again.
        dollAdapter!!.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener {
            if (hasNext) {
                pageNum++
                loadDolls()
            } else {
                dollAdapter!!.loadMoreModule.loadMoreEnd()
            }
        })
        // With this false, load-more is not triggered when the first page does not fill the
        // screen.
        dollAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        loadDolls()
    }

    private fun onHomeClick(view: View) {
        finish()
    }

    private fun onCheckAllChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Marks every item currently in the adapter and redraws the list. The selection list is
        // then rebuilt from allDolls, or left empty when unchecking.
        val data = dollAdapter?.data
        if (data != null) {
            for (i in 0 until data.size) {
                val doll = data[i]
                doll.checked = isChecked
            }
            dollAdapter!!.notifyDataSetChanged()
        }
        checkedDolls.clear()
        if (isChecked) {
            checkedDolls.addAll(allDolls)
        }
    }

    //加载抓到的娃娃列表
    private fun loadDolls() {
        // The page size is fixed at 10, and the API is requested without cache, so a reload
        // returns fresh data.
        RetrofitService.INSTANCE.createAPINoCache().getMyDoll(pageNum, 10)
            .enqueue(object : MyCallback<MyDollBean, HttpResult<MyDollBean>>() {
                override fun onSuccess(myDoll: MyDollBean?) {
                    balance = myDoll!!.balance
                    expressFee = myDoll.expressFee
                    val voList: ArrayList<MyDollBean.Doll>? = myDoll.voList
                    freeCount = myDoll.freeCount
                    hasNext = myDoll.hasNext
                    // A null or empty page is treated as the end of the data rather than as an
                    // error.
                    if (voList != null && voList.size > 0) {
                        handleDolls(voList)
                    } else {
                        updateEmptyState()
                    }
                }

                override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                    val msg = errorCtx?.errorMsg
                    // A toast appears only when the error carries a message, but the load-more
                    // rollback runs either way.
                    if (msg != null) {
                        ToastUtils.showToast(msg)
                    }
                    showLoadMoreFailure()
                }

                override fun onAutoLogin() {}
            })
    }

    private fun handleDolls(dolls: ArrayList<MyDollBean.Doll>) {
        // A page-1 response drops both earlier rows and earlier selections, so a reload starts
        // with nothing checked.
        if (pageNum == 1) {
            allDolls.clear()
            checkedDolls.clear()
        }
        allDolls.addAll(dolls)
        if (pageNum == 1) {
            // The bottom bar and its divider are shown only once page 1 has data; later pages
            // append and close the load-more footer.
            findViewById<LinearLayout>(R.id.bottom_bar).visibility = View.VISIBLE
            findViewById<View>(R.id.line).visibility = View.VISIBLE
            dollAdapter!!.setNewData(dolls)
        } else {
            dollAdapter!!.addData(dolls)
            dollAdapter!!.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * An empty page 1 hides the action bar and clears the data so the adapter's empty view
     * appears. An empty later page just ends load-more.
     */
    private fun updateEmptyState() {
        if (pageNum == 1) {
            findViewById<LinearLayout>(R.id.bottom_bar).visibility = View.GONE
            findViewById<View>(R.id.line).visibility = View.GONE
            dollAdapter!!.setNewData(null)
        } else {
            dollAdapter!!.loadMoreModule.loadMoreEnd()
        }
    }

    //设置标题
    private fun setupTitle() {
        findViewById<TextView>(R.id.hkyuntv_mine_titlezzz).text = resources.getString(R.string.hkyunmine_dollzzz)
        // The title bar's right-hand text is cleared on this screen.
        findViewById<TextView>(R.id.hkyunmine_tv_loginoutzzz).text = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN delivers the event on the UI thread. Resetting pageNum to 1 makes handleDolls replace
     * the list and clear the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evnt: AddressDeletedEvent) {
        pageNum = 1
        loadDolls()
    }
}
