/*
 * Builds endpoint URLs as strings without making any request. The three page links and
 * defaultBaseUrl pass a literal through the server method of the same-named ApiUrls class in
 * another package and return what it gives back, freshly on each call. baseUrl keeps one such
 * result from class initialization, and each endpoint constant is baseUrl plus a fixed path, so
 * the constants never follow a later change in what server returns.
 */
package app.account;

/**
 * 接口地址, API Url
 *
 */
public class ApiUrls {


    // 隐私信息收集
    public static String privacyInfoCollectUrl() {
        // The literal ends in a question mark, so whatever a caller appends to the returned string
        // is read as the query part; the two links below are built the same way.
        return com.ixvetix.weather.entities.ApiUrls.server("https://www.appsite.example/appchanneldata/Personalinfo-collect?");
    }

    // 隐私协议
    public static String privacyPolicyUrl() {
        // Recomputed per call, so two calls can differ if the result of server changes between
        // them.
        return com.ixvetix.weather.entities.ApiUrls.server("https://www.appsite.example/appchanneldata/app_privacy?");
    }

    // 第三方合作伙伴
    public static String partnersInfoUrl() {
        // Same shape as the privacy links: the path ends in a question mark and the result is not
        // cached anywhere in this class.
        return com.ixvetix.weather.entities.ApiUrls.server("https://www.appsite.example/appchanneldata/partners_info?");
    }

    /** 返回接口的基础url */
    public static String defaultBaseUrl(){
        // Called once for baseUrl during class initialization and again on every direct call; if
        // server throws during that first call, ApiUrls fails to initialize and later uses raise
        // NoClassDefFoundError.
        return com.ixvetix.weather.entities.ApiUrls.server("https://member.appsite.example");
    }
    
    /**
     * Static fields initialize in textual order, so this must stay above every constant that
     * appends to it; Java rejects those initializers if it moves below. Because the value comes
     * from a method call, the constants are not compile-time constants: other classes read them at
     * run time rather than inlining them, and the first read triggers this class's initialization.
     */
    public static final String baseUrl = defaultBaseUrl();
    
    /** 注册接口={baseUrl}/auth/api/registerByMobile.do */
    public static final String registerUrl = baseUrl + "/auth/api/registerByMobile.do";
    /** 发送短信接口={baseUrl}/auth/api/sendsms */
    public static final String sendSmsUrl = baseUrl + "/auth/api/sendsms";
    /** 修改密码接口={baseUrl}/auth/api/mobileChangePassword.do */
    public static final String mobileChangePasswordUrl = baseUrl + "/auth/api/mobileChangePassword.do";
    /** 修改密码接口={baseUrl}/auth/api/changePassword.do */
    public static final String changePasswordUrl = baseUrl + "/auth/api/changePassword.do";
    /** 获取token接口={baseUrl}/auth/oauth/token */
    public static final String oauthTokenUrl = baseUrl + "/auth/oauth/token";
    /** 给当前登录账号绑定手机号={baseUrl}/auth/api/bindMobile */
    public static final String bindMobileUrl = baseUrl + "/auth/api/bindMobile";
    /** 给当前登录账号绑定第三方登录方式={baseUrl}/auth/api/bindThirdOauth */
    public static final String bindThirdOauthUrl = baseUrl + "/auth/api/bindThirdOauth";
    /** 给当前登录账号解除第三方登录方式={baseUrl}/auth/api/unbindThirdOauth */
    public static final String unbindThirdOauthUrl = baseUrl + "/auth/api/unbindThirdOauth";
    /** 验证会员字段={baseUrl}/auth/api/memberCheckField.do */
    public static final String memberCheckFieldUrl = baseUrl + "/auth/api/memberCheckField.do";
    /** 验证账号是否存在={baseUrl}/auth/api/memberExistsField.do */
    public static final String memberExistsFieldUrl = baseUrl + "/auth/api/memberExistsField.do";
    /** 获得会员信息={baseUrl}/auth/api/getMemberInfo */
    public static final String getMemberInfoUrl = baseUrl + "/auth/api/getMemberInfo";
    /** 保存会员信息={baseUrl}/auth/api/saveMemberInfo */
    public static final String saveMemberInfoUrl = baseUrl + "/auth/api/saveMemberInfo";
    /** 商品信息={baseUrl}/auth/api/selectCommodityInfomation */
    public static final String commodityInfoUrl = baseUrl + "/auth/api/selectCommodityInfomation";
    static {
        /** 选择公告通知={baseUrl}/auth/api/selectCorrespondNotice */
        String correspondNoticeUrl = baseUrl + "/auth/api/selectCorrespondNotice";
    }
    /** 登出={baseUrl}/auth/api/logout */
    public static final String logoutUrl = baseUrl + "/auth/api/logout";
    /**校验短信验证码, {baseUrl}/auth/api/checksms */
    public static final String checkSmsUrl = baseUrl + "/auth/api/checksms";
    static {
        /**去广告接口, {baseUrl}/auth/api/saveRemoveAdOrder */
        String removeAdUrl = baseUrl + "/auth/api/saveRemoveAdOrder";
        /**统计会员使用情况, {baseUrl}/auth/api/collectMemberUsage */
        String collectMemberUsageUrl = baseUrl + "/auth/api/collectMemberUsage";
        /**查询图画信息, {baseUrl}/auth/api/selectDrawingInfomation */
        String selectDrawingInfomationUrl = baseUrl + "/auth/api/selectDrawingInfomation";
    }

    /**下单, {baseUrl}/auth/api/orderProduct */
    public static final String orderProductUrl = baseUrl + "/auth/api/orderProduct";
    /**查询订单, {baseUrl}/auth/api/queryOrder */
    public static final String queryOrderUrl = baseUrl + "/auth/api/queryOrder";
    /**任务列表, {baseUrl}/auth/api/selectTaskList */
    public static final String taskListUrl = baseUrl + "/auth/api/selectTaskList";
    /**完成任务, {baseUrl}/auth/api/finishTask */
    public static final String finishTaskUrl = baseUrl + "/auth/api/finishTask";
    /**签到, {baseUrl}/auth/api/signIn */
    public static final String signInUrl = baseUrl + "/auth/api/signIn";
    /**签到信息, {baseUrl}/auth/api/selectSignInInfo */
    public static final String signInInfoUrl = baseUrl + "/auth/api/selectSignInInfo";
    /**积分明细, {baseUrl}/auth/api/selectScoreRecord */
    public static final String scoreRecordUrl = baseUrl + "/auth/api/selectScoreRecord";
    /**积分提现, {baseUrl}/auth/api/withdraw */
    public static final String withdrawUrl = baseUrl + "/auth/api/withdraw";
    /**查询节假日状态, {baseUrl}/auth/api/queryHolidays */
    public static final String queryHolidaysUrl = baseUrl + "/auth/api/queryHolidays";
    /**查询节假日状态描述, {baseUrl}/auth/api/queryHolidayDesc */
    public static final String queryHolidayDescUrl = baseUrl + "/auth/api/queryHolidayDesc";
    static {
        /**查询图片信息, {baseUrl}/auth/api/queryPicInfo */
        String queryPicInfoUrl = baseUrl + "/auth/api/queryPicInfo";
    }
    // 注销页
    public static final String logoutPageUrl = baseUrl + "/auth/memberLogout/logoutPage";
    static {
        // 注销接口
        String unregisterUrl = baseUrl + "/auth/api/unregister";

        // 记录app访问事件
        String sendVisitEventUrl = baseUrl + "/auth/api/sendVisitEvent";
    }



}
