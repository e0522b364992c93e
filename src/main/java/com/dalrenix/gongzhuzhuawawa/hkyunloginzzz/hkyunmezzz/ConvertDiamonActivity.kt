/*
 * Lists the dolls passed in the launch bundle, adds up their diamond values and sends them all in
 * one conversion request. afterDataLoaded reads the bundle first, because every later step uses
 * dollList and balance. It then wires up the title and buttons, builds a list of at most three
 * rows and fills in the totals. The toggle button swaps the adapter's data between that short list
 * and the full list. onConvertClick sends the ids together with the total read back from the
 * total_diam view. The button's clickable flag blocks repeat requests until a failure turns it
 * back on.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.AddressDeletedEvent
import app.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt
import app.util.AppConfig
import app.util.DividerItemDecoration
import app.util.ImageLoader
import app.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrenix.gongzhuzhuawawa.R
import com.dalrenix.gongzhuzhuawawa.bean.MyDollBean
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback

class ConvertDiamonActivity : BaseActivity() {

    /**
     * Stays true while the short list is showing, so the first toggle click shows every doll.
     */
    private var expanded = true
    private lateinit var dollList: ArrayList<MyDollBean.Doll>
    private var balance: Float = 0f
    /**
     * Holds the first three dolls, or is the very same object as dollList when there are three or
     * fewer.
     */
    private lateinit var previewList: ArrayList<MyDollBean.Doll>
    private lateinit var adapter: ConvertAdapter

    override fun configureLayout() {
        layoutResId = R.layout.activity_hkyunconvert_diamonzzz
    }

    override fun afterDataLoaded() {
        super.afterDataLoaded()
        dataBundle?.also {
            // The bundle must carry a serializable ArrayList of dolls under "list" and a float
            // under "balance".
            dollList = it.getSerializable("list") as ArrayList<MyDollBean.Doll>
            balance = it.getFloat("balance")
        }

        // These calls must come after the bundle is read, since setupList indexes dollList.
        setupTitle()
        bindClickListeners()
        setupList()

        findViewById<TextView>(R.id.total_count).text = "共${dollList.size}件商品"
        // The total adds up every doll's diamonds, so dolls worth 5, 10 and 20 give 35.
        var count = 0
        // With an empty list the range 0..-1 is empty, so count stays 0.
        for(i in 0..dollList.size - 1) {
            count += dollList[i].diamonds
        }
        findViewById<TextView>(R.id.total_diam).text = count.toString()
        findViewById<TextView>(R.id.current_diamond).text = "${balance.roundToInt()}"
        // The after-conversion figure is the rounded balance plus the total, so a balance of 12.6
        // and a total of 35 show 48.
        findViewById<TextView>(R.id.duihuan_after).text = "${balance.roundToInt() + count}"
    }

    private fun setupTitle() {
        findViewById<TextView>(R.id.txt_title).text = resources.getString(R.string.hkyunconvert_zhuanshizzz)
        findViewById<TextView>(R.id.img_back).setOnClickListener { onBackClick() }
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.down_btn).setOnClickListener { onOncombineDownClick(it) }
        findViewById<TextView>(R.id.duihuan_btn).setOnClickListener { onConvertClick(it) }
    }

    private fun onBackClick() {
        finish()
    }

    private fun setupList() {
        // 设置recyclerview
        findViewById<RecyclerView>(R.id.convert_list).layoutManager = LinearLayoutManager(this)
        // 只显示三个布娃娃
        previewList = ArrayList()
        // Four dolls show three rows plus the toggle, while exactly three show every row with no
        // toggle.
        if (dollList.size > 3) {
            findViewById<TextView>(R.id.down_btn).visibility = View.VISIBLE
            for(i in 0..2) {
                previewList.add(dollList[i])
            }
        } else {
            findViewById<TextView>(R.id.down_btn).visibility = View.GONE
            previewList = dollList
        }
        Log.i("test", " size= ${previewList.size}")
        adapter = ConvertAdapter(previewList)
        findViewById<RecyclerView>(R.id.convert_list).addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL, R.drawable.hkyunrecycler_line_shazzz, 0))
        findViewById<RecyclerView>(R.id.convert_list).adapter = adapter
    }

    private fun onOncombineDownClick(view: View) {
        if (expanded) {
            expanded = false
            // setCompoundDrawables draws with the bounds it is given, so bounds are set from the
            // drawable's minimum size first.
            val drawable = resources.getDrawable(R.mipmap.hkyuncas)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.down_btn).setCompoundDrawables(null, null, drawable, null)
            // setNewData replaces the rows with the full list, and the else branch restores the
            // first three.
            adapter.setNewData(dollList)
            findViewById<TextView>(R.id.down_btn).text = resources.getString(R.string.hkyunclick_closezzz)
        } else {
            expanded = true
            val drawable = resources.getDrawable(R.mipmap.hkyunqwet)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.down_btn).setCompoundDrawables(null, null, drawable, null)
            adapter.setNewData(previewList)
            findViewById<TextView>(R.id.down_btn).text = resources.getString(R.string.hkyunopen_morezzz)
        }
    }

    private fun onConvertClick(view: View) {
        // Ignores taps while a request is still in flight.
        if (!findViewById<TextView>(R.id.duihuan_btn).isClickable) {
            return
        }
        findViewById<TextView>(R.id.duihuan_btn).isClickable = false
        var ids = ""
        for(i in 0..dollList.size - 1) {
            // Each id is put in front with a comma after it, except the first, which ends the
            // list, so ids 1, 2, 3 give "3,2,1".
            if (i <= 0) {
                ids = dollList[i].id.toString() + ids
            } else {
                ids = dollList[i].id.toString() + "," + ids
            }
        }
        // The sum is the text afterDataLoaded wrote, so changing that view's format changes what
        // is sent.
        val sum = findViewById<TextView>(R.id.total_diam).text.toString()
        RetrofitService.INSTANCE.createAPINoCache().convertDiamon(ids, sum)
                .enqueue(object :MyCallback<Any, HttpResult<Any>>() {
                    override fun onSuccess(data: Any?) {
                        ToastUtils.showToast("兑换成功")
                        // The toast stays visible for 3000 ms, then the screen closes and the
                        // event is posted.
                        findViewById<TextView>(R.id.duihuan_btn).postDelayed({
                            finish()
                            EventBus.getDefault().post(AddressDeletedEvent())
                        }, 3000)
                    }

                    override fun onAutoLogin() {
                    }

                    override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                        ctx?.errorMsg?.also { ToastUtils.showToast(it) }
                        // Makes the button clickable again so the user can retry after a failure.
                        findViewById<TextView>(R.id.duihuan_btn).isClickable = true
                    }
                })
    }

    /**
     * Binds each doll to a row showing its name, picture, id and diamond count.
     */
    private class ConvertAdapter : BaseQuickAdapter<MyDollBean.Doll, BaseViewHolder> {
        constructor(datas: MutableList<MyDollBean.Doll>?): super(R.layout.hkyunconvert_diamond_itemzzz, datas)

        override fun convert(holder: BaseViewHolder, item: MyDollBean.Doll) {
            val position = holder?.layoutPosition
            val imageBg = holder?.getView<View>(R.id.bg_color)
            // Both branches are needed because recycled holders keep the visibility they had in
            // earlier rows, and only row 0 shows bg_color.
            if (position == 0) {
                imageBg!!.visibility = View.VISIBLE
            } else {
                imageBg!!.visibility = View.GONE
            }
            holder!!.setText(R.id.name, item!!.machineName)
            val imageView = holder.getView<ImageView>(R.id.image)
            val machineImage = item.machineImage
            if (machineImage != null && !TextUtils.isEmpty(machineImage)) {
                var url: String
                // A value not starting with "http" (which also covers "https") gets
                // AppConfig.codeSetOne put in front, so "a.png" becomes codeSetOne + "a.png".
                if (!machineImage.startsWith("http")) {
                    url = AppConfig.codeSetOne + machineImage
                } else {
                    url = machineImage
                }
                ImageLoader.getInstance().load(context, url, imageView)
            } else {
                // A recycled row would keep the picture of the doll it showed before.
                Glide.with(context).clear(imageView)
            }
            holder.setText(R.id.dollid, "id:" + item.id)
            holder.setText(R.id.hkyundiamond_countzzz, item.diamonds.toString())
        }
    }

}
