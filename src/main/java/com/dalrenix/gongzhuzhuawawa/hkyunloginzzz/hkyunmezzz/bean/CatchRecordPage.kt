/*
 * Pairs a total page count with one page of record entries.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

data class CatchRecordPage(
    var totalPages: Int,
    var voList: ArrayList<CatchRecordBean>
){
    /**
     * isCatch and isSend are held as strings rather than booleans, and crtTime is a Long.
     */
    data class CatchRecordBean(
        var id: Int,
        var crtTime: Long,
        var isCatch: String,
        var isSend: String,
        var machineImage: String,
        var machineName: String
    )
}
