package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 * The invitation rules and the reward of binding a code.
 */
data class InvitationMsgBean(
    var invitationParam: InvitationParamBean
) {
    data class InvitationParamBean(
        var reward: String,
        var maxThreshold: String,
        var qrCodeLink: String,
        var invitationRuleRecharge: String,
        var invitationRuleRegister: String
    )
}
