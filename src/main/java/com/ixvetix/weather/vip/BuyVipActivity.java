/*
 * Sells the VIP membership: it loads the purchasable commodities, shows the account's avatar, name
 * and remaining VIP time, and starts payment for the selected commodity. onCreate builds the views
 * with the buy button disabled, then loadUserInfo asks CommodityLoader to fill the shared products
 * list and report back through the handler. Payment outcomes arrive three ways: handler message
 * 242 carries a pay-result map, onResume reads static flags on WXPayEntryActivity, and
 * onActivityResult receives request 248 with result 10. The first two start
 * PaymentHelper.startOrderCheck with the last order id. Handler message 10 reloads the account and
 * refreshes the status texts. The result returned to the caller is RESULT_CANCELED unless a
 * success path sets it to 10.
 */
package com.ixvetix.weather.vip;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountInfo;
import app.account.AccountRepository;
import app.payment.CommodityLoader;
import app.payment.PaymentHelper;
import app.util.CircleTransform;
import com.ixvetix.weather.utils.StringHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.teltenex.accounts.activity.LoginActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.NetworkUtils;
import com.ixvetix.weather.wxapi.WXPayEntryActivity;

import adapter.ProductAdapter;
import commodity.CommodityItem;
import payresult.PayResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuyVipActivity extends Activity implements View.OnClickListener {

    protected TextView buyButton;
    protected TextView nameText;
    protected TextView remainingText;
    protected RecyclerView recyclerView;
    /**
     * Null until handler message 2 arrives. The buy button stays disabled until message 1 or 2
     * enables it, and the paying branch of onClick dereferences the adapter.
     */
    protected ProductAdapter adapter;
    /**
     * Created empty in initList and passed to CommodityLoader, which the adapter in message 2 then
     * reads.
     */
    protected List<CommodityItem> products;
    protected TextView vipStatusText;
    protected View vipBadge;
    ImageView avatarView;

    /**
     * Set in loadUserInfo and by message 10; refreshVipStatus reads this field, so it must be
     * assigned before that method runs.
     */
    AccountInfo user;
    AccountRepository accountHelper;
    /**
     * When true, the next buy click reloads the commodity list instead of paying. Message 1 sets
     * it and that click clears it again.
     */
    private boolean purchaseReady;

    /**
     * Runs on the main thread because it is created while the activity is constructed. Every case
     * returns true, consuming the message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 puts the button into reload mode with the normal buy label, and
                    // onClick then reloads instead of paying.
                    purchaseReady = true;
                    buyButton.setEnabled(true);
                    buyButton.setText(getString(R.string.buy));
                    Toast.makeText(BuyVipActivity.this, getString(R.string.network_ready),
                            Toast.LENGTH_SHORT).show();
                    break;

                // commodity list loaded
                case 2:
                    buyButton.setEnabled(true);
                    // A new adapter is built on every load over the same products list. It
                    // receives the buy button as well, and getSelectedCommodity is read from it
                    // later.
                    adapter = new ProductAdapter(BuyVipActivity.this, products, buyButton);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataChanged();
                    break;

                case 10:
                    // Reads the stored account again so that an updated expiry time shows up in
                    // both status texts.
                    accountHelper = new AccountRepository(BuyVipActivity.this);
                    user = accountHelper.getAccount();
                    refreshVipStatus();
                    refreshRemainingTime();
                    break;

                // Alipay result
                case 242:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" together with a stored last order id starts
                    // the order check. The break skips the toast below, while every other outcome
                    // falls through to it.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (!TextUtils.isEmpty(PaymentHelper.getLastOrderId())) {
                            CommodityItem item = adapter.getSelectedCommodity();
                            PaymentHelper.startOrderCheck(BuyVipActivity.this, handler,
                                    item.feedBackUrl, PaymentHelper.getLastOrderId(),
                                    getString(R.string.pay_progress_dialog_tip));
                            break;
                        }
                    }
                    PaymentHelper.showToast(BuyVipActivity.this, getString(R.string.pay_progress_dialog_tip));
                    break;

                // These three codes share one error toast, using the text in obj when it is
                // non-empty and the generic order failure string otherwise.
                case 243:
                case 244:
                case 247:
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()))
                        PaymentHelper.showToast(BuyVipActivity.this, msg.obj.toString());
                    else
                        PaymentHelper.showToast(BuyVipActivity.this, getString(R.string.get_order_id_failed));
                    break;
                // account is logged in elsewhere
                case 3:
                    // Both buttons log the account out and send the logout broadcast. Only the
                    // positive one then opens LoginActivity, and both close this screen with the
                    // same animation.
                    final AccountRepository accountHelper = new AccountRepository(BuyVipActivity.this);
                    CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(BuyVipActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage(getResources().getString(R.string.other_place_login));
                    // The dialog cannot be dismissed by tapping outside it, so the user has to
                    // pick one of the two logout paths.
                    builder.setCanceledOnTouchOutside(false);
                    builder.setPositiveButtonRes(R.string.logout_login, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            accountHelper.logout();
                            Intent i = new Intent("doudou.action.account.logout");
                            sendBroadcast(i);
                            i = new Intent(BuyVipActivity.this, LoginActivity.class);
                            startActivity(i);
                            BuyVipActivity.this.finish();
                            BuyVipActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.vip_out_right);
                        }
                    });
                    builder.setNegativeButtonRes(R.string.logout_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            accountHelper.logout();
                            Intent i = new Intent("doudou.action.account.logout");
                            sendBroadcast(i);
                            BuyVipActivity.this.finish();
                            BuyVipActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.vip_out_right);
                        }
                    });
                    builder.create().show();

                    break;
            }
            return true;
        }
    });

    private void initList() {
        products = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        // The products scroll sideways; setHasFixedSize lets RecyclerView skip re-measuring itself
        // when items change.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initViews() {


        findViewById(R.id.goBack).setOnClickListener(this);
        remainingText = findViewById(R.id.remaining_time);
        recyclerView = findViewById(R.id.recycler_view);
        buyButton = findViewById(R.id.buy);
        vipBadge = findViewById(R.id.vip_badge);

        buyButton.setOnClickListener(this);
        // The button starts disabled so it cannot be pressed before the adapter exists; message 1
        // or 2 enables it.
        buyButton.setEnabled(false);

        avatarView = findViewById(R.id.avatar);
        nameText = findViewById(R.id.name);
        vipStatusText = findViewById(R.id.user_type);

        initList();
        // This reads the account itself instead of using the user field, so it is safe to call
        // before loadUserInfo has run.
        refreshRemainingTime();
    }

    private void refreshVipStatus() {
        if (AccountRepository.isLoggedIn(this)) {
            // The account counts as VIP while getUpdateTimeMillis lies in the future, the same
            // test refreshRemainingTime uses.
            boolean isVip = user.getUpdateTimeMillis() > System.currentTimeMillis();
            if (isVip) {
                vipStatusText.setText(getString(R.string.contributor_buy));
                vipBadge.setVisibility(View.VISIBLE);
            } else {
                vipStatusText.setText("您当前还不是VIP会员");
                vipBadge.setVisibility(View.INVISIBLE);
            }
        } else {
            vipStatusText.setText(getString(R.string.guest));
            vipBadge.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshRemainingTime() {
        long remaining;
        String text = "";
        if (AccountRepository.isLoggedIn(this)) {
            AccountInfo user = new AccountRepository(this).getAccount();
            remaining = user.getUpdateTimeMillis() - System.currentTimeMillis();
            if (remaining > 0) {
                // Whole days are shown from one day upward and whole hours below that, both
                // truncated by integer division. For example, 90,000,000 ms gives 1 day, 7,200,000
                // ms gives 2 hours, and 30 minutes gives 0 hours.
                if (remaining >= 1000 * 60 * 60 * 24)
                    text = getString(R.string.remain_time) + (remaining / (1000 * 60 * 60 * 24)) + getString(R.string.day);
                else
                    text = getString(R.string.remain_time) + remaining / (1000 * 60 * 60) + getString(R.string.hour_unset);
                remainingText.setText(text);
            } else
                remainingText.setText(R.string.no_vip);
        } else {
            remainingText.setText(R.string.no_vip);
        }
    }

    /**
     * Passed unchanged to every CommodityLoader.loadCommodities call.
     */
    int payMode = 3;

    public void loadUserInfo() {
        // Only the commodity load needs the network; the account details below are filled in
        // either way.
        if (NetworkUtils.isNetworkAvailable(this)) {
            CommodityLoader.loadCommodities(this, payMode, handler, products);
        }else{
            Toast.makeText(this, R.string.toast_check_network, Toast.LENGTH_SHORT).show();
        }
        accountHelper = new AccountRepository(BuyVipActivity.this);
        user = accountHelper.getAccount();
        // the avatar is either an image URL or a drawable name from the accounts library
        if (!StringHelper.isEmpty(user.getMobile())) {
            // A value containing "http" is loaded by Glide as a circle-cropped image, with the
            // current drawable kept as the placeholder.
            if (user.getMobile().contains("http")) {
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                        .load(user.getMobile())
                        .transform(new CircleTransform(this)))
                        .placeholder(avatarView.getDrawable()))
                        .skipMemoryCache(false))
                        .dontAnimate())
                        .into(avatarView);
            } else {
                // Otherwise the value is used as a field name in the accounts library's drawable R
                // class. The field is static, so the argument to getInt is ignored, and any
                // failure, such as an unknown name, falls back to the default head.
                try {
                    Field field = Class.forName("com.teltenex.accounts.R$drawable")
                            .getField(user.getMobile());
                    avatarView.setImageResource(field.getInt(field));
                } catch (Exception e) {
                    avatarView.setImageResource(R.drawable.me_default_head);
                }
            }
        } else {
            avatarView.setImageResource(R.drawable.me_default_head);
        }
        // Shows getCity() when it is non-empty and getIdCard() otherwise.
        if (!StringHelper.isEmpty(user.getCity())) {
            nameText.setText(user.getCity());
        } else {
            nameText.setText(user.getIdCard());
        }
        refreshVipStatus();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 248 with result 10 is handled. It returns 10 to the caller, shows the QR
        // code for the selected commodity's feedBackUrl, and refreshes the account through message
        // 10.
        if (requestCode == 248
                && resultCode == 10) {
            setResult(10);
            PaymentHelper.showQrCode(BuyVipActivity.this, adapter.getSelectedCommodity().feedBackUrl);
            handler.sendEmptyMessage(10);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.vip_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                onBackPressed();
                break;

            case R.id.buy:
                // Disables the button and clears the flag before reloading; handler message 2
                // enables the button again when the list arrives.
                if (purchaseReady) {
                    buyButton.setEnabled(false);
                    purchaseReady = false;
                    buyButton.setText(getString(R.string.buy_loading));
                    CommodityLoader.loadCommodities(this, payMode, handler, products);
                    Toast.makeText(BuyVipActivity.this, getString(R.string.prepare_network),
                            Toast.LENGTH_SHORT).show();
                } else {
                    CommodityItem itemSelected = adapter.getSelectedCommodity();
                    if (itemSelected != null) {
                        // Below API 23, permissions are granted at install time, so the pay
                        // options are shown straight away.
                        if (Build.VERSION.SDK_INT >= 23) {
                            // Once the rationale dialog's OK has been pressed, this flag is false
                            // and later clicks skip the permission check altogether.
                            if (!askPhonePermission) {
                                PaymentHelper.showPayOptions(this, handler, 1,
                                        getString(R.string.app_name), itemSelected.price, itemSelected.commodityId, false);
                            } else {
                                int permissionCheck = ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.READ_PHONE_STATE);
                                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                    PaymentHelper.showPayOptions(this, handler, 1,
                                            getString(R.string.app_name), itemSelected.price, itemSelected.commodityId, false);
                                } else {
                                    // When no rationale is due, which is the case on the first
                                    // request and after "don't ask again", the options are shown
                                    // without asking for the permission.
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.READ_PHONE_STATE)) {
                                        PaymentHelper.showPayOptions(this, handler, 1,
                                                getString(R.string.app_name), itemSelected.price, itemSelected.commodityId, false);
                                    } else {
                                        final AlertDialog dialog;
                                        View view = LayoutInflater.from(this).inflate(R.layout.read_phone_state_tips, null);
                                        TextView ok = view.findViewById(R.id.ok);
                                        TextView msg = view.findViewById(R.id.msg);
                                        msg.setText(R.string.request_read_phone_state);
                                        ok.setText(R.string.logout_login);
                                        dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert).create();
                                        ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The result comes back to
                                                // onRequestPermissionsResult under request code 96.
                                                ActivityCompat.requestPermissions(BuyVipActivity.this,
                                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                                        96);
                                                askPhonePermission = false;
                                                dialog.dismiss();
                                            }
                                        });
                                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // Makes the dialog 86% of the screen width; for example, a
                                        // 1080-pixel-wide screen gives round(928.8) = 929 pixels.
                                        layoutParams.width = Math.round(0.86F * getResources().getDisplayMetrics().widthPixels);
                                        dialog.show();
                                        // The view is set after show(), because the dialog
                                        // installs its own content when it is first shown and
                                        // would otherwise replace this one.
                                        dialog.getWindow().setContentView(view, layoutParams);
                                    }
                                }
                            }
                        } else {
                            PaymentHelper.showPayOptions(this, handler, 1,
                                    getString(R.string.app_name), itemSelected.price, itemSelected.commodityId, false);
                        }
                    } else {
                        // A null selection means no commodity list is available, so the user is
                        // asked to check the network.
                        Toast.makeText(BuyVipActivity.this, getString(R.string._check_network),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Starts true and is cleared only by the rationale dialog's OK button.
     */
    private boolean askPhonePermission = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全局设置状态栏透明
        AppUtils.setTranslucentStatusBar(this, 0);
        setContentView(R.layout.activity_buy_vip);

        initViews();
        loadUserInfo();
        // This default is replaced by 10 in onActivityResult on success.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The pay options are shown whatever the user chose in the permission prompt, as long as a
        // commodity is selected.
        if (requestCode == 96) {
            CommodityItem itemSelected = adapter.getSelectedCommodity();
            if (itemSelected != null)
                PaymentHelper.showPayOptions(this, handler, 1,
                        getString(R.string.app_name), itemSelected.price, itemSelected.commodityId, false);
        }
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        // Both static flags are cleared as they are read, so each WXPayEntryActivity outcome is
        // handled only once, even across repeated resumes. Success with a stored order id starts
        // the order check; every other outcome shows a toast.
        if (WXPayEntryActivity.paySuccess) {
            WXPayEntryActivity.paySuccess = false;
            if (!TextUtils.isEmpty(PaymentHelper.getLastOrderId())) {
                CommodityItem item = adapter.getSelectedCommodity();
                PaymentHelper.startOrderCheck(BuyVipActivity.this, handler,
                        item.feedBackUrl, PaymentHelper.getLastOrderId(),
                        getString(R.string.pay_progress_dialog_tip));
            } else {
                PaymentHelper.showToast(BuyVipActivity.this, getString(R.string.pay_progress_dialog_tip));
            }
        } else if (WXPayEntryActivity.payFailed) {
            WXPayEntryActivity.payFailed = false;
            PaymentHelper.showToast(BuyVipActivity.this, getString(R.string.pay_progress_dialog_tip));
        }
    }
}
