package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 * 上分记录
 * */
data class OfferRecordBean(
    var name: String,
    var time: Long,
    var diamondCount: Int
)
