package pay

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * Event posted by the WeChat pay entry screen with WeChat's answer (errCode 0 paid, -1 error, -2
 * cancelled).
 */
class WxPayResult(val resp: BaseResp)
