/*
 * Shows a bottom panel of share targets over the caller and sends the chosen target either an
 * image path or a mini-program card. The launching intent may supply the image path, a content
 * text and an isEvent flag that hides two of the four targets. A tap first checks the network and
 * the target app. If a path is already known it shares at once; otherwise it shows a progress
 * dialog and broadcasts a request, and ShareResultReceiver picks up the reply, decodes the image
 * and calls shareTo with the stored shareType. A finished share, or a touch-down outside the
 * panel, closes the activity.
 */
package com.ixvetix.weather.share;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.BitmapUtils;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.NetworkUtils;
import com.ixvetix.weather.utils.ShareUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareActivityFix extends AppCompatActivity {
   /**
    * Read only as the fallback for hideShareItems when the intent has no isEvent extra.
    */
   private String eventName = null;// 事件名称
    private boolean hideShareItems = false;//是否要隐藏分享按钮

   private boolean fullSize = false;//是否需要全尺寸bitmap
   /**
    * Registered in onCreate and unregistered in onDestroy; it is the only route by which a
    * requested image path arrives.
    */
   private ShareResultReceiver resultReceiver = new ShareResultReceiver();
   /**
    * Set only by the receiver and recycled and cleared in onDestroy.
    */
   private Bitmap shareBitmap;

   private LinearLayout weiboLayout;
   private LinearLayout qqLayout;

   private LinearLayout wechatLayout;
   private LinearLayout momentsLayout;
   /**
    * Created on the first touch-down and reused afterwards to hold the panel's visible bounds.
    */
   private Rect touchBounds = null;
   /**
    * Tag of the last tapped row, -1 until a tap; the receiver reads it to know where to share once
    * the image arrives.
    */
   private int shareType = -1;
   private Dialog shareDialog;

   /**
    * Starts as the image extra, then is replaced by the receiver's reply or by the path of the
    * saved fallback picture.
    */
   private String imagePath;
   /**
    * Only tested for null in shareTo; a null value blocks every share with the network toast.
    */
   private String shareContent;
   /**
    * Created before initShareViews, because the click path calls isWeChatInstalled on it.
    */
   private IWXAPI wxApi;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Zero enter and exit animations so the panel appears without a transition; onPause does the
      // same on leaving.
      overridePendingTransition(0, 0);
      Intent intent = getIntent();
      ImageUtils.initStorage();
      setContentView(R.layout.share_activity_profile);
      if (intent.hasExtra("image")) {
         imagePath = intent.getStringExtra("image");
   }
      // hideShareItems must be settled here, because initShareViews reads it right after.
      if (intent.hasExtra("isEvent")) {
         hideShareItems = intent.getBooleanExtra("isEvent", false);
   } else {
         hideShareItems = eventName != null;
   }
      intent.getStringExtra ("title");
      shareContent = intent.getStringExtra ("content");
      wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
      initShareViews();
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.ixvetix.weather.success.get.share.img");
      // Listens only for the success action that answers the request broadcast in the click
      // listener.
      AppUtils.registerReceiverNotExported(this, resultReceiver, filter);
   }

   /**
    * Labels the four rows and maps each to a shareTo case through its tag: 0 Weibo, 1 mini
    * program, 2 moments, 3 QQ. Every row has its own share_icon and share_title children, so the
    * lookups are done on the row, not the activity.
    */
   private void initShareViews() {
      weiboLayout = (LinearLayout) findViewById(R.id.share_weibo_layout);
      qqLayout = (LinearLayout) findViewById(R.id.share_qq_layout);
      // Hiding removes two rows and lowers the parent's weightSum to 0.5, so the remaining rows
      // are laid out against that smaller sum.
      if (hideShareItems) {
         LinearLayout parent = ((LinearLayout) weiboLayout.getParent());
         parent.setWeightSum(0.5f);
         weiboLayout.setVisibility(View.GONE);
         qqLayout.setVisibility(View.GONE);
   }
      wechatLayout = (LinearLayout) findViewById(R.id.share_wechat_layout);
      momentsLayout = (LinearLayout) findViewById(R.id.share_moments_layout);
      ImageView imgView = (ImageView) weiboLayout.findViewById(R.id.share_icon);
      imgView.setImageResource(R.drawable.logo_weibo);
      imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      TextView textView = (TextView) weiboLayout.findViewById(R.id.share_title);
      textView.setText(R.string.share_to_weibo);
      weiboLayout.setTag(0);
      weiboLayout.setOnClickListener(itemClickListener);
      imgView = (ImageView) qqLayout.findViewById(R.id.share_icon);
      imgView.setImageResource(R.drawable.logo_qq);
      imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      textView = (TextView) qqLayout.findViewById(R.id.share_title);
      textView.setText(R.string.share_to_qq);
      qqLayout.setTag(3);
      qqLayout.setOnClickListener(itemClickListener);
      imgView = (ImageView) wechatLayout.findViewById(R.id.share_icon);
      imgView.setImageResource(R.drawable.share_logo_weixin);
      imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      textView = (TextView) wechatLayout.findViewById(R.id.share_title);
      textView.setText(R.string.share_to_wechat);
      wechatLayout.setTag(1);
      wechatLayout.setOnClickListener(itemClickListener);

      imgView = (ImageView) momentsLayout.findViewById(R.id.share_icon);
      imgView.setImageResource(R.drawable.logo_moment);
      imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      textView = (TextView) momentsLayout.findViewById(R.id.share_title);
      textView.setText(R.string.share_to_moment);
      momentsLayout.setTag(2);
      momentsLayout.setOnClickListener(itemClickListener);
   }

   /**
    * Builds a mini-program card with a fixed title, description and a 200x200 PNG thumbnail and
    * sends it to a single chat through the WeChat SDK. Without WeChat it shows the toast and
    * finishes the activity.
    */
   private void shareMiniProgram() {
      if (!isWeChatInstalled()) {
         finish();
         return;
      }
      WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
      miniProgramObj.webpageUrl = "http://www.weather.example/toWebHome;jsessionid=SESSION_ID"; // 兼容低版本的网页链接
      miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
      miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
      miniProgramObj.path = "pages/index/index";            //小程序页面路径

      WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
      msg.title = "渡渡天气";                    // 小程序消息title
      msg.description = "准确定位、实时监测的天气预报，中国气象局权威天气预报，采用多数据源授权信息，能实现准确定位、及时发布天气新情况。";               // 小程序消息desc

      Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon_picture);
      Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
      // The full-size resource is recycled once the scaled copy exists, because only the 200x200
      // thumbnail goes into thumbData.
      bmp.recycle();
      msg.thumbData = BitmapUtils.toPngBytes(thumbBmp, true);                      // 小程序消息封面图片

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = "";
      req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
      req.message = msg;
      wxApi.sendReq(req);
   }

   /**
    * Dispatches on the tag value: each target records an analytics event and then finishes the
    * activity. A null shareContent stops here with the network toast and leaves the panel open.
    * The image targets receive imagePath as it stands.
    */
   private void shareTo(int type) {
      if (shareContent == null) {
         Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_LONG).show();
         return;
   }
      switch (type) {
         case 0:// 新浪微博
            ShareUtils.shareImageToWeibo(this, imagePath);
            StatService.onEvent(this, "ShareActivity", "新浪微博分享", 1);
            finish();
            break;
         case 1:
            // 微信小程序
            shareMiniProgram();
            StatService.onEvent(this, "ShareActivity", "微信好友分享", 1);
            finish();
            break;
         case 2:// 微信朋友圈
            ShareUtils.shareImageToMoments(this, imagePath);
            StatService.onEvent(this, "ShareActivity", "朋友圈分享", 1);
            finish();
            break;
         case 3:// QQ
            ShareUtils.shareImageToQQ(this, imagePath);
            StatService.onEvent(this, "ShareActivity", "QQ分享", 1);
            finish();
            break;
         case 4:// Cancel

            finish();
            break;
   }
   }

   /**
    * shareType is stored before canShare and before the broadcast, because the receiver later
    * reads this field rather than the tapped view.
    */
   private View.OnClickListener itemClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         if (!NetworkUtils.isNetworkAvailable(ShareActivityFix.this)) {
            Toast.makeText(ShareActivityFix.this, R.string.network_is_not_available, Toast.LENGTH_LONG).show();
            return;
   }
         // The tags are Integers set in initShareViews; the cast unboxes them.
         shareType = (int) view.getTag();
         if (!canShare(shareType)) {
            return;
   }
         // With a path already present the tap shares it; a blank path starts the request, and
         // shareTo then runs from the receiver.
         if (!StringHelper.isBlank(imagePath)) {
            shareTo(shareType);
         } else {
            // A new dialog per request; the receiver cancels whichever dialog is current when any
            // reply arrives, and outside taps cannot dismiss it in the meantime.
            shareDialog = new Dialog(ShareActivityFix.this, R.style.gyf_dialog);
            shareDialog.setContentView(R.layout.layout_progress_bar);
            shareDialog.setCanceledOnTouchOutside(false);
            if (null != shareDialog.getWindow()) {
               shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   }
            TextView t = (TextView) shareDialog.findViewById(R.id.gyf_progress_dialog_message);
            t.setText("准备分享内容");
            shareDialog.show();
            // The request carries no extras; the reply must come back with the success action and
            // an image extra.
            sendBroadcast(new Intent("com.ixvetix.weather.get.share.img"));
   }
   }
   };
   /**
    * Cases 0 and 3 check the package name and show their own toast; cases 1 and 2 rely on
    * isWeChatInstalled for the toast; any other tag passes.
    */
   private boolean canShare(int shareType) {
      boolean result = false;

      switch (shareType) {
         case 0:
            if (AppUtils.checkPackageInstalled(this, "com.sina.weibo")) {
               result = true;
   }else {
               Toast.makeText(this, "新浪微博没有安装！", Toast.LENGTH_SHORT).show();
   }
            break;
         case 3:
            if (AppUtils.checkPackageInstalled(this,"com.tencent.mobileqq")){
               result = true;
   }else {
               Toast.makeText(this, "您需要安装QQ客户端！", Toast.LENGTH_SHORT).show();
   }
            break;
         case 1:
         case 2:
            if (isWeChatInstalled()) {
               result = true;
   }
            break;
         default:
            result = true;
            break;
   }
      return result;
   }

   private boolean isWeChatInstalled() {
      if (!wxApi.isWXAppInstalled()) {
         Toast.makeText(this, R.string.wechat_is_not_installed, Toast.LENGTH_SHORT).show();
         return false;
   }
      return true;
   }
   @Override
   protected void onDestroy() {
      // Recycles the image only if the receiver decoded one, then unregisters the receiver that
      // onCreate registered.
      if (shareBitmap != null) {
         if (!shareBitmap.isRecycled()) {
            shareBitmap.recycle();
   }
         shareBitmap = null;
   }
      if (resultReceiver != null) {
         this.unregisterReceiver(resultReceiver);
   }
      super.onDestroy();
   }
   @Override
   protected void onPause() {
      super.onPause();
      overridePendingTransition(0, 0);
      // Pairs with the page start in onResume under the same page name.
      StatService.onPageEnd(this,"分享页面");
   }

   @Override
   protected void onResume() {
      super.onResume();
      StatService.onPageStart(this,"分享页面");
   }
   /**
    * Runs on the main thread for each matching broadcast. The dialog is cancelled first, so it
    * also closes when the reply carries a blank path; in that case nothing is shared and the panel
    * stays open.
    */
   class ShareResultReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (shareDialog != null) {
            shareDialog.cancel();
   }
         if (action.equals("com.ixvetix.weather.success.get.share.img")) {
            imagePath = intent.getStringExtra("image");
            if (!StringHelper.isBlank(imagePath)) {
               if (!fullSize) {
                  BitmapFactory.Options options = new BitmapFactory.Options();//按缩小一半的尺寸解码
                  // A sample size of 2 halves each side, so a 1080x1920 file decodes to 540x960, a
                  // quarter of the pixels.
                  options.inSampleSize = 2;
                  shareBitmap = BitmapFactory.decodeFile(imagePath, options);
            } else {
                  shareBitmap = BitmapFactory.decodeFile(imagePath);
         }
               // An undecodable file is replaced by the bundled default picture, which is saved to
               // storage so the share targets still get a real file path.
               if (shareBitmap == null) {
                  shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_default_picture);
                  imagePath = ImageUtils.saveBitmap(ShareActivityFix.this, shareBitmap);
             }
               shareTo(shareType);
         }
         }
   }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      int action = event.getAction();
      if (action == MotionEvent.ACTION_DOWN) {
         int x = (int) event.getX();
         int y = (int) event.getY();
         if (null == touchBounds) {
            touchBounds = new Rect();
         }
         View parent = this.findViewById(R.id.share_bottom_layout);
         parent.getGlobalVisibleRect(touchBounds);
         if (!touchBounds.contains(x, y)) {
            finish();
            return true;
         }
      }
      return super.onTouchEvent(event);
   }
}
