package callback;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import app.account.WechatUserInfo;

/**
 * Listens to a QQ login. A reply with ret 0 hands its openid and access_token on as a
 * WechatUserInfo (the token in extraInfo); any other reply, an error or a cancel ends in onCancel.
 */
public class QqAuthListener implements IUiListener {

    private final QqLoginCallback callback;

    public QqAuthListener(Tencent tencent, Activity activity, Activity loginActivity, QqLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        if (json.optInt("ret", -1) != 0) {
            callback.onCancel();
            return;
        }
        WechatUserInfo userInfo = new WechatUserInfo();
        userInfo.setOpenId(json.optString("openid"));
        userInfo.setExtraInfo(json.optString("access_token"));
        callback.onSuccess(userInfo);
    }

    @Override
    public void onError(UiError error) {
        callback.onCancel();
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public void onWarning(int code) {
    }
}
