package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 * My invitation code, the code I bound (0 = none) and how many I invited.
 */
data class MyInvitationInfoBean(
    var invitationCode: Int,
    var bindCode: Int,
    var invitationCount: Int,
    var sumInvite: Int
)
