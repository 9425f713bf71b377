/*
 * Hosts the login, registration, password-recovery and country-selection screens as layouts inside
 * one activity, and shows the page that matches an integer index. showView hides every layout,
 * reveals the ones for the requested index and pushes the previous index onto pageStack. goBack
 * pops that stack, or closes the activity when the stack is empty. Child views reach the activity
 * only through viewContainer, whose LoadableView methods map onto activity actions such as page
 * switches, WeChat or QQ login and closing. Third-party logins show loginDialog, and LoginReceiver
 * ends the flow on the success or fail broadcast. onCreate reads the intent extras before
 * initViews, because initViews uses them to configure views and choose the first page.
 */
package com.teltenex.accounts.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;


import com.teltenex.accounts.R;
import com.teltenex.accounts.view.CountrySelectView;
import com.teltenex.accounts.view.FindPwdByMobileCaptchaView;
import com.teltenex.accounts.view.FindPwdByMobileSavePwdView;
import com.teltenex.accounts.view.FindPwdByMobileView;
import com.teltenex.accounts.view.LoadingDialog;
import com.teltenex.accounts.view.MainlandLoginView;
import com.teltenex.accounts.view.OverseaLoginView;
import com.teltenex.accounts.view.RegisterDownSmsCaptchaView;
import com.teltenex.accounts.view.RegisterDownSmsView;
import com.teltenex.accounts.view.RegisterEmailActiveView;
import com.teltenex.accounts.view.RegisterEmailView;
import com.teltenex.accounts.view.RegisterUpSmsView;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountInfo;
import app.account.AccountRepository;
import app.account.LoadableView;
import app.account.WechatUserInfo;

import app.util.AccountDialogs;
import app.util.ApiClient;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.AppUtils;

import callback.AccountCallback;
import callback.LoadingState;
import callback.LoginCallback;
import callback.QqAuthListener;
import callback.QqLoginCallback;
import callback.ViewController;

public class LoginActivity extends Activity implements View.OnClickListener, LoadingState, ViewController {
    private View loginLayout;
    private View overseaLoginLayout;
    private View registerLayout;
    private View registerEmailLayout;
    private View registerEmailActiveLayout;
    private View registerUpSmsLayout;
    private View registerDownSmsLayout;
    private View registerDownSmsCaptchaLayout;
    private View findPwdLayout;
    private View findPwdStep1Layout;
    private View findPwdStep2Layout;
    private View findPwdStep3Layout;
    private View countrySelectLayout;
    private TextView titleText;
    private Tencent tencent;
    IWXAPI wxApi;
    AccountRepository accountApi;
    /**
     * Starts true and is handed to child views through viewContainer.isNetworkAvailable.
     */
    private boolean canSwitchView = true;
    public LoadingDialog loginDialog;
    public LoadingDialog successDialog;
    public QqAuthListener qqAuthListener;
    /**
     * Exposed as viewContainer.isRefreshing; showView case 2 requires it to be true before it
     * shows the upstream SMS page.
     */
    private boolean qqLoginPending = false;
    private boolean fromRegister = false;
    /**
     * Bit flags from the "show_view_type" extra: bit 1 shows the login page, bit 2 the SMS
     * register page and bit 4 the password-recovery page. The lowest set bit wins in initViews.
     */
    private int showViewType = 1;
    /**
     * Holds the indices of earlier pages for goBack. It is created in onCreate, so page switches
     * must not happen before that.
     */
    private Stack<Integer> pageStack;
    /**
     * -1 means there is no page to push. It is set before the first page and whenever goBack or
     * the case-2 redirect re-enters showView.
     */
    private int currentView = -1;
    private LoadingDialog loadingDialog;
    private boolean supportOversea;// 是否支持国际登录
    private MainlandLoginView mainlandLoginView;
    private OverseaLoginView overseaLoginView;
    private RegisterEmailView registerEmailView;
    private RegisterEmailActiveView registerEmailActiveView;
    private RegisterUpSmsView registerUpSmsView;
    private RegisterDownSmsView registerDownSmsView;
    private RegisterDownSmsCaptchaView registerDownSmsCaptchaView;
    private FindPwdByMobileView findPwdMobileView;
    private FindPwdByMobileCaptchaView findPwdCaptchaView;
    private FindPwdByMobileSavePwdView findPwdSavePwdView;
    private CountrySelectView countrySelectView;
    boolean fromChangePsw = false;
    private String loginName;
    private LoginReceiver loginReceiver = new LoginReceiver();

    /**
     * Listens for the two login broadcasts added in registerLoginReceiver. Success hands over to
     * finishLoginFlow, which refreshes the account and closes the activity. Failure only dismisses
     * loginDialog and leaves the current page in place.
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("doudou.action.account.login.success")) {
                finishLoginFlow();
            } else if (intent.getAction().equals("doudou.action.account.login.fail")) {
                AccountDialogs.dismissDialogSafely(loginDialog);
            }
        }
    }

    @Override
    public final void onAccountLoaded(AccountInfo info) {
        // handleLoginResult has an empty body in this class, so a loaded account causes no change
        // here.
        handleLoginResult(info);
    }

    /**
     * Every child view gets this object through setContainer or init, and its methods map onto
     * activity actions. hideLoading starts WeChat login, hideEmptyView starts QQ login, refresh
     * goes back one page, setState switches pages, showEmptyView closes the activity and
     * showContent opens the user agreement.
     */
    LoadableView viewContainer = new LoadableView() {

        @Override
        public ViewController getSwipeHelper() {
            return LoginActivity.this;
        }

        @Override
        public View getLoadingView() {
            // Returns the password-recovery phone-number view.
            return findPwdMobileView;
        }

        @Override
        public View getEmptyView() {
            // Returns the SMS captcha view, which showView case 332 resets.
            return registerDownSmsCaptchaView;
        }

        @Override
        public LoadingState getViewState() {
            return LoginActivity.this;
        }

        @Override
        public void hideLoading() {
            startLogin(1);// 微信登录
        }

        @Override
        public View getErrorView() {
            // showView looks up register_email_button inside this view, so it must stay the SMS
            // register view.
            return registerDownSmsView;
        }

        @Override
        public void showContent() {
            AccountDialogs.openUserAgreement(LoginActivity.this);
        }

        @Override
        public boolean isRefreshing() {
            // Read by showView case 2 together with fromRegister to decide whether the upstream
            // SMS page may appear.
            return qqLoginPending;
        }

        @Override
        public String getTitle() {
            return loginName;
        }

        @Override
        public void refresh() {
            goBack();
        }

        @Override
        public boolean isNetworkAvailable() {
            return canSwitchView;
        }

        @Override
        public void setState(int index) {
            // All page changes requested by child views pass through here, so each one updates
            // currentView and the back stack.
            showView(index);
        }

        @Override
        public void showEmptyView() {
            // Closes with the same transition as onBackPressed, skipping any pages still on the
            // stack.
            finish();
            overridePendingTransition(R.anim.enter_activity, R.anim.return_activity);
        }

        @Override
        public void hideEmptyView() {
            startLogin(2);// QQ登录
        }

        @Override
        public View getContentView() {
            return mainlandLoginView;
        }
    };

    /**
     * Looks up the page layouts, binds each child view to viewContainer, applies supportOversea,
     * shows the first page and wires every top back button to onClick. The view fields must be
     * assigned before the first setState call, because showView touches all the layout fields and
     * registerDownSmsView.
     */
    private void initViews() {
        loginLayout = findViewById(R.id.accounts_login);
        overseaLoginLayout = findViewById(R.id.accounts_oversea_login);
        registerLayout = findViewById(R.id.accounts_register);
        findPwdLayout = findViewById(R.id.accounts_findpwd_view);
        countrySelectLayout = findViewById(R.id.accounts_select_countries_view);
        // Each page group has its own accounts_top_back inside its layout, so each one is found
        // and wired separately; all of them lead to goBack.
        View topBar = countrySelectLayout.findViewById(R.id.accounts_top_back);
        topBar.setOnClickListener(this);

        registerUpSmsLayout = registerLayout.findViewById(R.id.accounts_register_up_sms_layout);
        registerDownSmsLayout = registerLayout.findViewById(R.id.accounts_register_down_sms_layout);
        registerDownSmsCaptchaLayout = registerLayout.findViewById(R.id.accounts_register_down_sms_captcha_layout);
        registerEmailLayout = registerLayout.findViewById(R.id.accounts_register_email_layout);
        registerEmailActiveLayout = registerLayout.findViewById(R.id.accounts_register_email_active_layout);
        findPwdStep1Layout = findPwdLayout.findViewById(R.id.accounts_findpwd_step1_layout);
        findPwdStep2Layout = findPwdLayout.findViewById(R.id.accounts_findpwd_step2_layout);
        findPwdStep3Layout = findPwdLayout.findViewById(R.id.accounts_findpwd_step3_layout);

        // countires
        countrySelectView = (CountrySelectView) countrySelectLayout.findViewById(R.id.select_country_view);
        countrySelectView.setContainer(viewContainer);

        // Login
        mainlandLoginView = (MainlandLoginView) loginLayout.findViewById(R.id.login_view);
        mainlandLoginView.setContainer(viewContainer);
        overseaLoginView = (OverseaLoginView) overseaLoginLayout.findViewById(R.id.login_view);
        overseaLoginView.setContainer(viewContainer);

        // 注册
        registerDownSmsView = (RegisterDownSmsView) registerDownSmsLayout.findViewById(R.id.register_down_sms_view);
        registerDownSmsView.setContainer(viewContainer);
        registerDownSmsCaptchaView =
                (RegisterDownSmsCaptchaView) registerDownSmsCaptchaLayout
                        .findViewById(R.id.register_down_sms_captcha_view);
        registerDownSmsCaptchaView.setContainer(viewContainer);
        registerEmailView = (RegisterEmailView) registerEmailLayout.findViewById(R.id.register_email);
        registerEmailView.setContainer(viewContainer);
        registerEmailActiveView = (RegisterEmailActiveView) registerEmailActiveLayout.findViewById(R.id.register_email_active_view);
        registerEmailActiveView.setContainer(viewContainer);
        registerUpSmsView = (RegisterUpSmsView) registerUpSmsLayout.findViewById(R.id.register_up_sms_view);
        registerUpSmsView.setContainer(viewContainer);

        // 忘记密码
        findPwdMobileView =
                (FindPwdByMobileView) findPwdStep1Layout.findViewById(R.id.findpwd_by_mobile_view);
        // Both recovery views receive fromChangePsw here, so onCreate must read the
        // "fromChangePsw" extra before calling initViews.
        findPwdMobileView.init(viewContainer, fromChangePsw);
        findPwdCaptchaView =
                (FindPwdByMobileCaptchaView) findPwdStep2Layout
                        .findViewById(R.id.findpwd_by_mobile_captcha_view);
        findPwdCaptchaView.setContainer(viewContainer);
        findPwdSavePwdView = (FindPwdByMobileSavePwdView) findPwdStep3Layout.findViewById(R.id.findpwd_by_mobile_savePwd);
        findPwdSavePwdView.init(viewContainer, fromChangePsw);


        registerDownSmsView.setSupportOversea(supportOversea);
        findPwdMobileView.setSupportOversea(supportOversea);
        mainlandLoginView.setSupportOversea(supportOversea);
        // Worked examples: showViewType 1 opens page 0, 2 opens page 3, 4 opens page 6, and 3
        // opens page 0 because bit 1 is tested first. With none of these bits set (for example 0
        // or 8), showView is not called and currentView stays -1.
        if ((showViewType & 1) != 0) {// 显示登录页
            viewContainer.setState(0);
        } else if ((showViewType & 2) != 0) {// 显示下行短信页
            viewContainer.setState(3);
        } else if ((showViewType & 4) != 0) {// 显示找回密码页
            viewContainer.setState(6);
        }
        // The mainland and oversea login views each hold their own back button, so each is wired
        // to onClick like the register and recovery headers.
        View topbar1 = mainlandLoginView.findViewById(R.id.accounts_top_back);
        topbar1.setOnClickListener(this);
        View topbar5 = overseaLoginView.findViewById(R.id.accounts_top_back);
        topbar5.setOnClickListener(this);

        View topbar2 = registerLayout.findViewById(R.id.accounts_top_back);
        topbar2.setOnClickListener(this);
        View topbar3 = findPwdLayout.findViewById(R.id.accounts_top_back);
        topbar3.setOnClickListener(this);
        // The recovery header shares one title for all three steps and is set once here.
        titleText = findPwdLayout.findViewById(R.id.accounts_top_title);
        titleText.setText(R.string.accounts_findpwd_by_mobile_title);

    }

    /**
     * Records the current page before switching, so back returns to it; index 332 is recorded as
     * 3. It then hides every layout and makes the target visible. An unlisted index leaves
     * everything hidden but still becomes currentView. Example: from page 0, showView(6) pushes 0,
     * sets currentView to 6, shows findPwdLayout with step 1 and resets the phone view.
     */
    private void showView(int index) {
        if (currentView >= 0) {
            pageStack.add(currentView);
        }
        // 332 在返回栈中记为短信注册页
        if (index == 332) {

            currentView = 3;
        } else {

            currentView = index;
        }
        // Container layouts and their step layouts are both hidden here, because a step layout is
        // visible only when it and its container are both set visible below.
        loginLayout.setVisibility(View.GONE);
        overseaLoginLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.GONE);
        registerDownSmsLayout.setVisibility(View.GONE);
        registerDownSmsCaptchaLayout.setVisibility(View.GONE);
        registerEmailLayout.setVisibility(View.GONE);
        registerEmailActiveLayout.setVisibility(View.GONE);
        registerUpSmsLayout.setVisibility(View.GONE);
        findPwdLayout.setVisibility(View.GONE);
        findPwdStep1Layout.setVisibility(View.GONE);
        findPwdStep2Layout.setVisibility(View.GONE);
        findPwdStep3Layout.setVisibility(View.GONE);
        countrySelectLayout.setVisibility(View.GONE);
        switch (index) {
            case 0:// 登录
                loginLayout.setVisibility(View.VISIBLE);
                break;
            // There is no break, so case 9 falls into case 10. The country list and the oversea
            // login layout end up visible together, and the keyboard is hidden before the oversea
            // view refreshes.
            case 9:// 选择国家，继续显示国际版登录页面
                countrySelectLayout.setVisibility(View.VISIBLE);
                countrySelectView.showEmptyView();
                hideKeyboard(countrySelectLayout);
            case 10://国际版登录页面
                overseaLoginLayout.setVisibility(View.VISIBLE);
                overseaLoginView.refresh();
                break;
            case 1:// 注册
                registerLayout.setVisibility(View.VISIBLE);
                registerEmailLayout.setVisibility(View.VISIBLE);
                break;
            case 2:// 上行短信
                // The upstream SMS page is shown only when coming from registration while a QQ
                // login is pending. Otherwise it redirects to page 3; currentView is cleared first
                // so page 2 is not pushed onto the stack.
                if (fromRegister && viewContainer.isRefreshing()) {
                    registerLayout.setVisibility(View.VISIBLE);
                    registerUpSmsLayout.setVisibility(View.VISIBLE);
                    break;
                }
                currentView = -1;
                viewContainer.setState(3);
                break;
            // Shows the same SMS register page as case 3 but also clears the inputs and resets the
            // captcha. Because currentView stores 3, returning to this page through goBack runs
            // case 3, which keeps the inputs.
            case 332:
                registerLayout.setVisibility(View.VISIBLE);
                registerDownSmsLayout.setVisibility(View.VISIBLE);
                registerDownSmsView.resetCountrySelector();
                registerDownSmsView.clearInputs();
                // The email sign-up button inside the SMS register view is hidden on every entry,
                // because the view's own state may have shown it again.
                TextView emailSignUp = viewContainer.getErrorView().findViewById(R.id.register_email_button);
                emailSignUp.setVisibility(View.GONE);
                if (registerDownSmsCaptchaView != null) {
                    registerDownSmsCaptchaView.resetCaptcha();
                }
                break;
            case 3:// 短信注册

                registerLayout.setVisibility(View.VISIBLE);
                registerDownSmsLayout.setVisibility(View.VISIBLE);
                registerDownSmsView.resetCountrySelector();
                TextView emailSigup = viewContainer.getErrorView().findViewById(R.id.register_email_button);
                emailSigup.setVisibility(View.GONE);
                break;
            case 4://短信验证码确认
                registerLayout.setVisibility(View.VISIBLE);
                registerDownSmsCaptchaLayout.setVisibility(View.VISIBLE);
                break;

            case 5: // 邮箱激活
                registerLayout.setVisibility(View.VISIBLE);
                registerEmailActiveLayout.setVisibility(View.VISIBLE);
                break;

            case 6:// 忘记密码 - 手机号码
                findPwdLayout.setVisibility(View.VISIBLE);
                findPwdStep1Layout.setVisibility(View.VISIBLE);
                findPwdMobileView.reset();
                break;
            case 7:// 忘记密码 - 短信验证码
                findPwdLayout.setVisibility(View.VISIBLE);
                findPwdStep2Layout.setVisibility(View.VISIBLE);
                break;
            case 8:// 忘记密码 - 保存密码
                findPwdLayout.setVisibility(View.VISIBLE);
                findPwdStep3Layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Pops the previous index and clears currentView first, so the page being left is not pushed
     * again and the stack shrinks. Example: with stack [0] on page 6, 0 is popped, currentView
     * becomes -1 and showView(0) shows the login page with nothing pushed. With an empty stack the
     * activity closes instead.
     */
    private void goBack() {
        if (pageStack.isEmpty()) {
            onBackPressed();
        } else {
            int index = pageStack.pop();
            currentView = -1;
            showView(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ login request is forwarded, to the Tencent SDK. qqAuthListener is the
        // listener created by the latest startLogin(2) call.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Logs in through accountApi with the union ID set by fetchQqUnionId and the social user info.
     * Both callbacks only dismiss loginDialog and do not close the activity.
     */
    private void thirdPartyLogin(Context context, WechatUserInfo wechatUserInfo, String type) {
        accountApi.login(wechatUserInfo.getUnionId(), null, wechatUserInfo, "", type, new LoginCallback() {
            @Override
            public void onSuccess() {
                AccountDialogs.dismissDialogSafely(loginDialog);
            }

            @Override
            public void onFailure() {
                AccountDialogs.dismissDialogSafely(loginDialog);
            }
        });
    }

    /**
     * Closes at once without stepping through pageStack. Hardware back is handled by onKeyDown, so
     * this runs from goBack only when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_activity, R.anim.return_activity);
    }

    @Override
    public void onClick(View v) {
        // Only the accounts_top_back buttons are registered with this listener, so each one acts
        // as an in-activity back step.
        if (v.getId() == R.id.accounts_top_back) {
            goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login_activity);

        // Created before initViews. The first showView call pushes nothing because currentView
        // starts at -1, but later switches and goBack need the stack.
        pageStack = new Stack<>();

        accountApi = new AccountRepository(this);

        Intent intent = getIntent();
        // Missing extras keep the field defaults of 1 (login page) and false.
        if (intent != null && intent.hasExtra("show_view_type")) {
            showViewType = intent.getIntExtra("show_view_type", 1);
        }
        if (intent != null && intent.hasExtra("fromChangePsw")) {
            fromChangePsw = intent.getBooleanExtra("fromChangePsw", false);
        }
        initViews();
        // Registered after the views exist, because the receiver's handlers use dialogs and
        // finish. onDestroy unregisters it.
        registerLoginReceiver();
    }

    @Override
    protected void onDestroy() {
        // Each child view releases its own resources. The null checks cover views that initViews
        // did not assign.
        if (null != mainlandLoginView) {
            mainlandLoginView.releaseResources();
        }
        if (null != registerDownSmsView) {
            registerDownSmsView.releaseResources();
        }
        if (null != registerUpSmsView) {
            registerUpSmsView.releaseResources();
        }
        if (null != registerEmailView) {
            registerEmailView.releaseResources();
        }
        if (null != registerDownSmsCaptchaView) {
            registerDownSmsCaptchaView.releaseResources();
        }
        if (null != registerEmailActiveView) {
            registerEmailActiveView.releaseResources();
        }
        if (null != findPwdMobileView) {
            findPwdMobileView.releaseResources();
        }
        if (null != findPwdCaptchaView) {
            findPwdCaptchaView.releaseResources();
        }
        if (null != findPwdSavePwdView) {
            findPwdSavePwdView.releaseResources();
        }
        // All three dialogs are dismissed before destruction so none stays attached to a finished
        // activity window.
        AccountDialogs.dismissDialogSafely(successDialog);
        AccountDialogs.dismissDialogSafely(loadingDialog);
        AccountDialogs.dismissDialogSafely(loginDialog);
        unregisterLoginReceiver();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key and routes it through goBack, so it steps back through
        // pages before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the QQ OpenAPI "me" endpoint for the union ID, using the access token kept in
     * getExtraInfo. The reply is expected to be wrapped in callback(...), so that text and every
     * ")" are removed before the rest is parsed as JSON. An empty reply, a reply without the
     * wrapper, a missing "unionid" key or a network error each dismiss loginDialog. Only a parsed
     * union ID continues to thirdPartyLogin.
     */
    private void fetchQqUnionId(final WechatUserInfo wechatUserInfo) {
        String UNIONID_URL = com.ixvetix.weather.entities.ApiUrls.server("https://graph.qq.com/oauth2.0/me?access_token=") + wechatUserInfo.getExtraInfo() + "&unionid=1";
        ApiClient.fetch(UNIONID_URL, new ApiClient.Callback<String>() {
            @Override
            public void onError(Exception error) {
                AccountDialogs.dismissDialogSafely(loginDialog);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    if (!StringHelper.isEmpty(response) && response.contains("callback(")) {
                        response = response.replace("callback(", "").replace(")", "");
                        JSONObject json = new JSONObject(response);
                        String unionId = json.getString("unionid");
                        wechatUserInfo.setUnionId(unionId);
                        thirdPartyLogin(LoginActivity.this, wechatUserInfo, "qqLogin");
                    } else {
                        AccountDialogs.dismissDialogSafely(loginDialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AccountDialogs.dismissDialogSafely(loginDialog);
                }
            }
        });
    }

    public void syncMember(AccountInfo accountInfo) {
        // Calls the login endpoint with type "member", passing the account's city and email. Both
        // callbacks are empty, so the result is not reported anywhere.
        accountApi.login(accountInfo.getCity(), accountInfo.getEmail(), null, "", "member", new LoginCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onAccountSynced(AccountInfo account) {
        syncMember(account);
    }

    // loginType: 1 微信登录, 2 QQ登录
    public void startLogin(final int loginType) {
        // The offline check comes before the dialog, so no loginDialog is left open when there is
        // no network.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown before either login path starts. Each local failure below dismisses it, and later
        // outcomes dismiss it through the callbacks or the fail broadcast.
        loginDialog = AccountDialogs.showDoingDialog(this, 1);

        if (loginType == 1) {
            // The WeChat API object is created and registered only on the first WeChat login and
            // then reused.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
            if (wxApi != null && wxApi.isWXAppInstalled()) {
                // Requests the snsapi_userinfo scope with a fixed state string. sendReq only
                // starts authorization and returns no result here.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "doudou_wx_login";
                wxApi.sendReq(req);
            } else {
                AccountDialogs.dismissDialogSafely(loginDialog);
                Toast.makeText(this, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        } else if (loginType == 2) {
            QqLoginCallback loginCallback = new QqLoginCallback() {
                @Override
                public void onSuccess(WechatUserInfo qqUserInfo) {
                    fetchQqUnionId(qqUserInfo);
                }

                @Override
                public void onCancel() {
                    AccountDialogs.dismissDialogSafely(loginDialog);
                }
            };
            if (tencent == null) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            }
            // A new listener is built on each call, so onActivityResult always forwards to the
            // callback for the latest attempt.
            qqAuthListener = new QqAuthListener(tencent, this, this, loginCallback);
            // A still-valid session is logged out first, so login always runs a fresh
            // authorization and fetchQqUnionId gets a new token.
            if (!tencent.isSessionValid()) {
                tencent.login(this, "all", qqAuthListener);
            } else {
                tencent.logout(this);
                tencent.login(this, "all", qqAuthListener);
            }
        }
    }

    /**
     * Triggered by the success broadcast. RESULT_OK is set only when the account refresh succeeds;
     * on failure or a 401 the activity still closes, but without a result.
     */
    private void finishLoginFlow() {
        // Covers the account refresh. onDestroy also dismisses it if the activity goes away before
        // a callback arrives.
        successDialog = AccountDialogs.showDoingDialog(this, 1);
        accountApi.refreshAccountInfo(new AccountCallback() {
            @Override
            public void onSuccess(AccountInfo account) {
                AccountDialogs.dismissDialogSafely(successDialog);
                setResult(Activity.RESULT_OK);
                finish();
                // Only the success path sets RESULT_OK and plays the return transition; the other
                // two paths just close.
                overridePendingTransition(R.anim.enter_activity, R.anim.return_activity);
            }

            @Override
            public void onFailure() {
                AccountDialogs.dismissDialogSafely(successDialog);
                finish();
            }

            @Override
            public void onUnauthorized() {
                AccountDialogs.dismissDialogSafely(successDialog);
                finish();
            }
        });
    }

    public void handleLoginResult(AccountInfo info) {
    }

    public void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doudou.action.account.login.success");
        intentFilter.addAction("doudou.action.account.login.fail");
        // Both actions go into one filter, so LoginReceiver.onReceive must check the action to
        // tell success from failure.
        AppUtils.registerReceiverNotExported(this, loginReceiver, intentFilter);
    }

    public void unregisterLoginReceiver() {
        // Called once from onDestroy. unregisterReceiver throws IllegalArgumentException if the
        // receiver is not registered, so this must pair with registerLoginReceiver.
        unregisterReceiver(loginReceiver);
    }


    /**
     * Hides the soft keyboard for the window that holds v; showView calls it when the country list
     * opens.
     */
    private void hideKeyboard(View v) {
        if (Build.VERSION.SDK_INT >= 3) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
