/*
 * Banner payload: a list of entries, each with id, image URL, link type, link target and title.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean

import java.util.ArrayList

/**
 * description : banner  实体类
 */
data class BannerPage(
   var voList: ArrayList<BannerBean>) {

    data class BannerBean(
            var id: Int, var imageUrl: String, var linktype: Int, var linkUrl: String, var title: String
    )
}
