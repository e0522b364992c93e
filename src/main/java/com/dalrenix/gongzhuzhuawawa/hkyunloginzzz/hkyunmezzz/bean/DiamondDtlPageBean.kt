/*
 * Pairs a total page count with one page of diamond entries.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

data class DiamondDtlPageBean(
    var totalPages: Int,
    var voList: ArrayList<DiamondDtlBean>
) {
    /**
     * Each entry keeps its time as a string and its diamonds and orderType as Ints.
     */
    data class DiamondDtlBean(
        var crtTime: String,
        var diamonds: Int,
        var orderName: String,
        var orderType: Int
    )
}
