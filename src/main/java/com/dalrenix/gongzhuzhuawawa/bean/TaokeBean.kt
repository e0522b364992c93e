/*
 * Plain data holder for one item; every field, including both prices, is a String.
 */
package com.dalrenix.gongzhuzhuawawa.bean

data class TaokeBean(
    var num_iid: String,
    var item_url: String,
    var pict_url: String,
    var reserve_price: String,
    var zk_final_price_wap: String,
    var status: String,
    var title: String
)
