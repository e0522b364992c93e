/*
 * One-shot global layout listener for a grid image. On its first layout pass it removes itself,
 * sets the image height to its measured width, stores that width as the adapter's width and
 * height, and marks the adapter ready. It then loads the bean's image after 50 ms through a loader
 * with the same checks as the adapter's.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.adpater

import android.app.Activity
import android.text.TextUtils
import android.view.ViewTreeObserver
import app.util.AppConfig
import app.util.ImageLoader
import com.dalrenix.gongzhuzhuawawa.bean.DollBean
import com.makeramen.roundedimageview.RoundedImageView

class ImageLoadLayoutListener(private val view: RoundedImageView, private val adapter: DollGridAdapter, private val bean: DollBean?):
        ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing first matters: the layoutParams change below triggers another layout, which
        // would otherwise re-run this.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val layoutParams = view.layoutParams
        layoutParams.height = view.measuredWidth
        adapter.setWidth(view.measuredWidth)
        adapter.setHeight(view.measuredWidth)
        view.layoutParams = layoutParams
        adapter.setLayoutReady(true)
        // A null bean throws here, after the adapter has already been marked ready.
        val imageUrl = bean!!.imagePath
        view.postDelayed({
            loadImage(imageUrl, adapter, view)
        }, 50)
    }

    companion object {

        /**
         * An empty URL is skipped, a path not starting with "http" gets AppConfig.codeSetOne
         * prefixed, and the context must be an Activity.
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
}
