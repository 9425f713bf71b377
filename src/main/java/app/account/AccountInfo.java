/*
 * Holds one member's account data as package-private fields behind getters and setters. Each
 * setter other than setReserved stores its argument unchanged, with no validation, null checks or
 * synchronization, and each getter returns the field as stored. The one derived value is
 * getUpdateTimeMillis, which parses the updateTime text into epoch milliseconds. Defaults differ
 * per field: some text fields start null and others as an empty string, level starts at 2, enabled
 * at true, and counts and times at 0.
 */
package app.account;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 账号信息
 */
public class AccountInfo {
    /**登陆账号*/
    String userName;
    /**会员id*/
    String memberId;
    /**会员手机号*/
    String mobile;
    /**第三方登录的token*/
    String accessToken;
    /**第三方登录返回的微信ID*/
    String wechatId = "";
    /**第三方登录返回的昵称*/
    String nickname;
    /**第三方登录返回的头像url*/
    String avatarUrl;
    /**真实姓名*/
    String realName = "";
    /**身份证号码*/
    String idCard = "";
    /**会员邮箱地址*/
    String email;
    /**地址*/
    String address = "";
    /**所在省*/
    String province = "";
    /**所在城市*/
    String city = "";
    /**所在县/区*/
    String district = "";
    /**公司名*/
    String company = "";
    /**学校名*/
    String school = "";
    /**部门*/
    String department = "";
    /**预留字段1*/
    String reserved1 = "";
    /**等级*/
    int level = 2;
    /**账号是否启用 */
    boolean enabled = true;
    /**用户创建时间 */
    String createTime;
    /**用户信息最后修改时间 */
    String updateTime;
    /**session key */
    String sessionKey;
    /**登录重试次数 */
    int retryCount = 0;
    /**登录签名 */
    String secret;
    /**登录到期时间 */
    String expireTime;
    /**是否通过认证 */
    boolean verified;
    /**账号是否为VIP */
    boolean vip = false;
    /**错误消息 */
    String errorMessage = "";
    /**最后一次同步时间 */
    long lastSyncTime = 0L;
    /**登录类型 */
    int loginType = 0;

    /** 用户名 */
    public String getUserName() {
        // Null until setUserName runs; unlike several text fields, userName has no empty-string
        // default.
        return userName;
    }

    /** 会员 id */
    public String getMemberId() {
        // Also null by default, as are mobile, accessToken, nickname, avatarUrl, email and the
        // time, session, secret and expiry fields.
        return memberId;
    }

    /** 手机号 */
    public String getMobile() {
        return mobile;
    }

    /** 微信 id */
    public String getWechatId() {
        // Starts as an empty string rather than null, like realName, idCard, the address parts,
        // company, school, department, reserved1 and errorMessage.
        return wechatId;
    }

    /** 第三方返回的昵称 */
    public String getNickname() {
        return nickname;
    }

    /** 第三方返回的头像 */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** 真实姓名 */
    public String getRealName() {
        return realName;
    }

    /** 身份证 */
    public String getIdCard() {
        return idCard;
    }

    /** 邮箱 */
    public String getEmail() {
        return email;
    }

    /** 地址 */
    public String getAddress() {
        return address;
    }

    /** 省 */
    public String getProvince() {
        return province;
    }

    /** 城市 */
    public String getCity() {
        return city;
    }

    /** 县 */
    public String getDistrict() {
        return district;
    }

    /** 公司 */
    public String getCompany() {
        return company;
    }

    /** 学校 */
    public String getSchool() {
        return school;
    }

    /** 部门 */
    public String getDepartment() {
        return department;
    }

    /** 预留字段 1 */
    public String getReserved1() {
        return reserved1;
    }

    /** 会员等级 */
    public int getLevel() {
        // Starts at 2, not 0; setLevel stores any int without a range check.
        return level;
    }

    /** 账号是否可用 */
    public boolean isEnabled() {
        // Starts true, so a fresh object counts as enabled until setEnabled(false) runs.
        return enabled;
    }

    /** 注册时间 */
    public String getCreateTime() {
        return createTime;
    }

    /** 更新时间 */
    public String getUpdateTime() {
        return updateTime;
    }
    
    /**
     * Turns the updateTime text into epoch milliseconds, reading it in the device's default time
     * zone; 0 stands for both an unset and an unreadable value, so callers cannot tell them apart.
     */
    public long getUpdateTimeMillis() {
        // TextUtils.isEmpty is true for null and for an empty string, so both return 0 before any
        // parsing.
        if (TextUtils.isEmpty(updateTime)) {
            return 0;
        }

        // A new SimpleDateFormat per call avoids sharing that class's mutable, non-thread-safe
        // state. Parsing is lenient and reads only a leading match, so trailing text is ignored
        // and out-of-range fields roll over, e.g. a minute of 61 gives one minute past the next
        // hour.
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA).parse(updateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 会话 key */
    public String getSessionKey() {
        return sessionKey;
    }

    /** 重试次数 */
    public int getRetryCount() {
        // Starts at 0; setRetryCount accepts any int, negatives included.
        return retryCount;
    }

    /** 验证 */
    public String getSecret() {
        return secret;
    }

    /** 过期时间 */
    public String getExpireTime() {
        return expireTime;
    }

    /** 是否校验 */
    public boolean isVerified() {
        return verified;
    }

    /** 是否 VIP */
    public boolean isVip() {
        return vip;
    }

    /** 错误信息 */
    public String getErrorMessage() {
        return errorMessage;
    }

    /** 最后同步时间 */
    public long getLastSyncTime() {
        // 0 until setLastSyncTime stores a value; no unit is imposed here.
        return lastSyncTime;
    }

    /** 第三方登录 token */
    public String getAccessToken() {
        return accessToken;
    }

    /** 登录方式 */
    public int getLoginType() {
        // Starts at 0; setLoginType stores any int unchecked.
        return loginType;
    }


    /** 不保存传入的值 */
    public void setReserved(String reserved) {
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Passing null replaces the empty-string default, after which getRealName returns null.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Feeds getUpdateTimeMillis, which returns 0 for text it cannot parse as yyyy-MM-dd HH:mm:ss.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
