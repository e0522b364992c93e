package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 *交换人
 * */
data class FriendsBean(
    var image: String
)
