/*
 * Declares the app's HTTP endpoints as a Retrofit service: Retrofit builds the implementation from
 * these annotations, and each relative path is resolved against the base URL of the Retrofit
 * instance that creates it. Calls cover config entries read from data-dictionary paths, room lists
 * and search, login and phone binding, the personal centre, chat history, delivery addresses and
 * payment orders. A returned Call does nothing until it is executed or enqueued, and each Call can
 * run only once, so a retry needs clone() or a fresh call. The Observable methods work only if an
 * RxJava call adapter factory is registered on that Retrofit instance. Primitive int parameters
 * are always put in the query, while a null String query value is left out of the URL.
 */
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

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.GET;
import retrofit2.http.Query;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * One method per server call. Most return Call<HttpResult<T>>, where T is the payload type.
 * getUserInfo and machineDetail return Observable instead, so their callers consume results
 * differently. getUserInfo and getPersonalInfo send the same path but parse the reply as
 * UserInfoBean and PersonalBean respectively. Both beans must therefore stay compatible with that
 * one response.
 */
public interface Api {
    //广告位
    @GET("ioscmsapi/advertisements/iosbannerList1api")
    Call<HttpResult<BannerPage>> getBannerList() ;

    //派奖次数
    @GET("iosfrontapi/memberSign/diamondsNumber")
    Call<HttpResult<PrizeCountBean>> getPrizeCount();

    //顶部广告图的后缀
    @GET("ioscoreapi/common/dd/datadicts/top_tag_zhuawawa")
    Call<HttpResult<ToptagBean>> getTopTag();

    //活动规则
    @GET("iosfrontapi/message/getPolicy")
    Call<HttpResult<RulesBean>> getRules();

    //娃娃跑马灯公告
    @GET("ioscoreapi/common/dd/datadicts/playing_note")
    Call<HttpResult<PlayingNoteBean>> getPlayingNote();

    //视频ip地址
    @GET("ioscoreapi/common/dd/datadicts/video_ip")
    Call<HttpResult<VideoIPBean>> getVideoIP();

    //微信配置
    @GET("ioscoreapi/common/dd/datadicts/wechat")
    Call<HttpResult<WechatBean>> getWechat();

    //头部背景图后缀配置
    @GET("ioscoreapi/common/dd/datadicts/banner_img_zhuawawa")
    Call<HttpResult<ToptagBean>> getBannerImg();

    //头部链接后缀配置
    @GET("ioscoreapi/common/dd/datadicts/banner_link_zhuawawa")
    Call<HttpResult<ToptagBean>> getBannerLink();

    /**
     * Reads one data-dictionary entry into WechatBean, the same payload type as getWechat. Unlike
     * its neighbours, its path starts with core/ rather than ioscoreapi/, so it resolves to a
     * different prefix under the base URL.
     */
    @GET("core/common/dd/datadicts/oppo_open_pianyi_hky")
    Call<HttpResult<WechatBean>> getoppoopenpianyihky();

    /**
     * Another data-dictionary entry parsed as WechatBean. The reply must have the same shape as
     * the wechat entry for the fields to map.
     */
    @GET("ioscoreapi/common/dd/datadicts/xiaomi_open_yinliu_yyy")
    Call<HttpResult<WechatBean>> getXiaomiOpenYinLiuyyy();

    /**
     * Same pattern as the entry above: a fixed dictionary key, no parameters, and a WechatBean
     * payload.
     */
    @GET("ioscoreapi/common/dd/datadicts/xqq_open_duihuan_yyy")
    Call<HttpResult<WechatBean>> getXqqopenduihuanyyy();

    /**
     * Parsed as ToptagBean, like getBannerImg and getTopTag. Its key differs from getBannerImg's
     * only by a suffix, so the two return separate image settings through one bean type.
     */
    @GET("ioscoreapi/common/dd/datadicts/banner_img_zhuawawa_yyy_vivo")
    Call<HttpResult<ToptagBean>> getBannerImgbuyinliu();

    /**
     * Fixed-key dictionary read with a WechatBean payload. It has no parameters, so every call
     * sends an identical request.
     */
    @GET("ioscoreapi/common/dd/datadicts/vivo_open_yinliu_yyy")
    Call<HttpResult<WechatBean>> getVivoOpenYinliuyyy();


    //tabdot请求地址信息
    @GET("iosfrontapi/member/iostabdotapi?dotid=388990")
    Call<HttpResult<WechatBean>> tabdot();


    //客服配置
    @GET("iosfrontapi/message/customerServer")
    Call<HttpResult<CustomerBean>> getCustomerServer();

    //更新消息时间
    @GET("iosfrontapi/member/iosupdateMsgTimeapi")
    Call<HttpResult<Empty>> updateMsgTime();

    //客服二维码
    @GET("ioscoreapi/common/dd/datadicts/pic_kefu_erweima")
    Call<HttpResult<KefuBean>> getKefuerweima();

    /**
     * Reads the dictionary entry for offline-machine pictures into its own bean. The reply shape
     * must match PicOfflineMachineBean.
     */
    @GET("ioscoreapi/common/dd/datadicts/pic_offline_machine")
    Call<HttpResult<PicOfflineMachineBean>> getPicOfflineMachine();

    /**
     * Same dictionary-read pattern with a PicExchangeRoleBean payload. There are no parameters, so
     * the result depends only on server-side data.
     */
    @GET("ioscoreapi/common/dd/datadicts/pic_exchange_role")
    Call<HttpResult<PicExchangeRoleBean>> getPicExchangeRole();

    // 获取支付金额档位
    @GET("iosfrontapi/memberAccount/payDetails")
    Call<HttpResult<DiamondsPageBean>> getDiamonds();

    // 兑换娃娃
    @POST("iosfrontapi/memberAccount/iosexchangeDollapi")
    Call<HttpResult<Object>> exchangeDoll(
            @Query("machineid") String machineid);

    // 获取广播详细
    @GET("ioscmsapi/advertisements/advertisemenDetail")
    Call<HttpResult<BroadCastDtl>> getBroadCastDtl(
            @Query("advertisementId") int id);

    // 获取用户信息
    @GET("iosfrontapi/member/iospersonalCenterapi")
    Observable<HttpResult<UserInfoBean>> getUserInfo();

    // 根据id获取娃娃机
    @GET("iosfrontapi/machine/{id}")
    Observable<HttpResult<MachineDetailBean>> machineDetail(
            @Path("id") int id);

    /**
     * Although this is a POST, all five values travel as URL query parameters and no body is sent.
     * A null argument drops that parameter entirely. The reply is parsed as PersonalBean, the same
     * type that login and getPersonalInfo return, so one handler can consume the result of any of
     * the three.
     */
    @POST("iosthirdapi/iosloginapi")
    Call<HttpResult<PersonalBean>> thirdLogin(
            @Query("account") String account,
            @Query("accountIdentity") String accountIdentity,
            @Query("accountTypeEnum") String accountTypeEnum,
            @Query("accountIcon") String accountIcon,
            @Query("accountName") String accountName);


    /**
     * Takes the request as an org.json JSONObject body and returns the reply as a bare JSONObject
     * rather than an HttpResult. Both directions depend on a converter on the Retrofit instance
     * that can write and read JSONObject.
     */
    @POST
    Call<JSONObject> dropout(@Body JSONObject rqBean);

    /**
     * The reply is a bare JSONObject, as with dropout.
     */
    @POST("app/getLastedApp")
    Call<JSONObject> getLatestApp(
            @Body JSONObject rqBean);

    // 【接口】获取不同平台不同形式的房间列表
    @GET("iosfrontapi/machine/machineListBySetInMysqlFull")
    Call<HttpResult<DollRoomBean>> getRoomList(
            @Query("listType") int listType,
            @Query("machineNo") String machineNo,
            @Query("type") String type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * Sends exactly the same path and parameters as getRoomList, so the two produce identical
     * requests and identical DollRoomBean replies. pageNo and pageSize are ints and always appear
     * in the query.
     */
    @GET("iosfrontapi/machine/machineListBySetInMysqlFull")
    Call<HttpResult<DollRoomBean>> getRoomListqq(
            @Query("listType") int listType,
            @Query("machineNo") String machineNo,
            @Query("type") String type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * Room list from the path variant ending in mi. It takes the same five parameters and returns
     * the same DollRoomBean as getRoomList, so callers can swap between them without other
     * changes.
     */
    @GET("iosfrontapi/machine/machineListBySetInMysqlFullmi")
    Call<HttpResult<DollRoomBean>> getRoomListmi(
            @Query("listType") int listType,
            @Query("machineNo") String machineNo,
            @Query("type") String type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * Room list from the hkyoppo path variant. Parameters and payload match getRoomList, and a
     * null machineNo or type is omitted from the query.
     */
    @GET("iosfrontapi/machine/machineListBySetInMysqlFullhkyoppo")
    Call<HttpResult<DollRoomBean>> getRoomListhkyoppo(
            @Query("listType") int listType,
            @Query("machineNo") String machineNo,
            @Query("type") String type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * 登录注册相关
     */
    @GET("iosumsapi/logout")
    Call<HttpResult<Object>> logout();

    // 注销账号
    @GET("iosfrontapi/memberAccount/deleteMember")
    Call<HttpResult<Object>> deleteMember();

    /**
     * Asks whether the third-party identity already has a mobile number bound. The payload is
     * untyped Object, so no bean describes the answer.
     */
    @GET("iosthirdapi/hasBindMobile")
    Call<HttpResult<Object>> isBindPhone(
            @Query("accountIdentity") String accountIdentity,
            @Query("accountType") String accountType);

    /**
     * POST with mobile and code sent as query parameters and no body. The reply payload is an
     * untyped Object.
     */
    @POST("iosthirdapi/bindMobile")
    Call<HttpResult<Object>> bindPhone(
            @Query("mobile") String mobile,
            @Query("code") String code);

    /**
     * Asks the SMS endpoint to send a message of kind smsType to phoneNumber; the payload is an
     * untyped Object.
     */
    @POST("ioscoreapi/common/sms/iossendapi")
    Call<HttpResult<Object>> sendSmsCode(
            @Query("phoneNumber") String phoneNumber,
            @Query("smsType") String smsType);

    /**
     * Account login with three query strings; loginType selects how voucher is interpreted on the
     * server. A null value removes that parameter. The reply is parsed as PersonalBean, like
     * thirdLogin.
     */
    @POST("iosumsapi/iosloginapi")
    Call<HttpResult<PersonalBean>> login(
            @Query("account") String account,
            @Query("loginType") String loginType,
            @Query("voucher") String voucher);

    // 获取搜索结果房间列表
    @GET("iosfrontapi/machine/iosmachineSearchListFullapi")
    Call<HttpResult<DollRoomBean>> getSearchRoomList(
            @Query("filter") int filter,
            @Query("Key") String Key,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);
    /**
     * 个人中心相关
     */
    // 获取用户信息
    @GET("iosfrontapi/member/iospersonalCenterapi")
    Call<HttpResult<PersonalBean>> getPersonalInfo();

    // 抓取记录
    @GET("iosfrontapi/captureRecord/iosdollRecordapi")
    Call<HttpResult<CatchRecordPage>> getCatchRecord(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("flag") int flag);

    /**
     * Paged list of successful catches for one machine. machineId, pageNo and pageSize are ints,
     * so all three are always sent, even when zero.
     */
    @GET("iosfrontapi/memberDoll/iossuccessRecordapi")
    Call<HttpResult<SuccessRecord>> successRecord(
            @Query("machineId") int machineId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    // 我的娃娃
    @GET("iosfrontapi/memberDoll/iosmyDollapi")
    Call<HttpResult<MyDollBean>> getMyDoll(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    // 邀请信息
    @POST("iosfrontapi/invitation/list")
    Call<HttpResult<InvitationMsgBean>> invitationMsg();

    // 我的邀请信息
    @GET("iosfrontapi/invitation/myInvitationInfo")
    Call<HttpResult<MyInvitationInfoBean>> myInvitationInfo();

    // 账户明细
    @GET("iosfrontapi/memberAccount/iosaccountDetailsapi")
    Call<HttpResult<DiamondDtlPageBean>> getDiamondDtl(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * invitationCode is an int, so the caller must first parse the code into a number. A code
     * written with leading zeros reaches the query without them, for example 00123 becomes 123.
     * The payload is Empty.
     */
    @POST("iosfrontapi/invitation/bind")
    Call<HttpResult<Empty>> invitationBind(
            @Query("invitationCode") int invitationCode);

    // 发货列表
    @GET("iosfrontapi/sendRecord/iosmyOrderapi")
    Call<HttpResult<MyOrderBean>> getMyOrders(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    // 聊天记录
    @GET("getMysqlData.php")
    Call<HttpResult<ChatDtlPageBean>> getMysqlData(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("memberid") int memberid);

    // 一对一聊天记录
    @GET("getMysqlDataOne.php")
    Call<HttpResult<ChatDtlPageBean>> getMysqlDataOne(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("memberid") int memberid);
    // 保存聊天消息
    @GET("insMysqlData.php")
    Call<HttpResult<ChatDtlPageBean>> insMysqlData(
            @Query("sendmemberid") int sendmemberid,
            @Query("recvmemberid") int recvmemberid,
            @Query("msg") String msg
    );

    /**
     * Sent as a PUT to the machine collection with the id as a query String. machineDetail, by
     * contrast, puts an int id in the path. The reply payload is Empty.
     */
    @PUT("iosfrontapi/machine")
    Call<HttpResult<Empty>> exitOnLookers(@Query("id") String machineId
    );


    // 新用户奖励
    @GET("iosfrontapi/memberSign/newUserAward")
    Call<HttpResult<Object>> userAward();


    /**
     * 订单相关
     */
    //下单
    @PUT("iosfrontapi/memberAccount/recharge")
    Call<HttpResult<OrderResultBean>> generateOrder(@Query("rechargeType") String rechargeType,
                                                    @Query("payType") String payType);

    // 获取七牛token
    @GET("ioscoreapi/pictures/qiniu/zhuawawa")
    Call<HttpResult<String>> getQiNiuToken();

    /**
     * Posts signId as a query parameter with no body. Only the HttpResult wrapper carries
     * information, because the payload is Empty.
     */
    @POST("iosfrontapi/memberSign/insertWechatMember")
    Call<HttpResult<Empty>> insertWechatMember(@Query("signId") String signId);

    /**
     * Same request shape as insertWechatMember, a signId query on a POST, but aimed at the query
     * endpoint. The payload is again Empty.
     */
    @POST("iosfrontapi/memberSign/queryWechatMember")
    Call<HttpResult<Empty>> queryWechatMember(@Query("signId") String signId);

    /**
     * Same signId-only POST pattern with an Empty payload, aimed at the invite-member query path.
     */
    @POST("iosfrontapi/memberSign/queryInviteMember")
    Call<HttpResult<Empty>> queryInviteMember(@Query("signId") String signId);

    /**
     * Parameterless GET with an Empty payload, so every call sends the same request.
     */
    @GET("iosfrontapi/memberSign/transmitAward")
    Call<HttpResult<Empty>> transmitAward();

    /**
     * 地址相关
     */
    // 地址列表
    @GET("iosfrontapi/memberAddress/iosuserAddressapi")
    Call<HttpResult<AddressInfoPage>> getAddressList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    // 获取所有地址信息
    @GET("ioscoreapi/adminAreas/iosallapi")
    Call<HttpResult<ArrayList<ProvinceBean>>> getAllAreas();

    // 保存地址信息
    @POST("iosfrontapi/memberAddress/iosaddAddressapi")
    Call<HttpResult<Object>> saveAddress(@Query("address") String address,
                                         @Query("city.id") int cityId,
                                         @Query("consigneeName") String consigneeName,
                                         @Query("contactNO") String contactNO,
                                         @Query("district.id") int districtId,
                                         @Query("province.id") int provinceId,
                                         @Query("isDefault") String isDefault);

    // 修改地址信息
    @POST("iosfrontapi/memberAddress/iosmodifyAddressapi")
    Call<HttpResult<Object>> updateAddress(@Query("address") String address,
                                         @Query("city.id") int cityId,
                                         @Query("consigneeName") String consigneeName,
                                         @Query("contactNO") String contactNO,
                                         @Query("district.id") int districtId,
                                         @Query("province.id") int provinceId,
                                         @Query("id") int id);

    // 设置默认收货地址
    @POST("iosfrontapi/memberAddress/iossetDefaultAddressapi")
    Call<HttpResult<Object>> setDefAddress(@Query("id") int id);

    // 取消默认收货地址
    @POST("iosfrontapi/memberAddress/cancelDefault")
    Call<HttpResult<Object>> cancelAddress(@Query("id") int id);

    // 获取默认收货地址
    @GET("iosfrontapi/memberAddress/iosgetDefaultAddressapi")
    Call<HttpResult<PersonAddress>> getDefAddress();

    // 根据id获取收货地址
    @GET("iosfrontapi/memberAddress/iosgetAddressapi")
    Call<HttpResult<PersonAddress>> getAddressById(@Query("id") int id);

    // 删除地址信息
    @POST("iosfrontapi/memberAddress/iosdeleteAddressapi")
    Call<HttpResult<Object>> delAddress(@Query("id") int id);

    // 娃娃转成钻石兑换
    @POST("iosfrontapi/memberAccount/iosexchangeDiamondsapi")
    Call<HttpResult<Object>> convertDiamon(@Query("idArray") String idArray,
                                           @Query("amt") String amt);


    // 娃娃寄送，填写寄送备注
    @POST("iosfrontapi/sendRecord/dollSendRemark")
    Call<HttpResult<Object>> sendDoll(@Query("addressId") String addressId,
                                      @Query("idArray") String idArray,
                                      @Query("remark") String remark);

    /**
     * Like dropout: a JSONObject body and a bare JSONObject reply, both handled by whatever
     * JSONObject converter the Retrofit instance carries.
     */
    @POST
    Call<JSONObject> updatePwd(@Body JSONObject rqBean);

    /**
     * Same body and reply handling as updatePwd, with a JSONObject in and a JSONObject out, and no
     * HttpResult wrapper.
     */
    @POST
    Call<JSONObject> findPwd(@Body JSONObject rqBean);

    /**
     * 支付宝
     */
    @POST("iosfrontapi/memberAccount/payOrderhky")
    Call<HttpResult<AliPayBean>> aliPayOrder(@Query("rechargeTypeEnum") String rechargeTypeEnum,
                                             @Query("payTypeEnum") String payTypeEnum);

    /**
     * 微信
     */
    @POST("iosfrontapi/memberAccount/payOrderhky")
    Call<HttpResult<WXpayBean>> wxPayOrder(@Query("rechargeTypeEnum") String rechargeTypeEnum,
                                           @Query("payTypeEnum") String payTypeEnum);

    /**
     * 小程序支付
     */
    @POST("iosfrontapi/memberAccount/payOrderxcxhuiju")
    Call<HttpResult<XcxPayBean>> wxPayhuijuOrder(@Query("rechargeTypeEnum") String rechargeTypeEnum,
                                           @Query("payTypeEnum") String payTypeEnum);

    /**
     * Takes the same two enum-name query strings as wxPayOrder and parses the reply into the same
     * WXpayBean, but posts to a different order path. A caller can therefore process the reply
     * from either method with one code path.
     */
    @POST("iosfrontapi/memberAccount/payOrderNLB")
    Call<HttpResult<WXpayBean>> wxPayOrderNLB(@Query("rechargeTypeEnum") String rechargeTypeEnum,
                                           @Query("payTypeEnum") String payTypeEnum);

}
