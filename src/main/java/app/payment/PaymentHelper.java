/*
 * Runs the purchase flow. showPayOptions opens a bottom popup whose buttons either place an Alipay
 * or WeChat order or start AnotherPayActivity with request code 248. Orders go by encrypted POST
 * to the order endpoint and report back through the caller's Handler: 242 with the SDK result or
 * 244 on failure for Alipay, and 243 on failure for WeChat. Both SDK paths share the static
 * lastOrderId, read through getLastOrderId. startOrderCheck, showLoadingDialog and showQrCode
 * support the later order check that OrderCheckTask and its callbacks drive.
 */
package app.payment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixvetix.weather.R;
import com.ixvetix.weather.vip.AnotherPayActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

import app.account.AccountRepository;
import app.account.ApiUrls;
import app.account.EncryptedPostTask;

/**
 * 支付工具类
 * 主要用于加载支付调用的一些基础方法
 */
public class PaymentHelper {
    /**
     * Id of the latest order the server created. It is reset to empty when each Alipay or WeChat
     * request starts and set only when the server returns one, so it stays empty after a failed
     * request and is null before any request.
     */
    private static String lastOrderId;

    /**
     * 支付宝支付
     */
    private static void payAlipay(final Activity activity, final Handler handler, int commodityType, long price, String productId) {
        // Type 1 names the product by commodityId and any other type by aliasId; for example, type
        // 2 with id "v1" gives "&aliasId=v1&commodityType=2".
        String commodityDesc;
        if (commodityType == 1) {
            commodityDesc = "&commodityId=" + productId + "&commodityType=" + commodityType;
        } else {
            commodityDesc = "&aliasId=" + productId + "&commodityType=" + commodityType;
        }

        // payType=10 marks an Alipay order, while payWechat sends the same fields with payType=0.
        String order = "access_token=" + new AccountRepository(activity).getAccount().getAccessToken() +
                "&appId=12" + commodityDesc + "&amount=" + price + "&payType=10&v=111";
        lastOrderId = "";
        new EncryptedPostTask(activity, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(244);
            }

            @Override
            public void onSuccess(final String response) {
                // PayTask.payV2 blocks until the Alipay flow ends, so parsing and payment run on a
                // new thread and results return only through the handler.
                Thread Thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                                JSONObject orderMsg = jsonObject.getJSONObject("data");
                                PayTask alipay = new PayTask(activity);
                                Map<String, String> result = alipay.payV2(orderMsg.optString("codeUrl"), true);
                                // The id is recorded only after payV2 returns, so getLastOrderId
                                // gives empty while the Alipay screen is open.
                                lastOrderId = orderMsg.getString("orderId");
                                Message m = new Message();
                                m.what = 242;
                                m.obj = result;
                                handler.sendMessage(m);
                            } else if (jsonObject.has("message")) {
                                Message m = handler.obtainMessage(244);
                                m.obj = jsonObject.getString("message");
                                m.sendToTarget();
                            } else {
                                handler.sendEmptyMessage(244);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(244);
                        }
                    }
                });
                Thread.start();
            }
        }).execute(ApiUrls.orderProductUrl, order);

    }

    /**
     * Always two decimals, using the default locale's separator and DecimalFormat's half-even
     * rounding: 19.9f gives "19.90" and 0f gives "0.00".
     */
    public static String formatPrice(float price) {
        DecimalFormat myformat = new DecimalFormat("0.00");
        String s = myformat.format(price);
        return s;
    }

    public static String getLastOrderId() {
        return lastOrderId;
    }

    /**
     * Shows a non-cancelable dialog whose only content is the loading layout, with its image
     * turning once every 2000 ms at constant speed, forever. Back and outside touches cannot close
     * it, so the caller must dismiss the returned dialog on every path.
     */
    public static ProgressDialog showLoadingDialog(Activity activity) {

        View loadingView = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        ImageView imageView_loading = (ImageView) loadingView.findViewById(R.id.line_loading);

        ObjectAnimator anim = ObjectAnimator.ofFloat(imageView_loading, "rotation", 0f, 360f);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(2000);

        anim.start();

        ProgressDialog dialog = new ProgressDialog(activity);

        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        // The view is set after show() so that it replaces the layout AlertDialog installs when
        // first shown; set earlier, it would be overwritten.
        dialog.setContentView(loadingView);

        return dialog;
    }

    /**
     * The dialog is shown first and handed to the task, so its callbacks can dismiss it; an empty
     * qrUrl means no QR code after payment.
     */
    public static void startOrderCheck(final Activity activity, final Handler handler, final String qrUrl, final String orderId, final String message) {
        ProgressDialog dialog = showLoadingDialog(activity);
        new Thread(new OrderCheckTask(activity, orderId, dialog, qrUrl, handler, message)).start();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * packageAvailable picks one of two layouts and decides whether the package and coin buttons
     * get listeners; the cancel, Alipay and WeChat buttons are wired in both cases. Each choice
     * dismisses the popup right after starting its action, before any async result.
     */
    public static void showPayOptions(final Activity activity, final Handler handler, final int commodityType, final String payTitle, final long amount, final String productId, final boolean packageAvailable) {
        View popupViewPackage;
        if (packageAvailable) {
            popupViewPackage = activity.getLayoutInflater().inflate(R.layout.popup_pay_layout, null);
        } else {
            popupViewPackage = activity.getLayoutInflater().inflate(R.layout.popup_pay_layout_ex, null);
        }
        // A full-screen, focusable popup anchored to the bottom of the activity's content view,
        // with a transparent background drawable.
        final PopupWindow popupWindow = new PopupWindow(popupViewPackage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        // popup_335 and popup_114 both play popup_show_anim as the popup opens.
        popupViewPackage.findViewById(R.id.popup_335).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.popup_show_anim));
        popupViewPackage.findViewById(R.id.popup_114).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.popup_show_anim));
        popupViewPackage.findViewById(R.id.play_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupViewPackage.findViewById(R.id.pay_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payAlipay(activity, handler, commodityType, amount, productId);
                popupWindow.dismiss();
            }
        });
        popupViewPackage.findViewById(R.id.pay_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWechat(activity, handler, commodityType, amount, productId);
                popupWindow.dismiss();
            }
        });

        // Only in this case are the pay_package and pay_coin ids looked up at all.
        if (packageAvailable) {
            popupViewPackage.findViewById(R.id.pay_package).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both alternative routes send the same extras except title, payType (11 here,
                    // 1 for coins) and payDes; the outcome returns to the activity under request
                    // code 248.
                    Intent intent = new Intent(activity, AnotherPayActivity.class);
                    intent.putExtra("title", activity.getString(R.string.play_package_title));
                    intent.putExtra("payType",
                            11);
                    intent.putExtra("amount", amount);
                    intent.putExtra("commodityType",
                            commodityType);
                    intent.putExtra("productId",
                            productId);
                    intent.putExtra("payTitle",
                            payTitle);
                    intent.putExtra("payDes",
                            activity.getString(R.string.advance_pay_discount));
                    // amount is divided by 100 and shown with two decimals between the two
                    // strings; for example, amount 1990 shows "19.90".
                    intent.putExtra("payMount",
                            activity.getString(R.string.common_need_pay) +
                                    formatPrice(amount / 100f) +
                                    activity.getString(R.string.play_yuan));
                    // overridePendingTransition applies to this launch only because it follows
                    // startActivityForResult directly.
                    activity.startActivityForResult(intent, 248);
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.anim_activity_push_out_left);
                    popupWindow.dismiss();
                }
            });
            popupViewPackage.findViewById(R.id.pay_coin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AnotherPayActivity.class);
                    intent.putExtra("title", activity.getString(R.string.play_play_coin));
                    intent.putExtra("payType",
                            1);
                    intent.putExtra("amount", amount);
                    intent.putExtra("commodityType",
                            commodityType);
                    intent.putExtra("productId",
                            productId);
                    intent.putExtra("payTitle",
                            payTitle);
                    intent.putExtra("payDes",
                            activity.getString(R.string.advance_pay_play_coin_des));
                    intent.putExtra("payMount",
                            activity.getString(R.string.common_need_pay) +
                                    formatPrice(amount / 100f) +
                                    activity.getString(R.string.play_yuan));
                    activity.startActivityForResult(intent, 248);
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.anim_activity_push_out_left);
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Downloads the image at url on a new thread and shows it in a borderless, cancelable dialog
     * that closes when the image is tapped. An empty url returns at once, and any network error is
     * only logged, so no dialog appears.
     */
    public static void showQrCode(Activity activity, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The weak reference keeps the download thread from holding the activity, which is fetched
        // again and checked after the download.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL bitmapUrl = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) bitmapUrl.openConnection();
                    // Connecting waits at most 1000 ms and each read 3000 ms; a timeout throws
                    // into the outer catch.
                    urlConnection.setConnectTimeout(1000);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(true);
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    // decodeStream returns null for data it cannot decode, and the dialog then
                    // shows with no image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    final Activity activity = activityRef.get();
                    // If the activity was collected or is finishing, the bitmap is dropped and
                    // nothing is shown.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                View loadingView = LayoutInflater.from(activity).inflate(R.layout.layout_qr_code, null);
                                final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.BorderlessDialog).create();
                                ImageView imageView_qr_code = (ImageView) loadingView.findViewById(R.id.iv_qr_code_show);
                                imageView_qr_code.setImageBitmap(bitmap);
                                imageView_qr_code.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setCancelable(true);
                                dialog.show();
                                // This is set after show() for the same reason as in
                                // showLoadingDialog.
                                dialog.setContentView(loadingView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Places a WeChat order and hands the server-signed PayReq to the WeChat app. Unlike the
     * Alipay path, success sends no handler message here; failures send 243, with the server
     * message as obj when present.
     */
    private static void payWechat(final Activity activity, final Handler handler, int commodityType, long price, String productId) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        // If the installed WeChat app supports too low an API level for payment, only a toast
        // appears: no order is placed and lastOrderId is untouched.
        boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            Toast.makeText(activity, activity.getString(R.string.play_wx_low), Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");

        String commodityDesc;
        // Same commodity field choice as payAlipay; payType=0 below marks a WeChat order.
        if (commodityType == 1) {
            commodityDesc = "&commodityId=" + productId + "&commodityType=" + commodityType;
        } else {
            commodityDesc = "&aliasId=" + productId + "&commodityType=" + commodityType;
        }

        String order = "access_token=" + new AccountRepository(activity).getAccount().getAccessToken() +
                "&appId=12" + commodityDesc + "&amount=" + price + "&payType=0&v=111";
        lastOrderId = "";
        new EncryptedPostTask(activity, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(243);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                        JSONObject orderMsg = jsonObject.getJSONObject("data");
                        PayReq payReq = new PayReq();
                        // The id is stored before the request is sent; getString throws if it is
                        // missing, ending in 243 with no PayReq sent.
                        lastOrderId = orderMsg.getString("orderId");
                        // The remaining fields use optString, so a missing key becomes an empty
                        // string, not an error.
                        payReq.appId = orderMsg.optString("appid");
                        payReq.partnerId = orderMsg.optString("partnerid");
                        payReq.prepayId = orderMsg.optString("prepayid");
                        payReq.packageValue = orderMsg.optString("packageStr");
                        payReq.nonceStr = orderMsg.optString("noncestr");
                        payReq.timeStamp = orderMsg.optString("timestamp");
                        payReq.sign = orderMsg.optString("sign");
                        // runOnUiThread runs sendReq at once when already on the UI thread, or
                        // else posts it there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                api.sendReq(payReq);
                            }
                        });
                    } else if (jsonObject.has("message")) {
                        Message m = handler.obtainMessage(243);
                        m.obj = jsonObject.getString("message");
                        m.sendToTarget();
                    } else {
                        handler.sendEmptyMessage(243);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(243);
                }
            }
        }).execute(ApiUrls.orderProductUrl, order);

    }
}
