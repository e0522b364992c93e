package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 * 游戏记录
 * */
data class PlayingNoteBean(
    var value: String
)
