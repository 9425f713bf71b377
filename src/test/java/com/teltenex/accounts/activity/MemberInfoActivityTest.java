package com.teltenex.accounts.activity;

import static com.teltenex.accounts.AccountsTesting.logIn;
import static com.teltenex.accounts.AccountsTesting.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.standin.AccountEndpoints;
import com.teltenex.accounts.R;

import app.account.AccountRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest extends TestSupport {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    private MemberInfoActivity openMemberInfo(JsonObject member) throws Exception {
        final MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class,
                new Intent(app, MemberInfoActivity.class)).setup().get();
        final String name = member.get("memberName").getAsString();
        waitFor(() -> name.equals(row(info, R.id.account_layout).getText().toString()));
        return info;
    }

    private static TextView row(Activity activity, int rowId) {
        return (TextView) activity.findViewById(rowId).findViewById(R.id.content_text);
    }

    /** Starts the screen the activity asked for with a request code, as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> type, int requestCode, ShadowActivity.IntentForResult[] asked) {
        asked[0] = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked[0].intent.getComponent().getClassName());
        assertEquals(requestCode, asked[0].requestCode);
        return Robolectric.buildActivity(type, asked[0].intent).setup().get();
    }

    private static void answer(Activity from, ShadowActivity.IntentForResult asked, Activity screen) {
        shadowOf(from).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(com.ixvetix.weather.R.id.positiveButton).performClick();
    }

    @Test
    public void editsTheNickThenLogsOut() throws Exception {
        JsonObject member = member(server, "13400134000", "abc123");
        logIn("13400134000", "abc123");
        MemberInfoActivity info = openMemberInfo(member);
        assertEquals("13400134000", ((TextView) info.findViewById(R.id.phone_psw_layout)
                .findViewById(R.id.more_item_right_first_text)).getText().toString());

        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        info.findViewById(R.id.nick_layout).performClick();
        final NickActivity nick = follow(info, NickActivity.class, 1, asked);
        ((EditText) nick.findViewById(R.id.name)).setText("小雨点");
        nick.findViewById(R.id.confirm_layout).performClick();
        waitFor(nick::isFinishing);
        answer(info, asked[0], nick);
        assertEquals("小雨点", row(info, R.id.nick_layout).getText().toString());
        assertEquals("小雨点", member.get("nickname").getAsString());
        String token = new AccountRepository(app).getAccount().getAccessToken();

        info.findViewById(R.id.save_layout).performClick();
        confirmLatestDialog();
        waitFor(info::isFinishing);
        assertFalse(AccountRepository.isLoggedIn(app));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "doudou.action.account.logout".equals(i.getAction())));
        assertFalse(server.data.getAsJsonObject("accounts").getAsJsonObject("tokens").has(token));
    }

    @Test
    public void changesThePasswordOnlyWithTheOldOne() throws Exception {
        JsonObject member = member(server, "13400134001", "abc123");
        logIn("13400134001", "abc123");
        MemberInfoActivity info = openMemberInfo(member);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        info.findViewById(R.id.phone_psw_layout).findViewById(R.id.bottom_layout).performClick();
        final ModifyPasswordActivity change = follow(info, ModifyPasswordActivity.class, 6, asked);

        enter(change, R.id.old_pwd_layout, "abc124");
        enter(change, R.id.new_pwd_layout, "new789");
        enter(change, R.id.confirm_pwd_layout, "new789");
        change.findViewById(R.id.confirm_layout).performClick();
        waitFor(() -> "修改密码失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals("abc123", member.get("password").getAsString());

        enter(change, R.id.old_pwd_layout, "abc123");
        change.findViewById(R.id.confirm_layout).performClick();
        waitFor(change::isFinishing);
        answer(info, asked[0], change);
        assertEquals("new789", member.get("password").getAsString());
        assertEquals("修改密码", ((TextView) info.findViewById(R.id.phone_psw_layout)
                .findViewById(R.id.more_item_bottom_text)).getText().toString());
    }

    private static void enter(Activity activity, int rowId, String text) {
        ((EditText) activity.findViewById(rowId).findViewById(R.id.input_text)).setText(text);
    }

    @Test
    public void renamesTheAccountOnlyOnceAndOnlyToAFreeName() throws Exception {
        member(server, "13400134002", "abc123");
        JsonObject member = member(server, "13400134003", "abc123");
        logIn("13400134003", "abc123");
        MemberInfoActivity info = openMemberInfo(member);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        info.findViewById(R.id.account_layout).performClick();
        final AccountReset reset = follow(info, AccountReset.class, 3, asked);

        enter(reset, R.id.account_layout, "1abc");
        reset.findViewById(R.id.confirm_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.last("memberCheckField.do") == null);

        enter(reset, R.id.account_layout, "ddn20001");
        reset.findViewById(R.id.confirm_layout).performClick();
        waitFor(() -> "该账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        enter(reset, R.id.account_layout, "qingtian");
        reset.findViewById(R.id.confirm_layout).performClick();
        waitFor(reset::isFinishing);
        answer(info, asked[0], reset);
        assertEquals("qingtian", row(info, R.id.account_layout).getText().toString());
        assertEquals("qingtian", member.get("memberName").getAsString());
        assertFalse(info.findViewById(R.id.account_layout).hasOnClickListeners());
    }

    @Test
    public void bindsAPhoneThenChangesItWithBothCodes() throws Exception {
        JsonObject member = member(server, "", "abc123");
        logIn(member.get("memberName").getAsString(), "abc123");
        final MemberInfoActivity info = openMemberInfo(member);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        info.findViewById(R.id.phone_psw_layout).findViewById(R.id.top_layout).performClick();
        final BindPhoneActivity bind = follow(info, BindPhoneActivity.class, 2, asked);
        ((EditText) bind.findViewById(R.id.findpwd_by_mobile_text)).setText("13300133000");
        bind.findViewById(R.id.findpwd_by_mobile_captcha_click).performClick();
        waitFor(() -> AccountEndpoints.smsCode(server, "13300133000") != null);
        ((EditText) bind.findViewById(R.id.findpwd_by_mobile_captcha_text)).setText(AccountEndpoints.smsCode(server, "13300133000"));
        bind.findViewById(R.id.findpwd_by_mobile_next).performClick();
        waitFor(bind::isFinishing);
        final TextView phone = (TextView) info.findViewById(R.id.phone_psw_layout).findViewById(R.id.more_item_right_first_text);
        waitFor(() -> "13300133000".equals(phone.getText().toString()));

        info.findViewById(R.id.phone_psw_layout).findViewById(R.id.top_layout).performClick();
        final ModifyPhoneNumActivity modify = follow(info, ModifyPhoneNumActivity.class, 4, asked);
        modify.findViewById(R.id.verification_btn).performClick();
        waitFor(() -> AccountEndpoints.smsCode(server, "13300133000") != null);
        ((EditText) modify.findViewById(R.id.verification_code)).setText(AccountEndpoints.smsCode(server, "13300133000"));
        modify.findViewById(R.id.modify_phone_ok_btn).performClick();
        waitFor(() -> modify.findViewById(R.id.new_phone_layout).isShown());
        ((EditText) modify.findViewById(R.id.new_phone)).setText("13200132000");
        modify.findViewById(R.id.verification_btn).performClick();
        waitFor(() -> AccountEndpoints.smsCode(server, "13200132000") != null);
        ((EditText) modify.findViewById(R.id.verification_code)).setText(AccountEndpoints.smsCode(server, "13200132000"));
        modify.findViewById(R.id.modify_phone_ok_btn).performClick();
        waitFor(modify::isFinishing);
        waitFor(() -> "13200132000".equals(phone.getText().toString()));
        assertEquals("13200132000", member.get("mobile").getAsString());
    }

    @Test
    public void savesTheAvatarAndTheSexOnTheServerFirst() throws Exception {
        JsonObject member = member(server, "13400134004", "abc123");
        logIn("13400134004", "abc123");
        final MemberInfoActivity info = openMemberInfo(member);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        info.findViewById(R.id.logo_layout).performClick();
        final ModifyHeadPortraitActivity head = follow(info, ModifyHeadPortraitActivity.class, 5, asked);
        head.findViewById(R.id.change_photo).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        ViewGroup grid = picker.findViewById(R.id.recycler_view);
        grid.getChildAt(3).performClick();
        picker.findViewById(R.id.save_head_portrait).performClick();
        waitFor(head::isFinishing);
        answer(info, asked[0], head);
        assertEquals("account_head_portrait4", member.get("icon").getAsString());
        ImageView icon = info.findViewById(R.id.logo_layout).findViewById(R.id.status_icon);
        assertEquals(R.drawable.account_head_portrait4, shadowOf(icon.getDrawable()).getCreatedFromResId());

        info.findViewById(R.id.sex_layout).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.female_layout).performClick();
        sex.findViewById(R.id.confirm_layout).performClick();
        final TextView sexText = info.findViewById(R.id.sex_layout).findViewById(R.id.sex_type);
        waitFor(() -> "女".equals(sexText.getText().toString()));
        assertEquals(1, member.get("sex").getAsInt());
    }

    @Test
    public void deletingTheAccountOnItsPageLogsOut() throws Exception {
        JsonObject member = member(server, "13400134005", "abc123");
        logIn("13400134005", "abc123");
        MemberInfoActivity info = openMemberInfo(member);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        ShadowActivity.IntentForResult[] askedPage = new ShadowActivity.IntentForResult[1];
        info.findViewById(R.id.setting_layout).performClick();
        AccountSettingActivity setting = follow(info, AccountSettingActivity.class, 7, asked);
        setting.findViewById(R.id.logout_aggrement_layout).performClick();
        WebViewActivity page = follow(setting, WebViewActivity.class, 1, askedPage);
        assertTrue(askedPage[0].intent.getStringExtra("KEY_URL").startsWith(server.base() + "/auth/memberLogout/logoutPage?key="));

        Object bridge = shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("AndroidWebView");
        Method action = bridge.getClass().getMethod("callAndroidAction", String.class);
        action.setAccessible(true);
        action.invoke(bridge, "1");
        assertTrue(page.isFinishing());
        answer(setting, askedPage[0], page);
        assertTrue(setting.isFinishing());
        answer(info, asked[0], setting);
        assertTrue(info.isFinishing());
        assertFalse(AccountRepository.isLoggedIn(app));
    }
}
