// Stand-in for the Tencent QQ SDK's QQShare, which no registry serves. Sharing is not rebuilt: the
// share parameters go to the QQ app (package com.tencent.mobileqq) with the stand-in's own intent
// (action SHARE_ACTION, the parameters as extras), answering onComplete once QQ takes it and
// onError when no QQ app does.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQShare {

    public static final String SHARE_ACTION = "com.tencent.connect.SHARE";

    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";

    private final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(SHARE_ACTION)
                .setPackage(Tencent.QQ_PACKAGE)
                .putExtra("client_id", token.getAppId())
                .putExtras(params);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return;
        }
        activity.startActivity(intent);
        listener.onComplete(new JSONObject());
    }
}
