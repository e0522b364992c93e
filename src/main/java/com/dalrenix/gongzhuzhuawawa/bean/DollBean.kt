/*
 * Plain data holder for one doll entry; data-class equality compares all six fields.
 */
package com.dalrenix.gongzhuzhuawawa.bean

data class DollBean(
    var status: String,
    var imagePath: String,
    var machineId: Int,
    var name: String,
    var coin: Float,
    var id: Int
)
