package com.ixvetix.weather.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixvetix.weather.R;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * Shares a saved image file to Weibo, WeChat Moments or QQ, as SignInShareActivity does for its
 * cards.
 */
public class ShareUtils {

    /**
     * Hands the image to the Weibo app through the system share intent.
     */
    public static void shareImageToWeibo(Activity activity, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.sina.weibo");
        Uri uri = FileProvider.getUriForFile(activity, "com.ixvetix.weather.fileprovider", new File(imagePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "新浪微博没有安装！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the image to WeChat Moments, with a 150 px thumbnail.
     */
    public static void shareImageToMoments(Activity activity, String imagePath) {
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        if (image == null) {
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = imagePath;
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.thumbData = BitmapUtils.toPngBytes(Bitmap.createScaledBitmap(image, 150,
                150 * image.getHeight() / Math.max(image.getWidth(), 1), true), true);
        image.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }

    public static void shareImageToQQ(final Activity activity, String imagePath) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        new QQShare(activity, tencent.getQQToken()).shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int code) {
            }
        });
    }
}
