/*
 * Shows a paged two-column grid of doll machine rooms that match a keyword, and opens a play or
 * exchange screen when a room is tapped. afterDataLoaded reads the keyword from the launch bundle
 * under "parm", sets the title, builds the list and requests the first page. The adapter's
 * load-more listener requests the later pages. fetchRooms, showDolls, showEmptyOrEnd and
 * handleLoadFailedInstance share currentPage and totalPages: currentPage is raised before a
 * request and lowered again if a later page fails. A separately fetched video address is stored
 * and passed to every room screen that is opened.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.AddressDeletedEvent
import app.base.BaseActivity
import app.util.DensityUtil
import app.util.DividerItemDecoration
import app.util.AppConfig
import app.util.ImageLoader
import app.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrenix.gongzhuzhuawawa.R
import com.dalrenix.gongzhuzhuawawa.bean.DollBean
import com.dalrenix.gongzhuzhuawawa.bean.DollRoomBean
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.VideoIPBean
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.CatchDollKotlinCustomActivity
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.CatchDollKotlinCustomExchangeActivity
import com.makeramen.roundedimageview.RoundedImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchActivity : BaseActivity() {
    /**
     * Holds the items of every page received since the last first page; page 1 clears it and later
     * pages append to it.
     */
    private val dolls = ArrayList<DollBean>()
    private val allDolls = ArrayList<DollBean>()
    private var adapter: DollAdapter? = null
    /**
     * Stays empty until the video address request in initRecyclerView succeeds, so a room opened
     * before then gets an empty VideoIP extra.
     */
    private var videoIp = ""
    /**
     * The 1-based page of the latest request: onLoadMore raises it before fetchRooms, and
     * handleLoadFailedInstance lowers it again when a later page fails.
     */
    private var currentPage = 1
    /**
     * The page count from the last successful response, 0 until then, so load-more reports the end
     * if it triggers before any response arrives.
     */
    var totalPages = 0
    private var searchKeyword = ""

    /**
     * Requests page currentPage of rooms that match searchKeyword, 10 per page. A non-empty result
     * goes to showDolls, an empty one to showEmptyOrEnd, and a failure to handleLoadFailedInstance
     * plus a toast when a message is present. Each result is applied against the value currentPage
     * has when the response arrives.
     */
    private fun fetchRooms() {
        RetrofitService.INSTANCE.createAPINoCache().getSearchRoomList(
            1,
            searchKeyword,
            currentPage,
            10
        )
            .enqueue(object : MyCallback<DollRoomBean, HttpResult<DollRoomBean>>() {
                override fun onFailed(errorCtx: HttpResult.ErrorCtx) {
                    handleLoadFailedInstance()
                    if (errorCtx.errorMsg != null) {
                        ToastUtils.showToast(errorCtx.errorMsg)
                    }
                }

                override fun onAutoLogin() {}
                override fun onSuccess(resultData: DollRoomBean) {
                    // totalPages is updated on every success, including empty pages.
                    totalPages = resultData.totalPages
                    val voList: java.util.ArrayList<DollBean> = resultData.voList
                    if (voList.size > 0) {
                        showDolls(voList)
                    } else {
                        showEmptyOrEnd()
                    }
                }
            })
    }

    /**
     * 加载失败后的逻辑
     */
    private fun handleLoadFailedInstance() {
        // A failed first page leaves the list unchanged. Only a failed later page steps
        // currentPage back and marks load-more as failed, so its footer's retry asks for the same
        // page again.
        if (currentPage != 1) {
            currentPage--
            adapter!!.loadMoreModule.loadMoreFail()
        }
    }

    private fun bindBackButton() {
        val backZzz = findViewById<ImageView>(R.id.hkyuniv_mine_backzzz)
        backZzz.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackClicked(v)
            }
        })
    }

    /**
     * Page 1 replaces the adapter's data with the list, while later pages append and close the
     * load-more footer so onLoadMore can trigger again; for example, two pages of 10 leave 20
     * cells.
     */
    private fun showDolls(list: ArrayList<DollBean>) {
        if (currentPage == 1) {
            dolls.clear()
            allDolls.clear()
        }
        dolls.addAll(list)
        if (currentPage == 1) {
            adapter!!.setNewData(list)
        } else {
            adapter!!.addData(list)
            adapter!!.loadMoreModule.loadMoreComplete()
        }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onDollItemClick(adapter: BaseQuickAdapter<*, *>, v: View?, position: Int) {
        // Reads the item from the adapter's own data, so the position indexes what the grid
        // actually shows.
        val bean = adapter.data[position] as DollBean
        // 名称中含有兑换标记时进入兑换页面
        var intent: Intent? = null
        // The match is on the full-width bracket form "（兑换", so a name with an ASCII bracket opens
        // the normal play screen.
        if (bean.name.contains("（兑换")) {
            intent = Intent(
                this@SearchActivity,
                CatchDollKotlinCustomExchangeActivity::class.java
            )
        } else {
            intent = Intent(
                this@SearchActivity,
                CatchDollKotlinCustomActivity::class.java
            )
        }
        // 传递机器ID、图片路径和VideoIP
        intent.putExtra("machineId", bean.machineId)
        intent.putExtra("imagePath", bean.imagePath)
        intent.putExtra("VideoIP", videoIp)
        startActivity(intent)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.check_doll_list).setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        // This two-column grid replaces the linear manager set just above, and only the grid is
        // used for display.
        val gridLayoutManager =
            GridLayoutManager(
                this.baseContext, 2,
                LinearLayoutManager.VERTICAL,
                false
            )
        findViewById<RecyclerView>(R.id.check_doll_list).layoutManager = gridLayoutManager //布局管理器。
        adapter = DollAdapter()
        findViewById<RecyclerView>(R.id.check_doll_list).addItemDecoration(
            DividerItemDecoration(
                hostActivity,
                RecyclerView.VERTICAL,
                R.drawable.hkyunrecycler_line_shazzz,
                0
            )
        )
        findViewById<RecyclerView>(R.id.check_doll_list).adapter = adapter
        findViewById<RecyclerView>(R.id.check_doll_list).adapter = adapter
        // 请求VideoIP
        RetrofitService.INSTANCE.createAPI().getVideoIP()
            .enqueue(object : MyCallback<VideoIPBean, HttpResult<VideoIPBean>>() {
                override fun onSuccess(resultData: VideoIPBean) {
                    // 获取VideoIP
                    videoIp = resultData.value
                }

                override fun onAutoLogin() {}
                // A failure is ignored and videoIp stays empty.
                override fun onFailed(errorCtx: HttpResult.ErrorCtx) {
                }
            })

        // Requests the next page while currentPage is below totalPages; with totalPages 3 it loads
        // pages 2 and 3, then the next trigger marks the end.
        adapter!!.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (currentPage < totalPages) {
                    currentPage++
                    fetchRooms()
                } else {
                    adapter!!.loadMoreModule.loadMoreEnd()
                }
            }
        })
        // With this false, load-more does not trigger when the first page does not fill the
        // screen.
        adapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                onDollItemClick(
                    adapter,
                    view,
                    position
                )
            }
        })
        // The first request comes after the adapter and listeners exist, because showDolls and the
        // failure path dereference adapter with !!.
        fetchRooms()
    }

    private fun initTitle() {
        val title = findViewById<TextView>(R.id.hkyuntv_mine_titlezzz)
        title.text = "搜索结果"
        val hkymine_tv_loginout = findViewById<TextView>(R.id.hkyunmine_tv_loginoutzzz)
        hkymine_tv_loginout.text = ""
    }

    /**
     * An empty first page clears the grid; an empty later page marks load-more as ended.
     */
    private fun showEmptyOrEnd() {
        if (currentPage == 1) {
            adapter!!.setNewData(null)
        } else {
            adapter!!.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Unregisters only when registered, matching the guarded register in afterDataLoaded.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evnt: AddressDeletedEvent) {
    }

    override fun configureLayout() {
        layoutResId = R.layout.activity_hkyuntaokezzz
    }

    /**
     * Concatenating with "" turns a missing "parm" value into the text null rather than an empty
     * keyword. The steps then run in order: title, list (which starts the first fetch), back
     * button.
     */
    override fun afterDataLoaded() {
        super.afterDataLoaded()
        if (dataBundle != null) {
            val bundle = dataBundle
            searchKeyword = "" + bundle!!.getString("parm")
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initTitle()
        initRecyclerView()
        bindBackButton()
    }

    /**
     * Binds each DollBean to a grid cell. The first cell measured sets one square image size that
     * all cells share through imageWidth and imageHeight, and imageSized switches later cells from
     * measuring to reusing that size. LoadMoreModule supplies the load-more footer.
     */
    private class DollAdapter :
        BaseQuickAdapter<DollBean, BaseViewHolder>(R.layout.hkyunhp_grid_itemzzz), LoadMoreModule {
        var imageWidth = 0
        private var imageHeight = 0
        private var imageSized = false
        /**
         * 加载娃娃图片
         */
        private fun loadDollImage(imagePath: String?, imageView: RoundedImageView) {
            // The image URL is AppConfig.codeSetOne prefixed to the item's relative path; a null
            // or empty path loads nothing.
            if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                // 构建完整的 URL 并加载图片
                val fullImagePath = AppConfig.codeSetOne + imagePath
                ImageLoader.getInstance().display(context, fullImagePath, imageView)
            }
        }

        protected override fun convert(helper: BaseViewHolder, item: DollBean) {
            val back = helper!!.getView<LinearLayout>(R.id.root)
            val layoutParams = back.layoutParams
            val position = helper.getLayoutPosition()
            Log.i("test", " layoutPosition: $position")
            // 按左右列设置不同的内边距
            if ((position + 1) % 2 == 1) {
                back.setPadding(
                    10,
                    15,
                    DensityUtil.dip2px(context, 4.0f), DensityUtil.dip2px(context, 4.0f)
                )
            } else {
                back.setPadding(
                    DensityUtil.dip2px(context, 4.0f),
                    15,
                    10,
                    DensityUtil.dip2px(context, 4.0f)
                )
            }
            val imgBg = helper.getView<RoundedImageView>(R.id.img_bg)
            imgBg.setPadding(30, 30, 0, 0)
            imgBg.cornerRadius = 20f
            // 尚未测量图片尺寸时，在布局完成后测量
            if (!imageSized) {
                // Until some listener has run, each cell bound registers its own listener, so
                // several cells may measure before imageSized turns true.
                imgBg.viewTreeObserver
                    .addOnGlobalLayoutListener(ImageSizeListener(imgBg, this, item))
            } else {
                // 统一使用 setLayoutParams 确保更新生效
                if (imageWidth > 0 || imageHeight > 0) {
                    // The shared size is applied only when it is positive, so a width measured as
                    // 0 leaves the cell's layout params as they were.
                    imgBg.layoutParams = FrameLayout.LayoutParams(
                        imageWidth, imageHeight
                    )
                }
                // 保存图片路径以供后续使用
                val currentImagePath = item!!.imagePath
                // 延迟调用，确保在布局调整完成后执行
                imgBg.postDelayed(
                    Runnable { loadDollImage(currentImagePath, imgBg) },
                    50
                )
            }
            val tvName = helper.getView<TextView>(R.id.room_name)
            tvName.text = item!!.name
            helper.getView<TextView>(R.id.dia_count).text = item.coin.toInt()
                .toString() + "币"
        }

        /**
         * On the first layout pass it squares the image by setting the height to the measured
         * width. It stores that width as the adapter's shared width and height, marks the adapter
         * sized, and loads the item's image 50 ms later. For example, a cell 300px wide gives
         * 300x300 to every later cell.
         */
        private class ImageSizeListener(
            private val view: RoundedImageView, private val adapter: DollAdapter,
            private val item: DollBean?
        ) :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing itself first makes it run only once, even though the height change
                // below causes another layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val lp = view.layoutParams
                lp.height = view.measuredWidth
                adapter.imageWidth = view.measuredWidth
                adapter.imageHeight = view.measuredWidth
                // 使用 setLayoutParams 确保主动调整生效
                view.layoutParams = lp
                adapter.imageSized = true
                // 保存图片路径以供后续使用
                val currentImagePath = item!!.imagePath
                // 延迟调用，确保在布局调整完成后执行
                view.postDelayed(Runnable { loadImage(currentImagePath) }, 50)
            }

            /**
             * 加载图片
             */
            private fun loadImage(imagePath: String?) {
                // Uses the same URL rule as loadDollImage, but takes the context from the adapter
                // it holds.
                if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                    val fullImagePath = AppConfig.codeSetOne + imagePath
                    ImageLoader.getInstance().display(adapter.context, fullImagePath, view)
                }
            }
        }
    }
}
