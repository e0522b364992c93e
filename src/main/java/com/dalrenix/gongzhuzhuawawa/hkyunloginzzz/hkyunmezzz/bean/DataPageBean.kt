/*
 * Generic page wrapper whose star-projected list needs a cast on every read.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

data class DataPageBean(
    var totalPages: Int,
    var voList: ArrayList<*>
)
