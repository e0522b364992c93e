package com.dalrenix.gongzhuzhuawawa.login.bean

/**
 * A page of the user's delivery addresses.
 */
data class AddressInfoPage(
    var voList: ArrayList<AddressInfo>
) {
    /** isDefault is "YES" or "NO". */
    open class AddressInfo(
        var consigneeName: String,
        var isDefault: String,
        var fullAddress: String,
        var id: Int,
        var contactNO: String
    )
}
