/*
 * Home-list row whose itemType comes straight from type. HEAD_ITEM (1) and DOLL_LIST (2) are the
 * values this class defines for it.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalrenix.gongzhuzhuawawa.bean.DollBean
import java.util.ArrayList

/**
 * 首页 recylerview item 实体类
 */
data class HPMultiItem(
    var type: Int,
    var bannerBean: ArrayList<BannerPage.BannerBean>,
    var dollBean: ArrayList<DollBean>,
    var broadCastBean: BroadCastBean
) : MultiItemEntity {
    override val itemType: Int get() {
        return type
    }

    companion object {

        val HEAD_ITEM = 1

        val DOLL_LIST = 2

    }
}
