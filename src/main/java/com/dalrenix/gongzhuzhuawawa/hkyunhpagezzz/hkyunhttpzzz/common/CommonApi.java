/*
 * Holds server endpoint constants. They cover the base URL read from AppConfig when the class
 * loads, absolute static-resource hosts, string codes for payment channels and third-party login
 * types, integer codes for verification channels, and relative request paths that Retrofit
 * resolves against a base URL. The private constructor leaves INSTANCE as the only instance.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.common;

import app.util.AppConfig;

/**
 * 接口地址常量
 */
public final class CommonApi {


    /**
     * The only instance, because the constructor at the end of the class is private.
     */
    public static final CommonApi INSTANCE = new CommonApi();

    /**
     * Channel codes are sent as plain strings, so a value must match the server's spelling
     * exactly.
     */
    public static final String PAY_WX = "PAY_WX_GZ";//微信支付
    public static final String PAY_ALI = "PAY_ALI_HKY";//支付宝支付


    public static final String TYPE_QQ = "QQ";//QQ
    public static final String TYPE_WECHAT = "WX";//微信

    /**
     * Integer codes for the verification delivery channel: 1 means a phone code, 2 means an email
     * code.
     */
    public static final int TYPE_PHONE = 1;//手机验证码
    public static final int TYPE_EMAIL = 2;//邮箱验证码

    /**
     * Read once when the class initialises, so a later change in AppConfig does not update it.
     * RetrofitService uses this value both as the Retrofit base URL and as the prefix that decides
     * whether the Cookie header is attached.
     */
    public static final String BASE_URL = AppConfig.getBaseUrl();

    /**
     * These are absolute URLs with their own hosts; Retrofit does not resolve them against
     * BASE_URL.
     */
    public static final String QI_NIU_BASE_URL = "http://203.0.113.3:8000/";//七牛静态资源路劲
    public static final String QI_NIU_BASE_URL_QN = "http://static.example/";//七牛静态资源路劲

    public static final String USERINFO = "userInfo";

    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path; with a leading
     * slash they would resolve from the host root instead.
     */
    public static final String login = "iosumsapi/iosloginapi";//用户登录
    public static final String thirdLogin = "iosthirdapi/iosloginapi";//第三方登录登录

    public static final String getPhoneCode = "ioscoreapi/common/sms/iossendapi";//获取验证码

    public static final String logout = "iosumsapi/logout";//退出登录
    public static final String successRecord = "iosfrontapi/memberDoll/iossuccessRecordapi";//抓取成功记录地址
    public static final String transmitAward = "iosfrontapi/memberSign/transmitAward";//赠送签到

    public static final String diamondDtl = "iosfrontapi/memberAccount/iosaccountDetailsapi";//钻石明细

    public static final String getBanners = "ioscmsapi/advertisements/iosbannerList1api";//广告列表

    public static final String broadcastDtl = "ioscmsapi/advertisements/advertisemenDetail";//广告栏详情
    /**
     * Many constants share the prefix ioscoreapi/common/dd/datadicts/ and differ only in their
     * last segment.
     */
    public static final String getBannerImg = "ioscoreapi/common/dd/datadicts/banner_img_zhuawawa";//广告图
    public static final String getBannerLink = "ioscoreapi/common/dd/datadicts/banner_link_zhuawawa";//广告 link

    public static final String getDollList = "iosfrontapi/machine/machineListBySetInMysqlFull";//娃娃机列表

    public static final String getDollSearchList = "iosfrontapi/machine/iosmachineSearchListFullapi";//娃娃机搜索列表

    public static final String getTopTag = "ioscoreapi/common/dd/datadicts/top_tag_zhuawawa";//首页标签列表
    public static final String getVideoIP = "ioscoreapi/common/dd/datadicts/video_ip";//视频ip

    public static final String personalInfo = "iosfrontapi/member/iospersonalCenterapi";//个人中心
    public static final String myOrders = "iosfrontapi/sendRecord/iosmyOrderapi";//我的订单
    public static final String myDoll = "iosfrontapi/memberDoll/iosmyDollapi";//我的娃娃
    public static final String defualtAdress = "iosfrontapi/memberAddress/iossetDefaultAddressapi";//设置默认地址
    public static final String cancelAdress = "iosfrontapi/memberAddress/cancelDefault";//取消默认地址
    public static final String convertDiamon = "iosfrontapi/memberAccount/iosexchangeDiamondsapi";//兑换钻石
    public static final String exchangeDoll = "iosfrontapi/memberAccount/iosexchangeDollapi";//兑换娃娃
    public static final String deleteAddres = "iosfrontapi/memberAddress/iosdeleteAddressapi";//删除收货地址
    public static final String addressList = "iosfrontapi/memberAddress/iosuserAddressapi";//收货地址列表

    public static final String saveAddress = "iosfrontapi/memberAddress/iosaddAddressapi";//保存收货地址
    public static final String updateAddress = "iosfrontapi/memberAddress/iosmodifyAddressapi";//修改收货地址

    public static final String getAddressById = "iosfrontapi/memberAddress/iosgetAddressapi";//通过id获取

    public static final String updateMsgTime = "iosfrontapi/member/iosupdateMsgTimeapi";//修改最后一次查看消息的时间
    /**
     * This path already carries a query string; the platformType interceptor adds its parameter
     * after it with an ampersand.
     */
    public static final String tabdot = "iosfrontapi/member/iostabdotapi?dotid=388990";//查询该用户有无红点未读消息


    /**
     * {id} is a Retrofit path placeholder, so the request method using this path needs a path
     * argument named id.
     */
    public static final String machineDetail = "iosfrontapi/machine/{id}";//娃娃机详情
    public static final String getDefAddress = "iosfrontapi/memberAddress/iosgetDefaultAddressapi";//获取默认收货地址


    public static final String getAllAreas = "ioscoreapi/adminAreas/iosallapi";//获取所有地址


    public static final String userAward = "iosfrontapi/memberSign/newUserAward";//新用户奖励


    public static final String sendDoll = "iosfrontapi/sendRecord/dollSendRemark";//发货

    public static final String catchRecord = "iosfrontapi/captureRecord/iosdollRecordapi";//抓取记录

    public static final String prizeCount = "iosfrontapi/memberSign/diamondsNumber";//钻石数量

    public static final String getDiamonds = "iosfrontapi/memberAccount/payDetails";//购买钻石


    public static final String insertWechatMember = "iosfrontapi/memberSign/insertWechatMember";//添加微信用户信息
    public static final String queryWechatMember = "iosfrontapi/memberSign/queryWechatMember";//查询微信用户信息
    public static final String getUpLoadToken = "ioscoreapi/pictures/qiniu/zhuawawa";//获取七牛上传token

    /**
     * Same string as getDollList, so both constants request the same endpoint.
     */
    public static final String getDollListqq = "iosfrontapi/machine/machineListBySetInMysqlFull";//娃娃机列表  QQ


    public static final String getDollListmi = "iosfrontapi/machine/machineListBySetInMysqlFullmi";//娃娃机列表  mi
    public static final String getDollListhkyoppo = "iosfrontapi/machine/machineListBySetInMysqlFullhkyoppo";//娃娃机列表  oppo
    /**
     * Begins with core/ rather than an ios-prefixed segment, so it resolves to a different path
     * tree under the base URL.
     */
    public static final String getoppoopenpianyihky = "core/common/dd/datadicts/oppo_open_pianyi_hky";




    public static final String getPicOfflineMachine = "ioscoreapi/common/dd/datadicts/pic_offline_machine";//娃娃机掉线显示机器

    public static final String getXiaomiOpenYinLiuyyy= "ioscoreapi/common/dd/datadicts/xiaomi_open_yinliu_yyy";//小米引流娃娃

    public static final String getXqqopenduihuanyyy= "ioscoreapi/common/dd/datadicts/xqq_open_duihuan_yyy";

    public static final String getVivoOpenYinliuyyy= "ioscoreapi/common/dd/datadicts/vivo_open_yinliu_yyy";//vivo引流娃娃

    public static final String getPicExchangeRole= "ioscoreapi/common/dd/datadicts/pic_exchange_role";//充值活动规则

     public static final String getPlayingNote = "ioscoreapi/common/dd/datadicts/playing_note";
    public static final String getKefuErweima = "ioscoreapi/common/dd/datadicts/pic_kefu_erweima";
    public static final String getWechat = "ioscoreapi/common/dd/datadicts/wechat";

    public static final String getBannerImgbuyinliu = "ioscoreapi/common/dd/datadicts/banner_img_zhuawawa_yyy_vivo";


    public static final String customerServer = "iosfrontapi/message/customerServer";
    public static final String rules = "iosfrontapi/message/getPolicy";





    /**
     * Bare script names with no directory; each resolves against the base URL of whichever
     * Retrofit proxy uses it, which also sets the host.
     */
    public static final String getMysqlData = "getMysqlData.php";
    public static final String getMysqlDataOne = "getMysqlDataOne.php";
    public static final String insMysqlData = "insMysqlData.php";
    public static final String updMysqlData = "updMysqlData.php";


     /**
      * Relative path resolved against the base URL like the other ios-prefixed endpoints.
      */
     public static final String queryInviteMember = "iosfrontapi/memberSign/queryInviteMember";


    /**
     * Private, so the class cannot be instantiated elsewhere.
     */
    private CommonApi() {}
}
