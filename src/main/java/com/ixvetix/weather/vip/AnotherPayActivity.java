/*
 * Places a payment order as soon as the screen opens, shows the returned QR code, and lets the
 * user share that code as an image once payment is marked. onCreate reads the product and pay
 * details from the intent and posts them with EncryptedPostTask. The reply is handed to the
 * main-thread handler as a message, which loads the QR URL into qrImage or shows an error toast.
 * The order id from that reply is what the pay button passes to PaymentHelper.startOrderCheck, and
 * that check reports back through the same handler. Handler message 14 sets paid, which is the
 * only thing that unlocks sharing. Sharing renders an offscreen layout to a PNG and sends it to a
 * single matching activity through a chooser.
 */
package com.ixvetix.weather.vip;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.ixvetix.weather.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountRepository;
import app.account.ApiUrls;
import app.account.EncryptedPostTask;
import app.payment.PaymentHelper;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AnotherPayActivity extends Activity implements View.OnClickListener {


    /**
     * Taken from the "title" extra; ordering happens only when it is non-empty.
     */
    protected String title;
    /**
     * Read from the "payType" extra with a default of 1. The value 11 selects one scan hint, share
     * target and "no share support" toast; every other value selects the other set.
     */
    protected int payType;
    private String payTitle;
    private String payDes;
    private String payMount;
    /**
     * Null until a successful order reply arrives; the pay button passes whatever value it holds
     * at the time of the click.
     */
    private String orderId;
    /**
     * Set only by handler message 14 and never cleared; until it is set, the share button shows a
     * toast instead of sharing.
     */
    private boolean paid;

    protected ImageView qrImage;
    protected View payButton;

    /**
     * Also called from handler message 10 after setResult(10), so the caller receives 10 rather
     * than the RESULT_OK set in onCreate.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.vip_out_top);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                onBackPressed();
                break;

            case R.id.share:
                if (paid) {
                    try {
                        // This probe intent is used only to list every installed activity that
                        // accepts an image send. If that list is empty, nothing happens and no
                        // toast is shown.
                        Intent share = new Intent(
                                Intent.ACTION_SEND);
                        share.setType("image/*");
                        List<ResolveInfo> resInfo = getPackageManager()
                                .queryIntentActivities(share, 0);
                        if (!resInfo.isEmpty()) {
                            String cls;
                            // payType 12 and every other value except 11 resolve to the same class
                            // name.
                            if(payType == 11){
                                cls = "com.alipay.mobile.quinox.splash.ShareDispenseActivity";
                            }else if(payType == 12){
                                cls ="com.tencent.mm.ui.tools.ShareImgUI";
                            }else{
                                cls ="com.tencent.mm.ui.tools.ShareImgUI";
                            }
                            List<Intent> targetShareIntents = new ArrayList<Intent>();
                            for (ResolveInfo info : resInfo) {
                                ActivityInfo activityInfo = info.activityInfo;
                                // Every activity except the one whose class name equals cls is
                                // skipped. The break at the end of the loop body means at most one
                                // share intent is ever built.
                                if(!activityInfo.name.equals(cls))continue;
                                // The inflated view has no parent and is never attached to a
                                // window, so it has to be measured and laid out by hand before it
                                // can be drawn.
                                View view = LayoutInflater.from(this).inflate(R.layout.share_img_layout,null,false);
                                TextView tx = view.findViewById(R.id.title);
                                tx.setText(payTitle);
                                tx = view.findViewById(R.id.tx1);
                                tx.setText(payDes);
                                tx = view.findViewById(R.id.tx2);
                                tx.setText(payMount);
                                ImageView im = view.findViewById(R.id.img);
                                im.setImageDrawable(qrImage.getDrawable());
                                view.destroyDrawingCache();

                                // Fixes the image size in dp. For example, at density 2.0 it is
                                // round(560.0) by round(672.0), giving a 560 by 672 pixel bitmap.
                                view.measure(View.MeasureSpec.makeMeasureSpec(Math.round(280.0F*getResources().getDisplayMetrics().density), View.MeasureSpec.EXACTLY),
                                        View.MeasureSpec.makeMeasureSpec(Math.round(336.0F*getResources().getDisplayMetrics().density), View.MeasureSpec.EXACTLY));
                                view.layout(0, 0,view.getMeasuredWidth(), view.getMeasuredHeight());
                                view.setDrawingCacheEnabled(true);
                                // The drawing cache exists only after measure and layout have run.
                                // The bitmap b built from it is the one compressed to disk below.
                                Bitmap cache = view.getDrawingCache();
                                Bitmap b = Bitmap.createBitmap(cache);
                                view.setDrawingCacheEnabled(false); // clear drawing cache
                                cache.recycle();

                                String path;
                                // Uses the app-specific external files directory when storage is
                                // mounted and internal files otherwise; both sit under a "picture"
                                // subdirectory.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                                    path = getExternalFilesDir(null) + File.separator + "picture";
                                else
                                    path = getFilesDir() + File.separator + "picture";
                                File dir = new File(path);
                                if (!dir.exists() || !dir.isDirectory())
                                    dir.mkdirs();
                                // The file name is fixed, so each share overwrites the previous
                                // image.
                                path += File.separator + "screenshot.png";
                                File f = new File(path);
                                FileOutputStream fos = new FileOutputStream(f);
                                // PNG is lossless, so Bitmap.compress ignores the quality value of
                                // 60.
                                b.compress(Bitmap.CompressFormat.PNG, 60, fos);
                                fos.flush();
                                fos.close();
                                b.recycle();

                                final Uri shareUri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareUri = FileProvider.getUriForFile(AnotherPayActivity.this, "com.ixvetix.weather.fileprovider", f);
                                } else {
                                    shareUri = Uri.fromFile(f);
                                }
                                final Intent intent = new Intent(
                                        Intent.ACTION_SEND);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                                // The explicit package and component send the image straight to
                                // the matched activity rather than to any app that handles image
                                // sends.
                                intent.setPackage(activityInfo.packageName);
                                intent.setComponent(new ComponentName
                                        (activityInfo.packageName,
                                                activityInfo.name));
                                targetShareIntents.add(intent);
                                break;
                            }
                            // The chooser wraps the first intent, and any others become initial
                            // intents. Because of the break above, the list holds at most one
                            // entry.
                            if (targetShareIntents.size() > 0) {
                                Intent chooserIntent = Intent.createChooser(
                                        targetShareIntents.remove(0), "分享到");
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents
                                        .toArray(new Parcelable[0]));
                                startActivity(chooserIntent);
                            } else {
                                // This branch means the probe found image receivers but none with
                                // the wanted class name.
                                if(payType == 11){
                                    Toast.makeText(this, getString(R.string.no_ali_share_support),
                                            Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(this, getString(R.string.no_wx_share_support),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while rendering, writing or resolving the URI ends in the
                        // single "share failed" toast.
                        e.printStackTrace();
                        Toast.makeText(this, getString(R.string.share_faild),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.showToast(this, R.string.no_pay);
                }
                break;

            case R.id.pay:
                // The first argument is an empty string here, where BuyVipActivity passes the
                // commodity's feedBackUrl. The results of the check arrive as messages on handler.
                PaymentHelper.startOrderCheck(this, handler, "", orderId,
                        getString(R.string.again_pay_dialog_tip));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_layout);
        // This is the default result, and handler message 10 replaces it with 10.
        setResult(RESULT_OK);
        qrImage = findViewById(R.id.qr_img);
        payButton = findViewById(R.id.pay);

        Intent intent = AnotherPayActivity.this.getIntent();

        // The assignment inside the condition stores title for later use. Without a non-empty
        // title, no order is requested and the QR image stays empty.
        if (intent != null && !TextUtils.isEmpty(title = intent.getStringExtra("title"))) {

            ((TextView) findViewById(R.id.title)).setText(title);

            payTitle = intent.getStringExtra("payTitle");
            payDes = intent.getStringExtra("payDes");
            payMount = intent.getStringExtra("payMount");
            payType = intent.getIntExtra("payType", 1);
            if(payType == 11){
                ((TextView)findViewById(R.id.scan_dec)).setText(getString(R.string.please_scan_ali));
            }else{
                ((TextView)findViewById(R.id.scan_dec)).setText(getString(R.string.please_scan_wx));
            }
            // Commodity type 1 sends the product id as commodityId; any other type sends it as
            // aliasId. For example, productId "p1" with type 2 gives
            // "&aliasId=p1&commodityType=2".
            int commodityType = intent.getIntExtra("commodityType", 1);
            String param = commodityType == 1 ? "&commodityId=" + intent.getStringExtra("productId") + "&commodityType=" + commodityType
                    : "&aliasId=" + intent.getStringExtra("productId") + "&commodityType=" + commodityType;
            // Prepends the stored account's access token and appends the amount (default 1),
            // payType and a fixed v value. All values are joined as plain text in a form-style
            // string.
            param = "access_token=" + new AccountRepository(this).getAccount().getAccessToken() + "&appId=12" + param
                    + "&amount=" + intent.getLongExtra("amount", 1)
                    + "&payType=" + payType + "&v=111";
            // The task is given the endpoint and the parameter string. Both callbacks only post
            // messages, so every UI change happens in the handler.
            new EncryptedPostTask(AnotherPayActivity.this, new EncryptedPostTask.ResultCallback() {
                @Override
                public void onFailure() {
                    // An empty 244 message has no obj, so the handler falls back to the generic
                    // "get order id failed" text.
                    handler.sendEmptyMessage(244);
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject response = new JSONObject(result);
                        // Only a reply whose code is 0 counts as success. That requires
                        // data.codeUrl and data.orderId; if either is missing, the code drops into
                        // the JSONException catch.
                        if (response.has("code") && response.getInt("code") == 0) {
                            JSONObject data = response.getJSONObject("data");
                            String codeUrl = data.getString("codeUrl");
                            orderId = data.getString("orderId");
                            // Message 13 carries the QR code URL to show.
                            Message msg = handler.obtainMessage(13);
                            msg.obj = codeUrl;
                            msg.sendToTarget();
                        } else if (response.has("message")) {
                            Message msg = handler.obtainMessage(244);
                            msg.obj = response.getString("message");
                            msg.sendToTarget();
                        } else {
                            handler.sendEmptyMessage(244);
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, so the user sees no toast and no QR
                        // code.
                        e.printStackTrace();
                    }
                }
            }).execute(ApiUrls.orderProductUrl, param);
        }


        // The listeners are attached even when no order was requested, in which case the pay
        // button checks a null orderId.
        findViewById(R.id.goBack).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        payButton.setOnClickListener(this);
    }


    /**
     * The handler is created while the activity is constructed on the main thread, so every
     * message posted from the order callbacks is handled there. Returning true marks each message
     * as consumed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // order confirmed as paid
                case 10:
                    setResult(10);
                    onBackPressed();
                    break;
                // order placed: its payment QR code
                case 13:
                    // The reply can come after the screen was closed; Glide refuses a destroyed one.
                    if (!isDestroyed())
                        Glide.with(AnotherPayActivity.this).load((String) msg.obj).into(qrImage);
                    break;
                // Message 14 only unlocks sharing and changes nothing on screen.
                case 14:
                    paid = true;
                    break;
                // order request failed
                case 244:
                    // Shows the text carried in obj when it is non-empty, and otherwise the
                    // generic order failure string.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()))
                        PaymentHelper.showToast(AnotherPayActivity.this, msg.obj.toString());
                    else
                        PaymentHelper.showToast(AnotherPayActivity.this, AnotherPayActivity.this.getString(R.string.get_order_id_failed));
                    break;
            }
            return true;
        }
    });
}
