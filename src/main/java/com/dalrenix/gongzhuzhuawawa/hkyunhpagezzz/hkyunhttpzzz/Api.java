package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz;

import com.meldatia.prizeclaw.resp.bean.ProvinceBean;
import com.dalrenix.gongzhuzhuawawa.bean.DollRoomBean;
import com.dalrenix.gongzhuzhuawawa.bean.MyDollBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.BannerPage;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonAddress;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PrizeCountBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.BroadCastDtl;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.CatchRecordPage;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.ChatDtlPageBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.CustomerBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.DiamondDtlPageBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.DiamondsPageBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.Empty;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.InvitationMsgBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.KefuBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.MyInvitationInfoBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.MyOrderBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.OrderResultBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.PicExchangeRoleBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.PicOfflineMachineBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.PlayingNoteBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.RulesBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.ToptagBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.VideoIPBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.WechatBean;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.bean.AliPayBean;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.bean.WXpayBean;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.bean.XcxPayBean;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean.MachineDetailBean;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean.SuccessRecord;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.bean.UserInfoBean;
import com.dalrenix.gongzhuzhuawawa.login.bean.AddressInfoPage;

import java.util.ArrayList;

import o0000O.oOO0o000_2;

import o000o00O.OOO0O00_2;
import o000o00O.OOOO00_2;
import o000o00O.OooO0_2;
import o000o00O.oOOO000O_2;
import o000o00O.oOo0o0oo_2;
import o000o00O.ooOo00o_2;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * One method per server call. Most return Call<HttpResult<T>>, where T is the payload type.
 * getUserInfo and machineDetail return oOO0o000_2 instead, so their callers consume results
 * differently. getUserInfo and getPersonalInfo send the same path but parse the reply as
 * UserInfoBean and PersonalBean respectively. Both beans must therefore stay compatible with that
 * one response.
 */
public interface Api {
    //广告位
    @oOo0o0oo_2("ioscmsapi/advertisements/iosbannerList1api")
    Call<HttpResult<BannerPage>> getBannerList() ;

    //派奖次数
    @oOo0o0oo_2("iosfrontapi/memberSign/diamondsNumber")
    Call<HttpResult<PrizeCountBean>> getPrizeCount();

    //顶部广告图的后缀
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/top_tag_zhuawawa")
    Call<HttpResult<ToptagBean>> getTopTag();

    //活动规则
    @oOo0o0oo_2("iosfrontapi/message/getPolicy")
    Call<HttpResult<RulesBean>> getRules();

    //娃娃跑马灯公告
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/playing_note")
    Call<HttpResult<PlayingNoteBean>> getPlayingNote();

    //视频ip地址
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/video_ip")
    Call<HttpResult<VideoIPBean>> getVideoIP();

    //微信配置
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/wechat")
    Call<HttpResult<WechatBean>> getWechat();

    //头部背景图后缀配置
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/banner_img_zhuawawa")
    Call<HttpResult<ToptagBean>> getBannerImg();

    //头部链接后缀配置
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/banner_link_zhuawawa")
    Call<HttpResult<ToptagBean>> getBannerLink();

    /**
     * This key is fetched under core/, while the neighbouring dictionary keys use ioscoreapi/.
     * Changing the other prefixes does not move this one.
     */
    @oOo0o0oo_2("core/common/dd/datadicts/oppo_open_pianyi_hky")
    Call<HttpResult<WechatBean>> getoppoopenpianyihky();

    /**
     * Dictionary key read with WechatBean.
     */
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/xiaomi_open_yinliu_yyy")
    Call<HttpResult<WechatBean>> getXiaomiOpenYinLiuyyy();

    /**
     * Dictionary key read with WechatBean, the same bean as the wechat config.
     */
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/xqq_open_duihuan_yyy")
    Call<HttpResult<WechatBean>> getXqqopenduihuanyyy();

    /**
     * Read with ToptagBean like the other banner suffix keys. The nearby *_open_* keys are read
     * with WechatBean.
     */
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/banner_img_zhuawawa_yyy_vivo")
    Call<HttpResult<ToptagBean>> getBannerImgbuyinliu();

    /**
     * Dictionary key read with WechatBean.
     */
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/vivo_open_yinliu_yyy")
    Call<HttpResult<WechatBean>> getVivoOpenYinliuyyy();


    //tabdot请求地址信息
    @oOo0o0oo_2("iosfrontapi/member/iostabdotapi?dotid=388990")
    Call<HttpResult<WechatBean>> tabdot();


    //客服配置
    @oOo0o0oo_2("iosfrontapi/message/customerServer")
    Call<HttpResult<CustomerBean>> getCustomerServer();

    //更新消息时间
    @oOo0o0oo_2("iosfrontapi/member/iosupdateMsgTimeapi")
    Call<HttpResult<Empty>> updateMsgTime();

    //客服二维码
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/pic_kefu_erweima")
    Call<HttpResult<KefuBean>> getKefuerweima();

    /**
     * Dictionary key read into PicOfflineMachineBean. Like the other datadicts calls, it takes no
     * arguments.
     */
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/pic_offline_machine")
    Call<HttpResult<PicOfflineMachineBean>> getPicOfflineMachine();

    /**
     * Dictionary key read into PicExchangeRoleBean.
     */
    @oOo0o0oo_2("ioscoreapi/common/dd/datadicts/pic_exchange_role")
    Call<HttpResult<PicExchangeRoleBean>> getPicExchangeRole();

    // 获取支付金额档位
    @oOo0o0oo_2("iosfrontapi/memberAccount/payDetails")
    Call<HttpResult<DiamondsPageBean>> getDiamonds();

    // 兑换娃娃
    @OooO0_2("iosfrontapi/memberAccount/iosexchangeDollapi")
    Call<HttpResult<Object>> exchangeDoll(
            @ooOo00o_2("machineid") String machineid);

    // 获取广播详细
    @oOo0o0oo_2("ioscmsapi/advertisements/advertisemenDetail")
    Call<HttpResult<BroadCastDtl>> getBroadCastDtl(
            @ooOo00o_2("advertisementId") int id);

    // 获取用户信息
    @oOo0o0oo_2("iosfrontapi/member/iospersonalCenterapi")
    oOO0o000_2<HttpResult<UserInfoBean>> getUserInfo();

    // 根据id获取娃娃机
    @oOo0o0oo_2("iosfrontapi/machine/{id}")
    oOO0o000_2<HttpResult<MachineDetailBean>> machineDetail(
            @oOOO000O_2("id") int id);

    /**
     * All five fields are sent under these exact names. The reply is parsed as PersonalBean, the
     * same type login returns, so both sign-in routes yield the same user data.
     */
    @OooO0_2("iosthirdapi/iosloginapi")
    Call<HttpResult<PersonalBean>> thirdLogin(
            @ooOo00o_2("account") String account,
            @ooOo00o_2("accountIdentity") String accountIdentity,
            @ooOo00o_2("accountTypeEnum") String accountTypeEnum,
            @ooOo00o_2("accountIcon") String accountIcon,
            @ooOo00o_2("accountName") String accountName);


    /**
     * Has no path of its own and takes the whole request as one JSONObject. The reply is a bare
     * JSONObject, not HttpResult, so callers read the status and data fields themselves. updatePwd
     * and findPwd follow the same pattern.
     */
    @OooO0_2
    Call<JSONObject> dropout(@OOO0O00_2 JSONObject rqBean);

    /**
     * Despite the method name, this requests app/getLastedApp. The reply is a bare JSONObject, as
     * with dropout.
     */
    @oOo0o0oo_2("app/getLastedApp")
    Call<JSONObject> wechatLogin(
            @OOO0O00_2 JSONObject rqBean);

    // 【接口】获取不同平台不同形式的房间列表
    @oOo0o0oo_2("iosfrontapi/machine/machineListBySetInMysqlFull")
    Call<HttpResult<DollRoomBean>> getRoomList(
            @ooOo00o_2("listType") int listType,
            @ooOo00o_2("machineNo") String machineNo,
            @ooOo00o_2("type") String type,
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize);

    /**
     * Sends exactly the same request as getRoomList, with the same path, parameter names and
     * response type. The two differ only by name, so a path change on one does not carry over to
     * the other.
     */
    @oOo0o0oo_2("iosfrontapi/machine/machineListBySetInMysqlFull")
    Call<HttpResult<DollRoomBean>> getRoomListqq(
            @ooOo00o_2("listType") int listType,
            @ooOo00o_2("machineNo") String machineNo,
            @ooOo00o_2("type") String type,
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize);

    /**
     * Same parameters and DollRoomBean response as getRoomList, on the path with the "mi" suffix.
     * Any list code built for getRoomList can consume this reply unchanged.
     */
    @oOo0o0oo_2("iosfrontapi/machine/machineListBySetInMysqlFullmi")
    Call<HttpResult<DollRoomBean>> getRoomListmi(
            @ooOo00o_2("listType") int listType,
            @ooOo00o_2("machineNo") String machineNo,
            @ooOo00o_2("type") String type,
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize);

    /**
     * Same shape as getRoomList, on the path with the "hkyoppo" suffix. Keep the five parameter
     * names identical across all room-list variants.
     */
    @oOo0o0oo_2("iosfrontapi/machine/machineListBySetInMysqlFullhkyoppo")
    Call<HttpResult<DollRoomBean>> getRoomListhkyoppo(
            @ooOo00o_2("listType") int listType,
            @ooOo00o_2("machineNo") String machineNo,
            @ooOo00o_2("type") String type,
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize);

    /**
     * 登录注册相关
     */
    @oOo0o0oo_2("iosumsapi/logout")
    Call<HttpResult<Object>> logout();

    // 注销账号
    @oOo0o0oo_2("iosfrontapi/memberAccount/deleteMember")
    Call<HttpResult<Object>> deleteMember();

    /**
     * The account kind goes out as "accountType" here but as "accountTypeEnum" in thirdLogin. Each
     * name must match what its own endpoint expects.
     */
    @oOo0o0oo_2("iosthirdapi/hasBindMobile")
    Call<HttpResult<Object>> isBindPhone(
            @ooOo00o_2("accountIdentity") String accountIdentity,
            @ooOo00o_2("accountType") String accountType);

    /**
     * Sends mobile and code under exactly those names. The result carries only success or failure,
     * as an untyped Object.
     */
    @OooO0_2("iosthirdapi/bindMobile")
    Call<HttpResult<Object>> bindPhone(
            @ooOo00o_2("mobile") String mobile,
            @ooOo00o_2("code") String code);

    /**
     * Despite its name, this returns no phone number. It asks the SMS endpoint to send a message
     * of kind smsType to phoneNumber, and the payload is an untyped Object.
     */
    @OooO0_2("ioscoreapi/common/sms/iossendapi")
    Call<HttpResult<Object>> getPhoneNum(
            @ooOo00o_2("phoneNumber") String phoneNumber,
            @ooOo00o_2("smsType") String smsType);

    /**
     * The response type is shared with thirdLogin. loginType and voucher are passed through as
     * plain strings, with no checking on this side.
     */
    @OooO0_2("iosumsapi/iosloginapi")
    Call<HttpResult<PersonalBean>> login(
            @ooOo00o_2("account") String account,
            @ooOo00o_2("loginType") String loginType,
            @ooOo00o_2("voucher") String voucher);

    // 获取搜索结果房间列表
    @oOo0o0oo_2("iosfrontapi/machine/iosmachineSearchListFullapi")
    Call<HttpResult<DollRoomBean>> getSearchRoomList(
            @ooOo00o_2("filter") int filter,
            @ooOo00o_2("Key") String Key,
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize);
    /**
     * 个人中心相关
     */
    // 获取用户信息
    @oOo0o0oo_2("iosfrontapi/member/iospersonalCenterapi")
    Call<HttpResult<PersonalBean>> getPersonalInfo();

    // 抓取记录
    @oOo0o0oo_2("iosfrontapi/captureRecord/iosdollRecordapi")
    Call<HttpResult<CatchRecordPage>> getCatchRecord(
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize,
            @ooOo00o_2("flag") int flag);

    /**
     * Lists records for one machine only, paged by pageNo and pageSize. machineId is an int here,
     * unlike the String id in exitOnLookers.
     */
    @oOo0o0oo_2("iosfrontapi/memberDoll/iossuccessRecordapi")
    Call<HttpResult<SuccessRecord>> successRecord(
            @ooOo00o_2("machineId") int machineId,
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize);

    // 我的娃娃
    @oOo0o0oo_2("iosfrontapi/memberDoll/iosmyDollapi")
    Call<HttpResult<MyDollBean>> getMyDoll(
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize);

    // 邀请信息
    @OooO0_2("iosfrontapi/invitation/list")
    Call<HttpResult<InvitationMsgBean>> invitationMsg();

    // 我的邀请信息
    @oOo0o0oo_2("iosfrontapi/invitation/myInvitationInfo")
    Call<HttpResult<MyInvitationInfoBean>> myInvitationInfo();

    // 账户明细
    @oOo0o0oo_2("iosfrontapi/memberAccount/iosaccountDetailsapi")
    Call<HttpResult<DiamondDtlPageBean>> getDiamondDtl(
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize);

    /**
     * invitationCode is an int, so a code is sent as its numeric value. A code written with
     * leading zeros, such as 007, goes out as 7. A code longer than int range cannot be passed at
     * all.
     */
    @OooO0_2("iosfrontapi/invitation/bind")
    Call<HttpResult<Empty>> invitationBind(
            @ooOo00o_2("invitationCode") int invitationCode);

    // 发货列表
    @oOo0o0oo_2("iosfrontapi/sendRecord/iosmyOrderapi")
    Call<HttpResult<MyOrderBean>> getMyOrders(
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize);

    // 聊天记录
    @oOo0o0oo_2("getMysqlData.php")
    Call<HttpResult<ChatDtlPageBean>> getMysqlData(
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize,
            @ooOo00o_2("memberid") int memberid);

    // 一对一聊天记录
    @oOo0o0oo_2("getMysqlDataOne.php")
    Call<HttpResult<ChatDtlPageBean>> getMysqlDataOne(
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize,
            @ooOo00o_2("memberid") int memberid);
    // 保存聊天消息
    @oOo0o0oo_2("insMysqlData.php")
    Call<HttpResult<ChatDtlPageBean>> insMysqlData(
            @ooOo00o_2("sendmemberid") int sendmemberid,
            @ooOo00o_2("recvmemberid") int recvmemberid,
            @ooOo00o_2("msg") String msg
    );

    /**
     * The machine id goes as an "id" parameter on the bare machine path, not inside the path as in
     * machineDetail. It is a String here but an int there.
     */
    @OOOO00_2("iosfrontapi/machine")
    Call<HttpResult<Empty>> exitOnLookers(@ooOo00o_2("id") String machineId
    );


    // 新用户奖励
    @oOo0o0oo_2("iosfrontapi/memberSign/newUserAward")
    Call<HttpResult<Object>> userAward();


    /**
     * 订单相关
     */
    //下单
    @OOOO00_2("iosfrontapi/memberAccount/recharge")
    Call<HttpResult<OrderResultBean>> gererateOrder(@ooOo00o_2("rechargeType") String rechargeType,
                                                    @ooOo00o_2("payType") String payType);

    // 获取七牛token
    @oOo0o0oo_2("ioscoreapi/pictures/qiniu/zhuawawa")
    Call<HttpResult<String>> getQiNiuToken();

    /**
     * Returns Empty, so the outcome is known only from the HttpResult status. The same holds for
     * the two signId queries below.
     */
    @OooO0_2("iosfrontapi/memberSign/insertWechatMember")
    Call<HttpResult<Empty>> insertWechatMember(@ooOo00o_2("signId") String signId);

    /**
     * Checks by signId, with no payload. Callers must act on the result status alone.
     */
    @OooO0_2("iosfrontapi/memberSign/queryWechatMember")
    Call<HttpResult<Empty>> queryWechatMember(@ooOo00o_2("signId") String signId);

    /**
     * Same signId parameter and Empty result as queryWechatMember, on the invite endpoint.
     */
    @OooO0_2("iosfrontapi/memberSign/queryInviteMember")
    Call<HttpResult<Empty>> queryInviteMember(@ooOo00o_2("signId") String signId);

    /**
     * Takes no arguments, so which award is sent is decided entirely by the server for the current
     * session.
     */
    @oOo0o0oo_2("iosfrontapi/memberSign/transmitAward")
    Call<HttpResult<Empty>> transmitAward();

    /**
     * 地址相关
     */
    // 地址列表
    @oOo0o0oo_2("iosfrontapi/memberAddress/iosuserAddressapi")
    Call<HttpResult<AddressInfoPage>> getAddressList(
            @ooOo00o_2("pageNo") int pageNo,
            @ooOo00o_2("pageSize") int pageSize);

    // 获取所有地址信息
    @oOo0o0oo_2("ioscoreapi/adminAreas/iosallapi")
    Call<HttpResult<ArrayList<ProvinceBean>>> getAllAreas();

    // 保存地址信息
    @OooO0_2("iosfrontapi/memberAddress/iosaddAddressapi")
    Call<HttpResult<Object>> saveAddress(@ooOo00o_2("address") String address,
                                         @ooOo00o_2("city.id") int cityId,
                                         @ooOo00o_2("consigneeName") String consigneeName,
                                         @ooOo00o_2("contactNO") String contactNO,
                                         @ooOo00o_2("district.id") int districtId,
                                         @ooOo00o_2("province.id") int provinceId,
                                         @ooOo00o_2("isDefault") String isDefault);

    // 修改地址信息
    @OooO0_2("iosfrontapi/memberAddress/iosmodifyAddressapi")
    Call<HttpResult<Object>> updateAddress(@ooOo00o_2("address") String address,
                                         @ooOo00o_2("city.id") int cityId,
                                         @ooOo00o_2("consigneeName") String consigneeName,
                                         @ooOo00o_2("contactNO") String contactNO,
                                         @ooOo00o_2("district.id") int districtId,
                                         @ooOo00o_2("province.id") int provinceId,
                                         @ooOo00o_2("id") int id);

    // 设置默认收货地址
    @OooO0_2("iosfrontapi/memberAddress/iossetDefaultAddressapi")
    Call<HttpResult<Object>> setDefAddress(@ooOo00o_2("id") int id);

    // 取消默认收货地址
    @OooO0_2("iosfrontapi/memberAddress/cancelDefault")
    Call<HttpResult<Object>> cancelAddress(@ooOo00o_2("id") int id);

    // 获取默认收货地址
    @oOo0o0oo_2("iosfrontapi/memberAddress/iosgetDefaultAddressapi")
    Call<HttpResult<PersonAddress>> getDefAddress();

    // 根据id获取收货地址
    @oOo0o0oo_2("iosfrontapi/memberAddress/iosgetAddressapi")
    Call<HttpResult<PersonAddress>> getAddressById(@ooOo00o_2("id") int id);

    // 删除地址信息
    @OooO0_2("iosfrontapi/memberAddress/iosdeleteAddressapi")
    Call<HttpResult<Object>> delAddress(@ooOo00o_2("id") int id);

    // 娃娃转成钻石兑换
    @OooO0_2("iosfrontapi/memberAccount/iosexchangeDiamondsapi")
    Call<HttpResult<Object>> convertDiamon(@ooOo00o_2("idArray") String idArray,
                                           @ooOo00o_2("amt") String amt);


    // 娃娃寄送，填写寄送备注
    @OooO0_2("iosfrontapi/sendRecord/dollSendRemark")
    Call<HttpResult<Object>> sendDoll(@ooOo00o_2("addressId") String addressId,
                                      @ooOo00o_2("idArray") String idArray,
                                      @ooOo00o_2("remark") String remark);

    /**
     * No path of its own. The request and reply are both raw JSONObject, so the field names live
     * entirely in the caller.
     */
    @OooO0_2
    Call<JSONObject> updatePwd(@OOO0O00_2 JSONObject rqBean);

    /**
     * Same raw JSONObject request and reply as updatePwd.
     */
    @OooO0_2
    Call<JSONObject> findPwd(@OOO0O00_2 JSONObject rqBean);

    /**
     * 支付宝
     */
    @OooO0_2("iosfrontapi/memberAccount/payOrderhky")
    Call<HttpResult<AliPayBean>> aliPayOrder(@ooOo00o_2("rechargeTypeEnum") String rechargeTypeEnum,
                                             @ooOo00o_2("payTypeEnum") String payTypeEnum);

    /**
     * 微信
     */
    @OooO0_2("iosfrontapi/memberAccount/payOrderhky")
    Call<HttpResult<WXpayBean>> wxPayOrder(@ooOo00o_2("rechargeTypeEnum") String rechargeTypeEnum,
                                           @ooOo00o_2("payTypeEnum") String payTypeEnum);

    /**
     * 小程序支付
     */
    @OooO0_2("iosfrontapi/memberAccount/payOrderxcxhuiju")
    Call<HttpResult<XcxPayBean>> wxPayhuijuOrder(@ooOo00o_2("rechargeTypeEnum") String rechargeTypeEnum,
                                           @ooOo00o_2("payTypeEnum") String payTypeEnum);

    /**
     * Same parameter names and WXpayBean response as wxPayOrder, but on the payOrderNLB endpoint.
     * Note that payOrderhky serves both aliPayOrder and wxPayOrder, and only the response type
     * tells them apart.
     */
    @OooO0_2("iosfrontapi/memberAccount/payOrderNLB")
    Call<HttpResult<WXpayBean>> wxPayOrderNLB(@ooOo00o_2("rechargeTypeEnum") String rechargeTypeEnum,
                                           @ooOo00o_2("payTypeEnum") String payTypeEnum);

}
