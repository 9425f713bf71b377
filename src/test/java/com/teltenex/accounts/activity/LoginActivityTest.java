package com.teltenex.accounts.activity;

import static com.teltenex.accounts.AccountsTesting.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.standin.AccountEndpoints;
import com.teltenex.accounts.AccountsTesting;
import com.teltenex.accounts.R;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

import app.account.AccountInfo;
import app.account.AccountRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestSupport {

    private LoginActivity openLogin() throws Exception {
        Activity page = AccountsTesting.webPageAskingLogin();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(112, asked.requestCode);
        return Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
    }

    private static void fillRegister(LoginActivity login, String phone, String password, boolean license) {
        ((EditText) login.findViewById(R.id.register_down_sms_tel_text)).setText(phone);
        ((EditText) login.findViewById(R.id.register_down_sms_password_text)).setText(password);
        ((CheckBox) login.findViewById(R.id.register_down_sms_auto_read_lisence)).setChecked(license);
        login.findViewById(R.id.register_down_sms_reg).performClick();
    }

    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registersBySmsCodeAndComesBackLoggedIn() throws Exception {
        Activity page = AccountsTesting.webPageAskingLogin();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();

        login.findViewById(R.id.login_quick_register).performClick();
        fillRegister(login, "13800138000", "abc123", true);
        waitFor(() -> AccountEndpoints.smsCode(server, "13800138000") != null
                && login.findViewById(R.id.accounts_register_down_sms_captcha_layout).isShown());
        ((EditText) login.findViewById(R.id.register_down_sms_captcha_text))
                .setText(AccountEndpoints.smsCode(server, "13800138000"));
        login.findViewById(R.id.register_down_sms_captcha_commit).performClick();

        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AccountInfo account = new AccountRepository(login).getAccount();
        assertTrue(AccountRepository.isLoggedIn(login));
        assertEquals("13800138000", account.getCity());
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void registerFormChecksItsInputBeforeAnyRequest() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_quick_register).performClick();
        String[][] cases = {
                {"13800138000", "abc123", "", "请先同意用户协议"},
                {"1380013800", "abc123", "1", "手机号格式不正确"},
                {"10800138000", "abc123", "1", "手机号格式不正确"},
                {"13800138000", "", "1", "密码不能包含空格"},
                {"13800138000", "abc12", "1", "密码过短"},
                {"13800138000", "abc123abc123abc123abc1234", "1", "密码过长"},
                {"13800138000", "abcdef", "1", "密码强度太弱"},
                {"13800138000", "abc12中", "1", "密码不能包含中文"},
        };
        for (String[] c : cases) {
            fillRegister(login, c[0], c[1], !c[2].isEmpty());
            assertEquals(c[0] + "/" + c[1], c[3], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void registerStopsAtATakenNumberAndAtAWrongCode() throws Exception {
        member(server, "13900139000", "abc123");
        final LoginActivity login = openLogin();
        login.findViewById(R.id.login_quick_register).performClick();
        fillRegister(login, "13900139000", "abc123", true);
        waitForToast("该手机号已注册");
        assertFalse(login.findViewById(R.id.accounts_register_down_sms_captcha_layout).isShown());
        assertNull(AccountEndpoints.smsCode(server, "13900139000"));

        fillRegister(login, "13700137000", "abc123", true);
        waitFor(() -> AccountEndpoints.smsCode(server, "13700137000") != null);
        String code = AccountEndpoints.smsCode(server, "13700137000");
        ((EditText) login.findViewById(R.id.register_down_sms_captcha_text))
                .setText(code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.register_down_sms_captcha_commit).performClick();
        waitForToast("验证码错误");
        assertTrue(login.findViewById(R.id.accounts_register_down_sms_captcha_layout).isShown());
        assertFalse(AccountRepository.isLoggedIn(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLoginRefusesAWrongPassword() throws Exception {
        member(server, "13600136000", "abc123");
        final LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_qaet_account)).setText("13600136000");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc124");
        login.findViewById(R.id.login_click).performClick();
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(AccountRepository.isLoggedIn(login));

        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_click).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13600136000", new AccountRepository(login).getAccount().getCity());
    }

    @Test
    public void findsThePasswordBySmsCodeThenLogsInWithTheNewOne() throws Exception {
        member(server, "13500135000", "old123");
        final LoginActivity login = openLogin();
        login.findViewById(R.id.login_forget_password).performClick();
        ((EditText) login.findViewById(R.id.findpwd_by_mobile_text)).setText("13500135000");
        login.findViewById(R.id.findpwd_by_mobile_next).performClick();
        waitFor(() -> login.findViewById(R.id.accounts_findpwd_step2_layout).isShown());

        // A code past its validity is refused and the page stays; going back sends a fresh one.
        server.data.getAsJsonObject("accounts").addProperty("smsCodeTtlSeconds", 0);
        ((EditText) login.findViewById(R.id.findpwd_by_mobile_captcha_text))
                .setText(AccountEndpoints.smsCode(server, "13500135000"));
        login.findViewById(R.id.findpwd_by_mobile_captcha_commit).performClick();
        waitForToast("验证码已过期");
        assertTrue(login.findViewById(R.id.accounts_findpwd_step2_layout).isShown());
        server.data.getAsJsonObject("accounts").addProperty("smsCodeTtlSeconds", 300);
        String expired = AccountEndpoints.smsCode(server, "13500135000");
        login.findViewById(R.id.accounts_findpwd_view).findViewById(R.id.accounts_top_back).performClick();
        ((EditText) login.findViewById(R.id.findpwd_by_mobile_text)).setText("13500135000");
        login.findViewById(R.id.findpwd_by_mobile_next).performClick();
        waitFor(() -> login.findViewById(R.id.accounts_findpwd_step2_layout).isShown()
                && !expired.equals(AccountEndpoints.smsCode(server, "13500135000")));

        ((EditText) login.findViewById(R.id.findpwd_by_mobile_captcha_text))
                .setText(AccountEndpoints.smsCode(server, "13500135000"));
        login.findViewById(R.id.findpwd_by_mobile_captcha_commit).performClick();
        waitFor(() -> login.findViewById(R.id.accounts_findpwd_step3_layout).isShown());
        ((EditText) login.findViewById(R.id.findpwd_by_mobile_savePwd_passwd_input)).setText("new456");
        login.findViewById(R.id.findpwd_by_mobile_savePwd_click).performClick();
        waitFor(() -> login.findViewById(R.id.accounts_login).isShown());

        assertEquals("13500135000", ((EditText) login.findViewById(R.id.login_qaet_account)).getText().toString());
        ((EditText) login.findViewById(R.id.login_password)).setText("new456");
        login.findViewById(R.id.login_click).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void qqLoginGoesThroughTheQqAppAndCreatesTheMember() throws Exception {
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = Tencent.QQ_PACKAGE;
        qq.activityInfo.name = "com.tencent.open.agent.AgentActivity";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Tencent.LOGIN_ACTION).setPackage(Tencent.QQ_PACKAGE), qq);
        final LoginActivity login = openLogin();
        login.findViewById(R.id.qq_login).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_LOGIN, asked.requestCode);

        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("openid", "QQOPENID0001").putExtra("access_token", "QQTOKEN0001").putExtra("expires_in", 7776000L));
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AccountInfo account = new AccountRepository(login).getAccount();
        assertEquals("qqLogin", account.getWechatId());
        assertEquals("QQUNION0001", account.getProvince());
    }
}
