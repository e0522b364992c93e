package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 * 充值记录
 * */
data class DiamondsPageBean(
    var totalPages: Int,
    var voList: ArrayList<Diamond>

) {
    /**
     * One recharge record; payMoney is also kept as a String.
     */
    data class Diamond(
        var code: String,//充值套餐 可直接用于展示 字符串
        var diamonds: String,//钻石数量 可直接用于展示 字符串
        var payMoney: String
    )
}
