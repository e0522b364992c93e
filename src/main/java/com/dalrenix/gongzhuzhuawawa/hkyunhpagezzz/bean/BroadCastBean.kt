package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean

/**
 *  description :  公告实体类
 */
data class BroadCastBean(var text: String)
