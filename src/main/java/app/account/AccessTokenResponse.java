/*
 * Holds the reply of an OAuth token check: Gson fills the package-private fields from the JSON
 * keys named in each @SerializedName, and the getters only read them back. The class has no
 * setters, so values come from deserialization; a missing key leaves a String field null and
 * expiresIn at 0.
 */
package app.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 通过oauth方式检查有效性回馈的结果
 *
 */
public class AccessTokenResponse implements Serializable {
    /**
     * Kept fixed so Java-serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = -2806664123770279533L;

    public String getAccessToken() {
        return accessToken;
    }

    @SerializedName("access_token")
    String accessToken;

    public String getTokenType() {
        return tokenType;
    }

    public String getScope() {
        return scope;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNewCreated() {
		return newCreated;
	}

    public String getMemberName() {
        return memberName;
    }

    public String getMessage() {
        return message;
    }

    @SerializedName("token_type")
    String tokenType;
    @SerializedName("scope")
    String scope;
    @SerializedName("expires_in")
    int expiresIn;
    @SerializedName("member_id")
    String memberId;
    @SerializedName("new_created")
    String newCreated;
    @SerializedName("member_name")
    String memberName;
    @SerializedName("message")
    String message;

}
