// Stand-in for the Tencent QQ SDK's Tencent entry point, which no registry serves. Sign-in is not
// rebuilt: login asks the QQ app (package com.tencent.mobileqq) for a result under
// Constants.REQUEST_LOGIN with the stand-in's own intent (action LOGIN_ACTION, extras client_id and
// scope), and answers onError when no QQ app takes it. onActivityResultData turns that result into
// the listener's answer: RESULT_OK with extras openid, access_token and expires_in (seconds) gives
// onComplete({ret:0, openid, access_token, expires_in}) and a session; a cancelled result gives
// onCancel; anything else gives onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String LOGIN_ACTION = "com.tencent.tauth.LOGIN";

    private static Tencent instance;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.token.getAppId().equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(LOGIN_ACTION)
                .setPackage(QQ_PACKAGE)
                .putExtra("client_id", token.getAppId())
                .putExtra("scope", scope);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return -1;
        }
        activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
        token.clear();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String openId = data == null ? null : data.getStringExtra("openid");
        String accessToken = data == null ? null : data.getStringExtra("access_token");
        if (resultCode != Activity.RESULT_OK || openId == null || accessToken == null) {
            listener.onError(new UiError(resultCode, "QQ sign-in failed", null));
            return true;
        }
        long expiresIn = data.getLongExtra("expires_in", 0);
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", expiresIn);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return true;
        }
        synchronized (Tencent.class) {
            if (instance != null) {
                instance.token.setSession(openId, accessToken, expiresIn);
            }
        }
        listener.onComplete(response);
        return true;
    }
}
