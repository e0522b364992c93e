/*
 * Data holder for a mutable list of SignDtl records, each with diamonds amount, purpose, id, day
 * and integer status.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

import java.util.ArrayList

data class SignDtlBean(var voList: ArrayList<SignDtl>) {
    data class SignDtl(
        var diamonds: Float,
        var purpose: String,
        var id: Int,
        var day: String,
        var status: Int
    )
}
