package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
    图片显示规范
 * */
data class PicExchangeRoleBean(
    var value: String
)
