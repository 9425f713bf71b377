package com.ixvetix.weather.wxapi;

import static com.teltenex.accounts.AccountsTesting.logIn;
import static com.teltenex.accounts.AccountsTesting.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvetix.weather.TestSupport;
import com.teltenex.accounts.AccountsTesting;
import com.teltenex.accounts.R;
import com.teltenex.accounts.activity.LoginActivity;
import com.teltenex.accounts.activity.MemberInfoActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import app.account.AccountInfo;
import app.account.AccountRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends TestSupport {

    /** The intent WeChat sends back to the app's .wxapi entry with its answer. */
    private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    private static SendAuth.Resp auth(int errCode, String code, String transaction) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "doudou_wx_login";
        resp.transaction = transaction;
        return resp;
    }

    private static LoginActivity openLogin() throws Exception {
        Activity page = AccountsTesting.webPageAskingLogin();
        return Robolectric.buildActivity(LoginActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void weChatLoginAnswerLogsInWhileTheLoginPageWaits() throws Exception {
        final LoginActivity login = openLogin();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "WXCODE0001", null))).setup().get();
        assertTrue(entry.isFinishing());
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AccountInfo account = new AccountRepository(login).getAccount();
        assertEquals("wxLogin", account.getWechatId());
        assertEquals("WXUNION0001", account.getCompany());
        assertEquals("微信用户", account.getMemberId());
    }

    @Test
    public void aCancelledOrRefusedAnswerLeavesTheLoginPageOpen() throws Exception {
        LoginActivity login = openLogin();
        Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_USER_CANCEL, null, null))).setup();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "WXCODE9999", null))).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "doudou.action.account.login.fail".equals(i.getAction())).count() == 2);
        assertFalse(login.isFinishing());
        assertFalse(AccountRepository.isLoggedIn(login));
    }

    @Test
    public void bindAnswerBindsWeChatToTheLoggedInMember() throws Exception {
        JsonObject member = member(server, "13100131000", "abc123");
        logIn("13100131000", "abc123");
        final MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class)).setup().get();
        final TextView wx = info.findViewById(R.id.qq_wx_layout).findViewById(R.id.more_item_right_second_text);
        waitFor(() -> "未绑定".equals(wx.getText().toString()));

        Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "WXCODE0001", "bind"))).setup();
        waitFor(() -> "已绑定".equals(wx.getText().toString()));
        assertEquals("WXUNION0001", member.get("wxOpenId").getAsString());
    }

    @Test
    public void payAnswerIsKeptForTheBuyScreen() {
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(WXPayEntryActivity.class, paid)).setup().get();
        assertTrue(WXPayEntryActivity.paySuccess);
        assertTrue(entry.isFinishing());

        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, failed)).setup();
        assertTrue(WXPayEntryActivity.payFailed);
        WXPayEntryActivity.paySuccess = false;
        WXPayEntryActivity.payFailed = false;
    }
}
