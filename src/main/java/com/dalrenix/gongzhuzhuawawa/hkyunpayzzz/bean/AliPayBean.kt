package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.bean

/**
 * An Alipay order: the order string handed to PayTask.payV2.
 */
data class AliPayBean(
    var voucher: String
)
