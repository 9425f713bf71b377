/*
 * Shows a shareable card with the user's avatar, name and sign-in day counts, or a card for a
 * share task, and sends a snapshot of that card to WeChat friends, WeChat Moments or QQ. The
 * intent's "share_type" picks which card is shown. A click sets shareTarget and calls
 * captureAndShare, which renders the visible layout into shareBitmap, saves it to imagePath and
 * dispatches through shareByType. The WeChat path sends shareBitmap directly, and the QQ path
 * uploads the saved file from imagePath. When the card is a task card, completeTask reports the
 * task to the server once a share has been started.
 */
package com.ixvetix.weather.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.NetworkUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ixvetix.weather.R;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

import app.account.AccountInfo;
import app.account.AccountRepository;

import app.util.CircleTransform;

import callback.LoginCallback;

import task.TaskLoader;

/**
 * Bound views are null until ButterKnife.bind runs in onCreate, so nothing may touch them earlier.
 */
public class SignInShareActivity extends Activity {
    @BindView(R.id.signn_head_portrait)
    ImageView headPortrait;
    @BindView(R.id.vip_decorate)
    ImageView vipDecorate;
    @BindView(R.id.signn_nick_name)
    TextView nickName;
    @BindView(R.id.sign_in_text)
    TextView signInText;
    @BindView(R.id.day_num)
    TextView dayNum;
    @BindView(R.id.accumulate_day_num)
    TextView accumulateDayNum;
    @BindView(R.id.share_layout)
    LinearLayout shareLayout;
    @BindView(R.id.task_share_layout)
    LinearLayout taskShareLayout;
    @BindView(R.id.task_head_portrait)
    ImageView taskHeadPortrait;
    @BindView(R.id.task_nick_name)
    TextView taskNickName;
    @BindView(R.id.task_desc)
    TextView taskDesc;

    /**
     * Layout mode read from the intent: 0 shows the sign-in card, any other value shows the task
     * card and lets completeTask report the task.
     */
    private int shareType;

    /**
     * Snapshot of the visible card with a white background; it is replaced on every share click.
     */
    private Bitmap shareBitmap;
    private Tencent tencent;
    private String title = "";
    private String description = "";
    /**
     * Share destination set by onClick: 0 task button, 1 WeChat friend, 2 Moments, 3 QQ; -1 until
     * the first click.
     */
    private int shareTarget = -1;
    private IWXAPI wxApi;
    /**
     * File path returned by ImageUtils.saveBitmap; the QQ share reads the image from here, not
     * from shareBitmap.
     */
    private String imagePath;
    /**
     * Only affects WeChat friend shares: when true the message title is left unset.
     */
    boolean hideTitle = false;

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    int consecutiveSignInDays;
    int totalSignInDays;
    AccountRepository accountManager;
    AccountInfo userInfo;
    private String requestPrefix;
    TaskPreferences taskHelper;
    /**
     * Task to report as finished; taken from the intent when present, else from TaskPreferences.
     */
    String taskId = "";

    /**
     * Transaction id for a WeChat request. In the second branch a timestamp is appended to the
     * tag, so tag "img" at time 12345 gives "img12345", and a null tag gives just "12345".
     */
    private String buildRequestId(String tag) {
        if (!StringHelper.isBlank("purpose")) {
            return requestPrefix + System.currentTimeMillis();
        } else {
            return tag == null ? String.valueOf(System.currentTimeMillis()) : tag + System.currentTimeMillis();
        }
    }

    /**
     * Pixels that are transparent in the source show the background color in the result, so a card
     * with a transparent background is shared with a solid one. The source bitmap itself is not
     * changed.
     */
    public static Bitmap withBackgroundColor(int backgroundColor, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        // The new bitmap is the same size and config as the source, so the source can be drawn at
        // 0,0 with no scaling.
        Bitmap bitmap_result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(bitmap_result);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);//底部背景
        canvas.drawBitmap(bitmap, 0, 0, paint); // 画入背景
        return bitmap_result;
    }

    /**
     * Must run after ButterKnife.bind. It also sets userInfo, which initTaskView reads afterwards.
     */
    private void initSignInView() {
        taskHelper = new TaskPreferences(this);

        Intent intent = getIntent();
        consecutiveSignInDays = intent.getIntExtra("conSignIn", 0);
        totalSignInDays = intent.getIntExtra("totalSignIn", 0);
        if (intent.hasExtra("taskId")) {
            taskId = intent.getStringExtra("taskId");
        }
        // Falls back to the stored share task id when the intent gave none or a blank one.
        if (StringHelper.isBlank(taskId)){
            taskId = taskHelper.getShareTaskId();
        }
        shareType = intent.getIntExtra("share_type", 0);
        if (shareType == 0) {
            shareLayout.setVisibility(View.VISIBLE);
            taskShareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.GONE);
            taskShareLayout.setVisibility(View.VISIBLE);
        }

        // Concatenating with "" makes the argument a String, because setText(int) would treat the
        // number as a string resource id.
        dayNum.setText("" + consecutiveSignInDays);
        accumulateDayNum.setText("" + totalSignInDays);

        accountManager = new AccountRepository(this);
        userInfo = accountManager.getAccount();

        // The account's getMobile value is used as the avatar source. A value containing "http" is
        // loaded as a circular image by Glide, any other non-blank value is looked up as a
        // drawable name, and a blank value gets the default head.
        if (!StringHelper.isBlank(userInfo.getMobile())) {
            if (userInfo.getMobile().contains("http")) {
                Glide.with(this).load(userInfo.getMobile()).transform(new CircleTransform(this)).placeholder(headPortrait.getDrawable()).skipMemoryCache(false).dontAnimate().into(headPortrait);
            } else {
                try {
                    // Resolves the value as a static int field of another package's R.drawable
                    // class. Any failure, such as a missing class or field, falls into the catch
                    // and shows the default head. Because the field is static, the argument to
                    // getInt is ignored.
                    Field field = Class.forName("com.teltenex.accounts.R$drawable").getField(userInfo.getMobile());
                    headPortrait.setImageResource(field.getInt(field));
                } catch (Exception e) {
                    headPortrait.setImageResource(R.drawable.default_head);
                }
            }
        } else {
            headPortrait.setImageResource(R.drawable.default_head);
        }
        // The VIP decoration is visible only when the user is logged in and getUpdateTimeMillis
        // lies in the future.
        if (AccountRepository.isLoggedIn(this)) {
            if (userInfo.getUpdateTimeMillis() > System.currentTimeMillis()) {
                vipDecorate.setVisibility(View.VISIBLE);
            } else {
                vipDecorate.setVisibility(View.INVISIBLE);
            }
        } else {
            vipDecorate.setVisibility(View.INVISIBLE);
        }
        // Shows getMemberId as the name, and getIdCard only when getMemberId is blank.
        if (!StringHelper.isBlank(userInfo.getMemberId())){
            nickName.setText(userInfo.getMemberId());
        }else{
            String userName = userInfo.getIdCard();
            nickName.setText(userName);
        }
    }

    /**
     * Runs last in onCreate, so tencent and wxApi stay null until then; click handlers that use
     * them only run after onCreate.
     */
    private void initSdks() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Fills the task card with the same avatar and name rules as the sign-in card. It relies on
     * userInfo already being loaded by initSignInView.
     */
    private void initTaskView() {
        if (!StringHelper.isBlank(userInfo.getMobile())) {
            if (userInfo.getMobile().contains("http")) {
                Glide.with(this).load(userInfo.getMobile()).transform(new CircleTransform(this)).placeholder(taskHeadPortrait.getDrawable()).skipMemoryCache(false).dontAnimate().into(taskHeadPortrait);
            } else {
                try {
                    Field field = Class.forName("com.teltenex.accounts.R$drawable").getField(userInfo.getMobile());
                    taskHeadPortrait.setImageResource(field.getInt(field));
                } catch (Exception e) {
                    taskHeadPortrait.setImageResource(R.drawable.default_head);
                }
            }
        } else {
            taskHeadPortrait.setImageResource(R.drawable.default_head);
        }

        if (!StringHelper.isBlank(userInfo.getMemberId())){
            taskNickName.setText(userInfo.getMemberId());
        }else{
            String userName = userInfo.getIdCard();
            taskNickName.setText(userName);
        }

        String appName = getString(R.string.app_name);
        // The string resource is formatted with the app name first, and the result is then parsed
        // as HTML for styled text.
        taskDesc.setText(Html.fromHtml(getString(R.string.app_tast_desc, appName)));
    }

    /**
     * Builds the WeChat thumbnail at 150 px wide while keeping the aspect ratio. A 600x400 image
     * becomes 150x100, since 400*150/600 = 100.
     */
    private byte[] compressThumbnail(Bitmap bitmap) {
        Bitmap thumBmp = Bitmap.createScaledBitmap(bitmap, 150, bitmap.getHeight() * 150 / bitmap.getWidth(), true);
        byte[] result = null;

        // Retries JPEG quality 90, 80, … 10 until the output is under 32000 bytes. If no quality
        // gets that small, the quality 10 bytes are returned.
        for (int i = 90; i > 0; i -= 10) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumBmp.compress(Bitmap.CompressFormat.JPEG, i, baos);
            result = baos.toByteArray();
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result.length < 32000) {
                break;
            }
        }
        // Only the scaled copy is recycled; the caller's bitmap stays usable.
        thumBmp.recycle();
        return result;
    }

    /**
     * With an image, the message carries the full image plus a compressed thumbnail; without one,
     * it carries the text as a text object. The moment flag picks between a Moments post and a
     * chat share.
     */
    private void shareToWeChat(String text, Bitmap image, boolean moment) {
        WXMediaMessage msg = new WXMediaMessage();
        String tag;
        // Moments posts always carry the title; chat shares carry it only when hideTitle is false.
        if (moment) {
            msg.title = title;
            msg.description = text;
        } else {
            if (!hideTitle) {
                msg.title = title;
            }
            msg.description = text;
        }
        if (image != null) {
            WXImageObject imageObject = new WXImageObject(image);
            msg.mediaObject = imageObject;

            msg.thumbData = compressThumbnail(image);
            tag = "img";
        } else {
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;
            msg.mediaObject = textObject;
            tag = "text";
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildRequestId(tag);
        req.message = msg;
        req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
        // The task is reported as soon as the request is handed to WeChat, without waiting for
        // WeChat's result.
        completeTask();
    }

    /**
     * Shares the saved file at imagePath as a QQ image message, so captureAndShare must have saved
     * the file first.
     */
    private void shareToQQ2() {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        QQShare mQQShare = new QQShare(this, mTencent.getQQToken());
        // This listener overrides onComplete directly, so JsonUiListener's cast to JSONObject is
        // bypassed here.
        mQQShare.shareToQQ(this, params, new JsonUiListener() {
            @Override
            public void onError(UiError uiError) {
                Toast.makeText(SignInShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Object response) {
                Toast.makeText(SignInShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Without a valid QQ session it starts a login, and authListener then calls shareToQQ2 once
     * login completes. With a valid session it shares at once.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!tencent.isSessionValid()) {
                tencent.login(SignInShareActivity.this,
                        "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
                        authListener);
            } else {
                shareToQQ2();
            }
            // Runs right after the login or share is started, without waiting for either to
            // succeed.
            completeTask();
        }
    };


    private void shareImageToWeChat(String message, boolean share) {
        // isWeChatInstalled is checked first, so its toast shows before the other conditions are
        // tested. In every failing case the activity closes.
        if (!isWeChatInstalled() || shareBitmap == null || shareBitmap.isRecycled()) {
            finish();
            return;
        }
        shareToWeChat(message, shareBitmap, share);
    }

    /**
     * The parameter hides the field of the same name; callers pass shareTarget. Without a network
     * connection it toasts an error and shares nothing.
     */
    private void shareByType(int shareType) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_LONG).show();
            return;
        }
        switch (shareType) {
            // Target 0 from the task button takes no action here, so that click only captures and
            // saves the image.
            case 0: {
            }
            break;
            case 1: {
                shareImageToWeChat(description, false);
                StatService.onEvent(this, "SignInShareActivity", "微信好友分享", 1);
            }
            break;
            case 2: {
                shareImageToWeChat(description, true);
                StatService.onEvent(this, "SignInShareActivity", "朋友圈分享", 1);
            }
            break;
            case 3: {
                // The listener ignores its view argument, so null is passed.
                shareClickListener.onClick(null);
                StatService.onEvent(this, "SignInShareActivity", "QQ分享", 1);
            }
            break;
        }
    }

    /**
     * Snapshots the card that initSignInView made visible.
     */
    private void captureAndShare() {
        if (shareType == 0){
            shareLayout.setDrawingCacheEnabled(true);
            shareLayout.buildDrawingCache();
            // The drawing cache is copied before caching is turned off, because disabling it
            // releases the cached bitmap.
            shareBitmap = Bitmap.createBitmap(shareLayout.getDrawingCache());
            shareLayout.setDrawingCacheEnabled(false);;

        }else{
            taskShareLayout.setDrawingCacheEnabled(true);
            taskShareLayout.buildDrawingCache();
            shareBitmap = Bitmap.createBitmap(taskShareLayout.getDrawingCache());
            taskShareLayout.setDrawingCacheEnabled(false);;
        }
        if (shareBitmap != null) {
            // The white background replaces the raw snapshot before saving, so the WeChat and QQ
            // paths get the same image.
            shareBitmap = withBackgroundColor(Color.WHITE, shareBitmap);//加背景颜色

            imagePath = ImageUtils.saveBitmap(this, shareBitmap);
            shareByType(shareTarget);
        } else {
            Toast.makeText(this, "获取分享图片失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a hint toast when WeChat is missing, so callers need not show one.
     */
    private boolean isWeChatInstalled() {
        final boolean installed = wxApi.isWXAppInstalled();
        if (!installed) {
            Toast.makeText(this, R.string.hint_wechat_not_installed, Toast.LENGTH_SHORT).show();
        }
        return installed;
    }

    /**
     * Only task cards with a non-blank taskId are reported. On success a broadcast with the task
     * finish action lets other components react.
     */
    private void completeTask() {
        if (shareType != 0 && !StringHelper.isBlank(taskId)){
            TaskLoader taskLoader = new TaskLoader(this);
            taskLoader.finishTask(taskId, new LoginCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    Intent finishIntent = new Intent("com.ixvetix.weather.action.task.finish");
                    SignInShareActivity.this.sendBroadcast(finishIntent);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the QQ login result to authListener. Without this, the login started in
        // shareClickListener would never trigger shareToQQ2.
        Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
    }

    /**
     * Maps each button to a share target and then captures; the cancel button closes with the same
     * transition as Back.
     */
    @OnClick({R.id.cancel_share, R.id.wechat_share, R.id.wechat_moments_share, R.id.qq_share, R.id.task_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_share:
                finish();
                overridePendingTransition(R.anim.activity_rotate_in, R.anim.activity_out_right_to_left);
                break;
            case R.id.wechat_share:
                shareTarget = 1;
                captureAndShare();
                break;
            case R.id.wechat_moments_share:
                shareTarget = 2;
                captureAndShare();
                break;
            case R.id.qq_share:
                shareTarget = 3;
                captureAndShare();
                break;
            case R.id.task_share:
                shareTarget = 0;
                captureAndShare();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageUtils.initStorage();
        setContentView(R.layout.view_sign_in_share);
        // Binding must come before the init methods, since both of them write to bound views.
        ButterKnife.bind(this);
        initSignInView();
        initTaskView();

        initSdks();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //监控/拦截/屏蔽返回键
            finish();
            overridePendingTransition(R.anim.activity_rotate_in, R.anim.activity_out_right_to_left);
            // Back is handled here by finishing with the custom transition instead of the default
            // back handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Continues the QQ flow after login by sharing the saved image.
     */
    private JsonUiListener authListener = new JsonUiListener() {
        @Override
        void onJsonResult(JSONObject result) {
            shareToQQ2();
        }
    };

    /**
     * Adapts IUiListener so subclasses receive results as JSON. Errors, cancels and warnings are
     * ignored unless a subclass overrides them.
     */
    private class JsonUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // Assumes the SDK passes a JSONObject; any other type would fail this cast.
            onJsonResult((JSONObject) response);
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }

        void onJsonResult(JSONObject result) {
        }

        @Override
        public void onWarning(int i) {

        }
    }
}
