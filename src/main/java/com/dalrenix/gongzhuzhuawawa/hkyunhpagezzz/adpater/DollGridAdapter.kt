/*
 * Binds each DollBean into a grid cell by setting the status label and colour, column-dependent
 * padding, the room name, the coin count and the cell image. Image sizing uses shared state: while
 * layoutReady is still false, each bound cell registers an ImageLoadLayoutListener. That listener
 * measures the image, writes a square size back through setWidth, setHeight and setLayoutReady,
 * and loads that cell's image. Later cells reuse the stored size and load their own image after a
 * 50 ms post. All loading goes through loadImage, which gives up when the hosting Activity is
 * finishing or destroyed.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.adpater

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtil
import app.util.AppConfig
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrenix.gongzhuzhuawawa.R
import com.dalrenix.gongzhuzhuawawa.ResetApplication
import com.dalrenix.gongzhuzhuawawa.bean.DollBean
import com.makeramen.roundedimageview.RoundedImageView

/**
 *  description :  首页 娃娃机列表适配器
 */

class DollGridAdapter : BaseQuickAdapter<DollBean, BaseViewHolder>(R.layout.hkyunhp_grid_itemzzz), LoadMoreModule {

    /**
     * Pixel size measured by ImageLoadLayoutListener; it stays 0 until that listener runs.
     */
    private var width = 0
    private var height = 0


    /**
     * Nullable: a null value fails the `== false` test in convert, so it behaves like true and
     * takes the reuse branch.
     */
    private var layoutReady: Boolean? = false


    override fun convert(helper: BaseViewHolder, item: DollBean) {
        val root = helper!!.getView<LinearLayout>(R.id.root)
        val roomStatus = helper.getView<TextView>(R.id.zhuangtai)

        // Any status other than exactly "IN_USE", including null, shows the idle text in the green
        // colour.
        val statusColor = if (item?.status == "IN_USE") {
            roomStatus?.text = "使用中"
            Color.RED

        } else {
            roomStatus?.text = "空闲中"
            context.resources.getColor(R.color.hkyungreen3zzz)
        }
        roomStatus?.setTextColor(statusColor)
        val layoutPosition = helper.layoutPosition
        Log.i("test", " layoutPosition: $layoutPosition")
        // Odd and even columns get mirrored padding
        if ((layoutPosition + 1) % 2 == 1) {
            // Position 0 gives (0+1)%2 == 1, so positions 0, 2, 4 take this branch: 10 px left and
            // 8 dp right. Odd positions mirror it. The 10 and 15 are raw pixels, while 8 is
            // converted from dp.
            root?.setPadding(10, 15, DensityUtil.dp2px(context, 8f), DensityUtil.dp2px(context, 8f))
        } else {
            root?.setPadding(DensityUtil.dp2px(context, 8f), 15, 10, DensityUtil.dp2px(context, 8f))
        }
        val img = helper.getView<RoundedImageView>(R.id.img_bg)
        img.setPadding(30, 30, 0, 0)
        img.cornerRadius = 20f
        // The first item measures the image once; later items reuse that size
        if (layoutReady == false) {
            val viewTreeObserver = img.viewTreeObserver
            // The listener keeps this item so that the measured cell still loads its own image.
            // Several cells bound before the first layout pass each register one.
            viewTreeObserver.addOnGlobalLayoutListener(ImageLoadLayoutListener(img, this, item))
        } else {
            // The listener stores measuredWidth in both fields, so this makes the image square,
            // for example 300 × 300 px.
            if (width > 0 || height > 0) {
                val layoutParams = FrameLayout.LayoutParams(width, height)
                img.layoutParams = layoutParams
            }
            val imageUrl = item!!.imagePath
            // The load is posted to the view; loadImage checks the Activity again when it runs 50
            // ms later.
            img.postDelayed({
                loadImage(imageUrl, this, img)
            }, 50)
        }
        val roomName = helper.getView<TextView>(R.id.room_name)

        var isInclu = "iosfrontapi/member/iostabdotapi?dotid=388990".contains("388995")
        if(isInclu){
            var vivoOpenYinliu=ResetApplication.getPreferenceString("vivo_open_yinliu", "0")
            if (vivoOpenYinliu == "0"){
                //隐
                if (item!!.name.contains("本免费")) {
                    val startIndex =  item.name.indexOf("本免费", 0, false)

                    val textname  = item.name.substring(startIndex)
                    item.name = textname
                }
            }
        }

        roomName?.text = item!!.name
        val diaCount = helper.getView<TextView>(R.id.dia_count)


        var coin: Int
        coin =  item.coin.toInt()
        if( item.name.contains("（兑换")){
             // The count is followed by 币; for example, a coin value of 30 shows "30币".
             diaCount.text =StringBuilder().append(coin).append("币").toString()
        }else{
            diaCount.text =StringBuilder().append(coin).append("币").toString()
        }

    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }


    /**
     * Called by ImageLoadLayoutListener; once true, convert stops registering listeners.
     */
    fun setLayoutReady(layoutReady: Boolean?) {
        this.layoutReady = layoutReady
    }


    companion object {

        /**
         * A null or empty URL loads nothing. Paths not starting with "http" get the server base
         * prefixed. context must be an Activity, or the cast throws.
         */
        private fun loadImage(imageUrl: String?, adapter: DollGridAdapter, view: RoundedImageView) {
            if(TextUtils.isEmpty(imageUrl)){
                return
            }
            var mImageUrl = imageUrl
            if (!mImageUrl!!.startsWith("http")) {
                mImageUrl = AppConfig.codeSetOne + mImageUrl
            }
            val context = adapter.getAdapterContext()?:return
            if(adapter.isActivityGone(context as Activity)){
                return
            }
            ImageLoader.getInstance().loadImage(context, mImageUrl, view)
        }

    }

    /**
     * True for a null Activity, or one that is finishing or already destroyed.
     */
    fun isActivityGone(context: Activity?): Boolean {
        return context == null || context.isFinishing || context.isDestroyed
    }

    /**
     * Gives the companion loaders and the listener access to the adapter's context.
     */
    fun getAdapterContext(): Context? {
        return context
    }

}
