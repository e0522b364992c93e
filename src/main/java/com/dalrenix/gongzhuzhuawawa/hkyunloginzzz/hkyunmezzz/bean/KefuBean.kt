package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 * 获取客服信息
 * */
data class KefuBean(
    var value: String
)
