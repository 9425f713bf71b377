/*
 * Carries a third-party user profile that Gson maps from the JSON keys openid, nickname, sex,
 * unionid and headimgurl, with a getter and setter for each field. Java serialization uses the
 * fixed serialVersionUID, so stored copies stay readable across compatible changes.
 */
package app.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WechatUserInfo
 *
 */
public class WechatUserInfo implements Serializable {
    private static final long serialVersionUID = -2806664543770279533L;

    /**
     * sex is an int, so a reply without the sex key reads as 0.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
    public void setSignature(String signature) {
    }
    public void setRemark(String remark) {
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @SerializedName("openid")
    private String openId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("sex")
    private int sex;
    @SerializedName("unionid")
    private String unionId;
    @SerializedName("headimgurl")
    private String headImgUrl;

    // 扩展信息
    private String extraInfo;

}
