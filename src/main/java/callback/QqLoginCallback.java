package callback;

import app.account.WechatUserInfo;

/**
 * The outcome of a QQ authorisation: the user's openid with the access token in extraInfo, or
 * onCancel when the user cancelled or it failed.
 */
public interface QqLoginCallback {

    void onSuccess(WechatUserInfo qqUserInfo);

    void onCancel();
}
