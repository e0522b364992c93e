package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.bean

/**
 * A WeChat Pay order, the fields of a PayReq.
 */
data class WXpayBean(
    var appid: String,
    var partnerid: String,
    var prepayid: String,
    var noncestr: String,
    var timestamp: String,
    var sign: String
)
