package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean

/**
 * Recent catches of a machine: who caught and when (epoch ms).
 */
data class SuccessRecord(
    var voList: List<VoListBean>
) {
    data class VoListBean(
        var headImage: String,
        var userName: String,
        var crtTime: Long
    )
}
