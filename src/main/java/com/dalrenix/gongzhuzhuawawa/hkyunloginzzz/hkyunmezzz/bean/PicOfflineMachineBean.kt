package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 * 获取离线图片
 * */
data class PicOfflineMachineBean(
    var value: String
)
