/*
 * Pairs a total page count with one page of message entries.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

data class ChatDtlPageBean(
    var totalPages: Int,
    var voList: ArrayList<ChatDtlBean>
) {
    /**
     * Unlike CatchRecordBean, both time fields here are strings.
     */
    data class ChatDtlBean(
        var id: Int,
        var crtTime: String,
        var mdfTime: String,
        var sendmemberid: Int,
        var recvmemberid: Int,
        var msg: String
    )
}
