/*
 * Shows and edits the signed-in user's profile: avatar, account name, nickname, sex, phone,
 * password, and the QQ and WeChat bindings. onCreate builds the views, registers a broadcast
 * receiver and asks AccountRepository to refresh the account. Each outcome stores an AccountInfo
 * in accountInfo and calls updateView, which fills the texts and picks each row's click listener
 * by which fields are empty. Edit screens are started for result with request codes 1 to 7, and
 * onActivityResult copies what they return into accountInfo and the views. Bind and unbind
 * callbacks only close dialogs; the rows are redrawn when the receiver gets a broadcast.
 */
package com.teltenex.accounts.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.accounts.R;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.teltenex.accounts.view.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountInfo;
import app.account.AccountRepository;
import callback.AccountCallback;
import callback.LoginCallback;
import app.util.AccountDialogs;
import app.util.ApiClient;
import app.util.CircleTransform;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.AppUtils;

/***
 * 个人资料
 */
public class MemberInfoActivity extends Activity {
    /**
     * QQ SDK instance created in onCreate from the application context; loginQq calls login on it.
     */
    private Tencent tencent;
    /**
     * Repository used to refresh, bind, unbind, log out and save the sex; the receiver recreates
     * it from its own Context if it is null.
     */
    private AccountRepository accountManager;
    /**
     * Account shown on screen; null until a loadAccountInfo callback or a broadcast assigns it.
     * The listeners that read it are attached only by updateView, which runs after an assignment,
     * so rows are inert until then.
     */
    private AccountInfo accountInfo;
    private AccountInfoReceiver accountReceiver = new AccountInfoReceiver();
    /**
     * Opened by loginQq and loginWx and closed by the QQ listener, the bind callbacks or the
     * receiver, whichever comes first.
     */
    LoadingDialog authDialog;// 认证中对话框
    /**
     * Replaced each time an unbind is confirmed; both callbacks of that unbind close the current
     * one.
     */
    LoadingDialog unbindDialog;// 解绑中对话框
    private IWXAPI wxApi;// 微信授权登录API
    /**
     * Kept as a field because onActivityResult must pass the same listener to the QQ SDK when the
     * login screen returns; it is null until loginQq has run.
     */
    IUiListener loginListener;
    /**
     * Last avatar name returned by the head portrait screen under request code 5.
     */
    String avatarName = "";
    String nickName = "";
    /**
     * Sex code shared by updateSexView, the sex dialog and saveSex: 0 is male, 1 is female and 2
     * means none chosen. For example, tapping the female row sets 1, and saveSex then sends
     * "&sex=1".
     */
    int sex = 2;
    /**
     * Copied from accountInfo.getWechatId() in updateView and compared with "qqLogin" and
     * "wxLogin" to choose between replacing and unbinding.
     */
    private String loginType;//账号的类型
    private RelativeLayout sexLayout;
    private RelativeLayout logoLayout;//用户头像
    private RelativeLayout accountLayout;//账号
    private RelativeLayout nickLayout;//昵称
    private LinearLayout phonePswLayout;//手机、密码
    private LinearLayout qqWxLayout;//第三方登录QQ、微信
    private RelativeLayout settingLayout;//账号设置
    private TextView saveLayout;//退出账号
    private ImageView statusIcon;//头像图标

    private TextView accountText;//呈现账号ID
    private TextView nickText;//呈现昵称
    private TextView phoneText;//呈现手机号

    private TextView phoneLabel;//手机标签
    private TextView phoneSecondText;
    private TextView qqStatusText;//qq绑定状态
    private TextView wxStatusText;//微信绑定状态
    TextView passwordText;

    /**
     * bindQq passes this through ApiUrls.server, then appends the access token and the suffix
     * below. For token "abc" the tail reads "access_token=abc&unionid=1", and the reply is parsed
     * for a unionid.
     */
    private static final String REQUEST_QQ_POST_URL = "https://graph.qq.com/oauth2.0/me?access_token=";
    private static final String REQUEST_QQ_GET_USER_ID_URL = "&unionid=1";

    /**
     * Attached to the QQ row by updateView when getProvince() is empty, so a tap starts a QQ login
     * straight away.
     */
    View.OnClickListener qqLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginQq();
        }
    };

    /**
     * Attached to the QQ row when getProvince() is not empty; after a network check it offers
     * either a replace or an unbind dialog.
     */
    View.OnClickListener qqBindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtil.isNetworkAvailable(MemberInfoActivity.this)) {
                Toast.makeText(MemberInfoActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
                return;
            }
            // When the login type is "qqLogin", the confirm button runs a new QQ login instead of
            // unbinding; any other type gets the unbind dialog.
            if (loginType.equals("qqLogin")) {
                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(MemberInfoActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否要替换QQ？");
                builder.setPositiveButton("替换", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginQq();
                    }
                });

                builder.setNegativeButtonRes(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create().show();
            } else {
                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(MemberInfoActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否要解绑QQ？");
                builder.setPositiveButton("解绑", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed on success and on failure alike; the QQ row only
                        // changes when updateView runs again after a broadcast.
                        unbindDialog = AccountDialogs.showDoingDialog(MemberInfoActivity.this, 15);
                        accountManager.unbindThirdParty(MemberInfoActivity.this, accountInfo.getAccessToken(), "qq", new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                AccountDialogs.dismissDialogSafely(unbindDialog);
                            }

                            @Override
                            public void onFailure() {
                                AccountDialogs.dismissDialogSafely(unbindDialog);
                            }
                        });
                    }
                });

                builder.setNegativeButtonRes(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create().show();
            }
        }
    };

    /**
     * Attached to the WeChat row when getCompany() is empty, so a tap sends a WeChat auth request
     * straight away.
     */
    View.OnClickListener wxLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginWx();
        }
    };

    /**
     * Attached to the WeChat row when getCompany() is not empty; it mirrors the QQ bind listener
     * but checks for "wxLogin" and lets a touch outside close the dialog.
     */
    View.OnClickListener wxBindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtil.isNetworkAvailable(MemberInfoActivity.this)) {
                Toast.makeText(MemberInfoActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
                return;
            }
            if (loginType.equals("wxLogin")) {
                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(MemberInfoActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否要替换微信？");
                builder.setCanceledOnTouchOutside(true);
                builder.setPositiveButton("替换", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginWx();
                    }
                });

                builder.setNegativeButtonRes(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create().show();
            } else {
                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(MemberInfoActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否要解绑微信？");
                builder.setCanceledOnTouchOutside(true);
                builder.setPositiveButton("解绑", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As with QQ, this callback only closes the progress dialog and does not
                        // redraw the WeChat row itself.
                        unbindDialog = AccountDialogs.showDoingDialog(MemberInfoActivity.this, 15);
                        accountManager.unbindThirdParty(MemberInfoActivity.this, accountInfo.getAccessToken(), "wx", new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                AccountDialogs.dismissDialogSafely(unbindDialog);
                            }

                            @Override
                            public void onFailure() {
                                AccountDialogs.dismissDialogSafely(unbindDialog);
                            }
                        });
                    }
                });

                builder.setNegativeButtonRes(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create().show();
            }
        }
    };

    /**
     * The phone number is read from getCity(). When it is empty, the bind screen opens with "bind"
     * set to true under code 2; otherwise the modify screen gets the number and the getIdCard()
     * value under code 4. onActivityResult has no branch for 2 or 4, so the phone row changes only
     * when the receiver redraws the view.
     */
    View.OnClickListener phoneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!NetworkUtil.isNetworkAvailable(MemberInfoActivity.this)) {
                Toast.makeText(MemberInfoActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringHelper.isEmpty(accountInfo.getCity())) {
                Intent intent = new Intent();
                intent.putExtra("bind", true);
                intent.setClass(MemberInfoActivity.this, BindPhoneActivity.class);
                startActivityForResult(intent, 2);
            } else {
                Intent intent = new Intent();
                intent.putExtra("phone_num", accountInfo.getCity());
                intent.putExtra("nick_name", accountInfo.getIdCard());
                intent.setClass(MemberInfoActivity.this, ModifyPhoneNumActivity.class);
                startActivityForResult(intent, 4);
            }
        }
    };

    View.OnClickListener passwordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MemberInfoActivity.this,
                    ModifyPasswordActivity.class);
            // The same isVerified() flag makes updateView label this row "设置密码" when true and
            // "修改密码" when false.
            intent.putExtra("isEmptyPwd", accountInfo.isVerified());
            startActivityForResult(intent, 6);
        }
    };

    View.OnClickListener sexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSexDialog(MemberInfoActivity.this);
        }
    };

    /**
     * The nickname is read from getMemberId(); the result comes back under code 1 as the "nick"
     * extra.
     */
    View.OnClickListener nickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("nick", accountInfo.getMemberId());
            intent.setClass(MemberInfoActivity.this, NickActivity.class);
            startActivityForResult(intent, 1);
        }
    };

    /**
     * getMobile() holds the avatar, either a URL or a drawable name; the new one comes back under
     * code 5 as the "icon" extra.
     */
    View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MemberInfoActivity.this, ModifyHeadPortraitActivity.class);
            intent.putExtra("icon", accountInfo.getMobile());
            startActivityForResult(intent, 5);
        }
    };

    View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only when isVip() is true can the account name be changed, under code 3. Otherwise a
            // toast shows getErrorMessage(), or "账号不能修改" when that is empty.
            if (accountInfo.isVip()) {
                Intent intent = new Intent();
                intent.setClass(MemberInfoActivity.this, AccountReset.class);
                startActivityForResult(intent, 3);
            } else {
                String accountReviewing = accountInfo.getErrorMessage();
                if (StringHelper.isEmpty(accountReviewing)) {
                    accountReviewing = "账号不能修改";
                }
                Toast.makeText(MemberInfoActivity.this, accountReviewing, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * On confirm, the local logout, the logout broadcast and RESULT_OK all happen before the
     * remote call. The screen then finishes whether logoutRemote succeeds or fails, and the local
     * state is already cleared either way.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(MemberInfoActivity.this);
            builder.setTitle("提示");
            builder.setMessage("退出将无法继续享受会员服务，请确认是否要退出？");
            builder.setCanceledOnTouchOutside(false);
            builder.setPositiveButtonRes(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final LoadingDialog loadingDialog = AccountDialogs.createLoadingDialog(MemberInfoActivity.this, "", "正在退出账号...");
                    loadingDialog.show();

                    AccountRepository accountRepository = new AccountRepository(MemberInfoActivity.this);
                    // The account is read before logout() so its access token can still be passed
                    // to logoutRemote.
                    final AccountInfo accountInfo = accountRepository.getAccount();
                    accountRepository.logout();
                    sendBroadcast(new Intent("doudou.action.account.logout"));
                    setResult(Activity.RESULT_OK);
                    accountRepository.logoutRemote(MemberInfoActivity.this, accountInfo.getAccessToken(), new LoginCallback() {
                        @Override
                        public void onSuccess() {
                            loadingDialog.cancel();
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            loadingDialog.cancel();
                            finish();
                        }
                    });
                }
            });

            builder.setNegativeButtonRes(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.create().show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 11101 the data is passed to the QQ SDK together with loginListener, whose
        // callbacks then run. Because this check is not part of the else-if chain below, it does
        // not block those branches.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                // data is read only when the result is RESULT_OK; a null "icon" leaves the stored
                // avatar as it was.
                avatarName = data.getStringExtra("icon");
                if (null != avatarName)
                    accountInfo.setMobile(avatarName);
                try {
                    // Looks up a public static field with the returned name in the app's
                    // R$drawable class and shows that resource. For example,
                    // "account_head_portrait5" resolves to R.drawable.account_head_portrait5. Any
                    // failure, such as an unknown name, an URL or null, leaves the icon unchanged.
                    Class<?> drawable = Class.forName("com.teltenex.accounts.R$drawable");
                    java.lang.reflect.Field field = drawable.getField(avatarName);
                    int r_id = field.getInt(field);
                    statusIcon.setImageResource(r_id);
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 1) {
            // Code 1 ignores resultCode and acts only when the data carries a non-null "nick".
            if (data != null) {
                if (data.hasExtra("nick")) {
                    nickName = data.getStringExtra("nick");
                    if (null != nickName) {
                        accountInfo.setMemberId(nickName);
                        nickText.setText(nickName);
                    }
                }
            }
        } else if (requestCode == 3) {
            // After a non-empty "memberName" is returned, the account row loses its listener and
            // arrow, so it cannot be opened again until updateView attaches accountClickListener
            // once more.
            if (resultCode == RESULT_OK && data != null) {
                if (data.hasExtra("memberName")) {
                    String memberName = data.getStringExtra("memberName");
                    if (!StringHelper.isEmpty(memberName)) {
                        accountInfo.setIdCard(memberName);
                        accountText.setText(memberName);
                        if (accountLayout != null) {
                            accountLayout.setOnClickListener(null);
                            accountLayout.findViewById(R.id.arrow_icon).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (requestCode == 6) {//修改密码
            if (resultCode == RESULT_OK) {
                // With the flag cleared, the check below picks "修改密码", following the same rule
                // that updateView uses for this label.
                accountInfo.setVerified(false);// 已经设置过密码
                if (accountInfo.isVerified()) {
                    passwordText.setText("设置密码");
                } else {
                    passwordText.setText("修改密码");
                }
            }
        } else if (requestCode == 7) {
            // Code 7 comes from the account settings screen; on RESULT_OK it clears the local
            // account, broadcasts the logout and closes with RESULT_OK.
            if (resultCode == RESULT_OK) {
                AccountRepository accountRepository = new AccountRepository(this);
                accountRepository.logout();
                sendBroadcast(new Intent("doudou.action.account.logout"));
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        // The base class runs after every branch, including the QQ hand-off.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK and finishes with the custom transition before the default back handling
        // runs.
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
        // Must follow finish() so these animations replace the default exit transition.
        overridePendingTransition(R.anim.enter_activity, R.anim.return_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any listener can call loginQq, because login runs on this instance.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext()); // 获取Tencent实例
        accountManager = new AccountRepository(this);

        setContentView(R.layout.account_third_account);
        // Set at once so that the caller gets RESULT_OK however the screen is closed.
        setResult(Activity.RESULT_OK);

        // The views must exist before the receiver is registered and the refresh starts, because
        // both paths end in updateView, which uses these fields.
        initTitleBar();
        initViews();

        registerAccountReceiver();
        loadAccountInfo();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerAccountReceiver in onCreate, so broadcasts no longer reach a
        // destroyed screen.
        unregisterAccountReceiver();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent() returns the newest one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        TextView titleTextButton = (TextView) findViewById(R.id.title_text_button);
        titleTextButton.setText("个人资料");

        TextView titleRightButton = (TextView) findViewById(R.id.title_right_button);
        titleRightButton.setVisibility(View.GONE);

        TextView titleLeftButton = (TextView) findViewById(R.id.title_left_button);
        // The back arrow takes the same path as the system back key.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

    }

    /**
     * Several rows reuse one layout, so labels are set through shared child ids inside each row.
     * Only the logout and settings listeners are attached here; the rest wait for updateView,
     * because they read accountInfo.
     */
    private void initViews() {
        sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
        logoLayout = (RelativeLayout) findViewById(R.id.logo_layout);
        accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
        nickLayout = (RelativeLayout) findViewById(R.id.nick_layout);
        phonePswLayout = (LinearLayout) findViewById(R.id.phone_psw_layout);
        qqWxLayout = (LinearLayout) findViewById(R.id.qq_wx_layout);
        qqWxLayout.findViewById(R.id.more_item_top_icon).setVisibility(View.GONE);
        qqWxLayout.findViewById(R.id.more_item_bottom_icon).setVisibility(View.GONE);

        TextView sexname = (TextView) sexLayout.findViewById(R.id.sex_label_text);
        sexname.setText("性别");
        TextView logotext = (TextView) logoLayout.findViewById(R.id.label_text);
        logotext.setText(R.string.logo);
        TextView accouttext = (TextView) accountLayout.findViewById(R.id.label_text);
        accouttext.setText(R.string.account);
        TextView nickname = (TextView) nickLayout.findViewById(R.id.label_text);
        nickname.setText(R.string.nickname);

        phonePswLayout.findViewById(R.id.more_item_top_icon).setVisibility(View.GONE);
        ((TextView) (phonePswLayout.findViewById(R.id.more_item_top_text))).setText(R.string.cellphone);
        phonePswLayout.findViewById(R.id.more_item_bottom_icon).setVisibility(View.GONE);
        // The bottom text of the phone row is kept as the password label, which updateView and the
        // code 6 result both rewrite.
        passwordText = ((TextView) (phonePswLayout.findViewById(R.id.more_item_bottom_text)));
        ((TextView) (qqWxLayout.findViewById(R.id.more_item_top_text))).setText(R.string.tencent);
        ((TextView) (qqWxLayout.findViewById(R.id.more_item_bottom_text))).setText(R.string.weixin);


        saveLayout = (TextView) findViewById(R.id.save_layout);
        saveLayout.setOnClickListener(saveClickListener);
        statusIcon = (ImageView) logoLayout.findViewById(R.id.status_icon);

        accountText = (TextView) accountLayout.findViewById(R.id.content_text);
        accountText.setTextSize(13.33f);
        accountText.setTextColor(Color.parseColor("#888e92"));
        nickText = (TextView) nickLayout.findViewById(R.id.content_text);
        phoneText = (TextView) phonePswLayout.findViewById(R.id.more_item_right_first_text);
        phoneLabel = (TextView) phonePswLayout.findViewById(R.id.more_item_top_text);
        phoneSecondText = (TextView) phonePswLayout.findViewById(R.id.more_item_right_second_text);

        // In the QQ and WeChat row, the first right text shows the QQ status and the second shows
        // the WeChat status.
        qqStatusText = (TextView) qqWxLayout.findViewById(R.id.more_item_right_first_text);
        qqStatusText.setVisibility(View.VISIBLE);
        wxStatusText = (TextView) qqWxLayout.findViewById(R.id.more_item_right_second_text);
        wxStatusText.setVisibility(View.VISIBLE);

        settingLayout = (RelativeLayout) findViewById(R.id.setting_layout);
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberInfoActivity.this, AccountSettingActivity.class);
                // Code 7 is handled in onActivityResult as a logout request.
                startActivityForResult(intent, 7);
            }
        });
    }

    private void loadAccountInfo() {
        // Each callback either shows an account or offers a re-login; on failure, accountInfo
        // stays null and no row listener is attached.
        accountManager.refreshAccountInfo(new AccountCallback() {
            @Override
            public void onUnauthorized() {
                // On a 401 the stored copy of the account is shown again.
                accountInfo = accountManager.getAccount();
                updateView();
            }

            @Override
            public void onFailure() {
                // Both buttons clear the local account and broadcast the logout; only the OK
                // button also opens LoginActivity before this screen closes.
                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(MemberInfoActivity.this);
                builder.setTitle("提示");
                String relogin = getResources().getString(R.string.relogin);
                builder.setMessage(relogin);
                builder.setCanceledOnTouchOutside(false);
                builder.setPositiveButtonRes(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accountManager.logout();
                        sendBroadcast(new Intent("doudou.action.account.logout"));

                        Intent intent = new Intent(MemberInfoActivity.this, LoginActivity.class);
                        startActivity(intent);

                        finishWithResult();
                    }

                });

                builder.setNegativeButtonRes(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accountManager.logout();
                        sendBroadcast(new Intent("doudou.action.account.logout"));

                        finishWithResult();
                    }
                });

                builder.create().show();
            }

            @Override
            public void onSuccess(AccountInfo account) {
                // The refreshed account replaces the field before redrawing, so later taps read
                // the new values.
                accountInfo = account;
                updateView();
            }

        });
    }

    /**
     * Redraws every row from accountInfo and reattaches the listeners chosen by its fields;
     * accountInfo must not be null here.
     */
    private void updateView() {
        loginType = accountInfo.getWechatId();
        logoLayout.setOnClickListener(headClickListener);

        // 账号
        accountLayout.setOnClickListener(accountClickListener);

        // 昵称
        nickLayout.setOnClickListener(nickClickListener);
        // 性别
        sexLayout.setOnClickListener(sexClickListener);

        nickLayout.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.VISIBLE);
        phoneText.setVisibility(View.VISIBLE);
        phoneSecondText.setVisibility(View.GONE);
        // A getMobile() value containing "http" is loaded by Glide and cropped with
        // CircleTransform, using the current drawable as the placeholder. Any other value is taken
        // as a drawable name, and an empty or unknown one falls back to account_head_portrait5.
        if (!StringHelper.isEmpty(accountInfo.getMobile())) {
            if (accountInfo.getMobile().contains("http")) {
                com.bumptech.glide.Glide.with(this)
                        .load((accountInfo.getMobile())).transform(new CircleTransform(this))
                        .placeholder(statusIcon.getDrawable())
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .into(statusIcon);
            } else {
                try {
                    Class<?> drawable = Class.forName("com.teltenex.accounts.R$drawable");
                    java.lang.reflect.Field field = drawable.getField(accountInfo.getMobile());
                    int r_id = field.getInt(field);
                    statusIcon.setImageResource(r_id);
                } catch (Exception ex) {
                    statusIcon.setImageResource(R.drawable.account_head_portrait5);
                }
            }
        } else {
            statusIcon.setImageResource(R.drawable.account_head_portrait5);
        }
        // The nickname comes from getMemberId(), with a placeholder string when it is empty.
        if (StringHelper.isEmpty(accountInfo.getMemberId())) {
            nickText.setText(R.string.no_nickname);
        } else {
            nickText.setText(accountInfo.getMemberId());
        }

        // 手机
        phonePswLayout.findViewById(R.id.bottom_layout).setOnClickListener(passwordClickListener);
        // The listener is cleared and then set again, so the net effect is that phoneClickListener
        // handles the top row.
        phonePswLayout.findViewById(R.id.top_layout).setOnClickListener(null);
        phonePswLayout.findViewById(R.id.arrow_icon_bottom_first).setVisibility(View.VISIBLE);
        phonePswLayout.findViewById(R.id.top_layout).setOnClickListener(phoneClickListener);
        String phone = accountInfo.getCity();
        // A stored number makes the row read "更换手机"; without one it reads "绑定手机" and shows the
        // unbound text.
        if (!StringHelper.isEmpty(phone)) {
            phoneText.setText(phone);
            phoneLabel.setText("更换手机");
        } else {
            phoneText.setText(R.string.account_unbind);
            phoneLabel.setText("绑定手机");
        }
        // QQ、微信
        qqWxLayout.findViewById(R.id.arrow_icon_bottom_first).setVisibility(View.VISIBLE);
        qqWxLayout.findViewById(R.id.arrow_icon_bottom_second).setVisibility(View.VISIBLE);
        // getProvince() marks the QQ binding and getCompany() marks the WeChat binding: an empty
        // value shows the unbound text and a login listener, while a non-empty one shows the bound
        // text and a replace/unbind listener.
        if (StringHelper.isEmpty(accountInfo.getProvince())) {
            qqStatusText.setText(R.string.account_unbind);
            qqWxLayout.findViewById(R.id.top_layout).setOnClickListener(qqLoginClickListener);
        } else {
            qqStatusText.setText(R.string.account_bind);
            qqWxLayout.findViewById(R.id.top_layout).setOnClickListener(qqBindClickListener);
        }

        if (StringHelper.isEmpty(accountInfo.getCompany())) {
            wxStatusText.setText(R.string.account_unbind);
            qqWxLayout.findViewById(R.id.bottom_layout).setOnClickListener(wxLoginClickListener);
        } else {
            wxStatusText.setText(R.string.account_bind);
            qqWxLayout.findViewById(R.id.bottom_layout).setOnClickListener(wxBindClickListener);
        }

        // The account name shown here is getIdCard(), the same field that a code 3 result
        // overwrites.
        accountText.setText(accountInfo.getIdCard());
        if (accountInfo.isVerified()) {
            passwordText.setText("设置密码");
        } else {
            passwordText.setText("修改密码");
        }

        // Runs last so that the shared sex field is synced from getLevel() before the sex dialog
        // can read it.
        updateSexView();
    }

    public void unregisterAccountReceiver() {
        unregisterReceiver(accountReceiver);
    }

    /**
     * Listens for the account info, bind and unbind success actions; each one reloads the stored
     * account.
     */
    public void registerAccountReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doudou.action.account.info.success");
        intentFilter.addAction("doudou.action.bind.success");
        intentFilter.addAction("doudou.action.unbind.success");
        AppUtils.registerReceiverNotExported(this, accountReceiver, intentFilter);
    }

    /**
     * For any of the three actions, closes authDialog, reads the stored account from the
     * repository and redraws, which is how bind and unbind results reach the screen.
     */
    class AccountInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("doudou.action.account.info.success")
                    || intent.getAction().equals("doudou.action.bind.success")
                    || intent.getAction().equals("doudou.action.unbind.success")) {
                AccountDialogs.dismissDialogSafely(authDialog);
                if (null == accountManager) {
                    accountManager = new AccountRepository(context);
                }
                accountInfo = accountManager.getAccount();
                updateView();
            }
        }

    }

    /**
     * Checks the network, shows authDialog and starts a QQ login. A reply with "ret" 0 passes its
     * "access_token" and "openid" to bindQq; an error or a cancel closes the dialog.
     */
    private void loginQq() {
        if (!NetworkUtil.isNetworkAvailable(MemberInfoActivity.this)) {
            Toast.makeText(MemberInfoActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }

        authDialog = AccountDialogs.showDoingDialog(this, 16);
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject obj = (JSONObject) response;
                    if (obj.getInt("ret") == 0) {
                        String openId = obj.getString("openid");
                        String accessToken = obj.getString("access_token");
                        bindQq(accessToken, openId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AccountDialogs.dismissDialogSafely(authDialog);
                }
            }

            @Override
            public void onError(UiError e) {
                AccountDialogs.dismissDialogSafely(authDialog);
            }

            @Override
            public void onCancel() {
                AccountDialogs.dismissDialogSafely(authDialog);
            }

            @Override
            public void onWarning(int arg0) {
            }

        };
        // The comma-separated string lists the permissions asked for in the QQ login.
        tencent.login(this, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", loginListener);
    }

    /**
     * Registers the WeChat app and, when WeChat is installed, sends an auth request with scope
     * "snsapi_userinfo" and transaction "bind".
     */
    private void loginWx() {
        if (!NetworkUtil.isNetworkAvailable(MemberInfoActivity.this)) {
            Toast.makeText(MemberInfoActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }

        authDialog = AccountDialogs.showDoingDialog(this, 16);
        registerWxApp();

        try {
            if (wxApi.isWXAppInstalled()) {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                req.transaction = "bind";
                wxApi.sendReq(req);
            } else {
                AccountDialogs.dismissDialogSafely(authDialog);
                Toast.makeText(this, "请安装微信！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AccountDialogs.dismissDialogSafely(authDialog);
        } finally {
            AccountDialogs.dismissDialogSafely(authDialog);
        }
    }

    /**
     * Fetches the QQ unionid for the token. The reply is expected to be wrapped as callback(...),
     * so "callback(" and every ")" are stripped before parsing; for example,
     * callback({"unionid":"u1"}) becomes {"unionid":"u1"}.
     */
    private void bindQq(final String accessToken, String openId) {
        String user_info_url = com.ixvetix.weather.entities.ApiUrls.server(REQUEST_QQ_POST_URL) + accessToken + REQUEST_QQ_GET_USER_ID_URL;
        ApiClient.fetch(user_info_url,
                new ApiClient.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            if (!StringHelper.isEmpty(data) && data.contains("callback(")) {
                                String jsonStr = data.replace("callback(", "").replace(")", "");
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                String unionid = jsonObject.getString("unionid");
                                // The local copy records the unionid in the province field before
                                // the server bind, although the view is redrawn only when
                                // updateView runs again.
                                accountInfo.setProvince(unionid);
                                accountManager.bindThirdParty(MemberInfoActivity.this, accessToken, unionid, "qq", new LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        AccountDialogs.dismissDialogSafely(authDialog);
                                    }

                                    @Override
                                    public void onFailure() {
                                        AccountDialogs.dismissDialogSafely(authDialog);
                                    }
                                });
                            } else {
                                AccountDialogs.dismissDialogSafely(authDialog);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AccountDialogs.dismissDialogSafely(authDialog);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        AccountDialogs.dismissDialogSafely(authDialog);
                    }
                }
        );
    }

    /**
     * Sends the code held in the sex field as "access_token=<token>&sex=<n>", using the stored
     * token. On success it copies the code into the level field, persists the account and redraws;
     * on failure the local account is left as it was.
     */
    private void saveSex() {
        String accessToken = accountManager.getAccount().getAccessToken();
        int mSex = sex;
        String attrs = "access_token=" + accessToken + "&sex=" + mSex;
        accountManager.checkAccount(attrs, new LoginCallback() {
            @Override
            public void onSuccess() {
                accountInfo.setLevel(sex);
                accountManager.updateAccount(accountInfo);
                updateSexView();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Maps getLevel() 0 to "男" with the male icon and 1 to "女" with the female icon, and copies
     * that code into sex. For level 1, sex becomes 1 and the female icon is set. Any other level
     * shows empty text, leaves sex unchanged, and changes the icon only if sex is not 2.
     */
    private void updateSexView() {
        String stxt = "";
        int sex_res_id = 0;
        if (accountInfo.getLevel() == 0) {
            sex_res_id = R.drawable.sex_man;
            sex = 0;
            stxt = "男";
        } else if (accountInfo.getLevel() == 1) {
            sex_res_id = R.drawable.sex_female;
            stxt = "女";
            sex = 1;
        }

        ((TextView) sexLayout.findViewById(R.id.sex_type)).setText(stxt);

        if (sex != 2) {
            ((ImageView) sexLayout.findViewById(R.id.sex_type_icon)).setBackgroundResource(sex_res_id);
        }
    }

    /**
     * 根据当前状态，显示性别对话框
     */
    private void showSexDialog(Context context) {
        // The check marks start from the current sex field. Tapping a row changes only that field
        // and the marks; the confirm button calls saveSex before closing the dialog.
        final CustomDialog SexCallBackDialog = new CustomDialog(context, R.style.customAlertDialog);
        View mSexContentView = LayoutInflater.from(context).inflate(R.layout.account_setting_sex,
                null);
        SexCallBackDialog.setContentView(mSexContentView);
        SexCallBackDialog.setCanceledOnTouchOutside(true);

        final ImageView manSelected = (ImageView) mSexContentView.findViewById(R.id.sex_man_selected);
        final ImageView femaleSelected = (ImageView) mSexContentView
                .findViewById(R.id.sex_female_selected);

        if (sex == 0) {
            manSelected.setVisibility(View.VISIBLE);
            femaleSelected.setVisibility(View.GONE);
        } else if (sex == 1) {
            manSelected.setVisibility(View.GONE);
            femaleSelected.setVisibility(View.VISIBLE);
        } else {
            manSelected.setVisibility(View.GONE);
            femaleSelected.setVisibility(View.GONE);
        }

        RelativeLayout manLayout = (RelativeLayout) mSexContentView.findViewById(R.id.man_layout);
        RelativeLayout femaleLayout = (RelativeLayout) mSexContentView
                .findViewById(R.id.female_layout);

        manLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sex = 0;
                manSelected.setVisibility(View.VISIBLE);
                femaleSelected.setVisibility(View.GONE);
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sex = 1;
                manSelected.setVisibility(View.GONE);
                femaleSelected.setVisibility(View.VISIBLE);
            }
        });

        TextView confirmLayout = (TextView) mSexContentView.findViewById(R.id.confirm_layout);
        confirmLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveSex();
                SexCallBackDialog.dismiss();
            }
        });

        SexCallBackDialog.show();
    }

    /**
     * Builds a new WeChat API object on every call and unregisters before registering the app id,
     * so isWXAppInstalled and sendReq in loginWx run on a freshly registered instance.
     */
    private void registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.unregisterApp();
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
