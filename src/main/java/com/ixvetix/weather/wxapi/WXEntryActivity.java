/*
 * Receives WeChat SDK results and, for an approved auth, turns the returned code into a login, an
 * account bind or a withdrawal authorization. onCreate and onNewIntent hand each intent to the
 * SDK, which calls back onResp. onResp picks an outcome by error code and command type, and for a
 * granted auth passes the code and the request's transaction string to requestAccessToken. That
 * method trades the code for a token and openid, then binds the account or calls requestUserInfo,
 * which broadcasts the profile or logs in through AccountRepository. Failures broadcast a
 * login-fail action so listeners can reset.
 */
package com.ixvetix.weather.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.ApiUrls;
import com.ixvetix.weather.utils.StringHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountRepository;
import app.account.WechatUserInfo;

import callback.LoginCallback;

import app.util.ApiClient;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * SDK handle set in onCreate; onNewIntent reuses it, so it must exist before a second intent
     * arrives.
     */
    private IWXAPI api;

    /**
     * Builds the OAuth access_token URL from the app id, secret and code, routes it through
     * ApiUrls.server, and fetches it asynchronously. type is the auth transaction: "bind" links
     * the WeChat union id to the current account, and "withdraw" goes to requestUserInfo. Any
     * other value, including null or blank, is passed on as null and becomes a plain login.
     */
    private void requestAccessToken(final String code,final String type) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ApiUrls.server("https://api.weixin.qq.com/sns/oauth2/access_token?"));
        buffer.append("appid=").append("WX_APP_ID_PLACEHOLDER");
        buffer.append("&secret=").append("WX_APP_SECRET_PLACEHOLDER");
        buffer.append("&code=").append(code);
        buffer.append("&grant_type=authorization_code");
        ApiClient.fetch(buffer.toString(), new ApiClient.Callback<String>() {
            @Override
            public void onError(Exception e) {
                // Network failure: listeners get the login-fail broadcast, and the user sees a
                // short "login failed" toast.
                sendBroadcast(new Intent("doudou.action.account.login.fail"));
                Toast.makeText(WXEntryActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws JSONException when a key is absent, so a reply without
                    // access_token, openid or unionid, such as an error body, lands in the catch
                    // below and counts as a failed login.
                    String accessToken = object.getString("access_token");
                    String openid = object.getString("openid");
                    String unionId = object.getString("unionid");
                    // isBlank is checked before equals so a null type is never dereferenced.
                    if (!StringHelper.isBlank(type) && type.equals("bind")) {
                        AccountRepository accountRepository = new AccountRepository(WXEntryActivity.this);
                        // Binding uses the token and union id under the "wx" platform tag; both
                        // outcomes only close the activity and send no fail broadcast.
                        accountRepository.bindThirdParty(WXEntryActivity.this, accessToken, unionId, "wx", new LoginCallback() {
                            @Override
                            public void onFailure() {
                                finish();
                            }

                            @Override
                            public void onSuccess() {
                                finish();
                            }
                        });
                    }else if (!StringHelper.isBlank(type) && type.equals("withdraw")){
                        requestUserInfo( accessToken,openid,type);
                    }else {
                        requestUserInfo( accessToken, openid,null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendBroadcast(new Intent("doudou.action.account.login.fail"));
                    finish();
                }
            }
        });
    }

    /**
     * Fetches the user profile for the token and openid. With type "withdraw" the raw JSON is
     * broadcast for another screen to use; otherwise it is parsed into WechatUserInfo and used to
     * log in.
     */
    private void requestUserInfo(String accessToken, String openId, final String type) {
        StringBuffer userInfoBuffer = new StringBuffer();
        userInfoBuffer.append(ApiUrls.server("https://api.weixin.qq.com/sns/userinfo?"));
        userInfoBuffer.append("access_token=").append(accessToken);
        userInfoBuffer.append("&openid=").append(openId);
        ApiClient.fetch(userInfoBuffer.toString(), new ApiClient.Callback<String>() {
            @Override
            public void onError(Exception e) {
                sendBroadcast(new Intent("doudou.action.account.login.fail"));
                Toast.makeText(WXEntryActivity.this,"获取用户信息失败",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSuccess(String response) {
                // The response string is sent unparsed in the "response" extra, and this branch
                // does not call finish itself.
                if (!StringHelper.isBlank(type) && type.equals("withdraw")){
                    Intent intent =new Intent("com.ixvetix.weather.action.wx.empower.success");
                    intent.putExtra("response",response);
                    sendBroadcast(intent);
                }else {
                    // A null result from Gson, as for an empty body, falls through to the fail
                    // branch below.
                    final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create();
                    WechatUserInfo userInfo = gson.fromJson(response, new TypeToken<WechatUserInfo>() {
                    }.getType());
                    if (userInfo != null) {
                        // Sex is remapped before login: 1 becomes 0, and 0, 2 or any other value
                        // becomes 1.
                        if (userInfo.getSex() == 1) {
                            userInfo.setSex(0);
                        } else {
                            userInfo.setSex(1);
                        }
                        AccountRepository repository = new AccountRepository(WXEntryActivity.this);
                        // The union id is the login key and "wxLogin" the login type. Only the
                        // failure path broadcasts login-fail.
                        repository.login(userInfo.getUnionId(), null, userInfo, "", "wxLogin", new LoginCallback() {
                            @Override
                            public void onFailure() {
                                sendBroadcast(new Intent("doudou.action.account.login.fail"));
                                finish();
                            }

                            @Override
                            public void onSuccess() {
                                finish();
                            }
                        });
                    } else {
                        sendBroadcast(new Intent("doudou.action.account.login.fail"));
                        finish();
                    }
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.widget_empty_layout);
        // Signature checking is off. registerApp must run before handleIntent so the SDK accepts
        // the launch intent and dispatches it to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(),this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Every request type is ignored; the cases only list the known ones.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The outer switch is on errCode and the inner one on command type. A denied auth only
        // shows a toast and sends no fail broadcast, unlike a cancel or other error on SENDAUTH.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, R.string.errcode_deny, Toast.LENGTH_LONG).show();

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        sendBroadcast(new Intent("doudou.action.account.login.fail"));
                        Toast.makeText(this, "取消登录", Toast.LENGTH_LONG).show();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // the transaction carries the purpose of the auth request ("bind", "withdraw" or a plain login)
                        String code = ((SendAuth.Resp)baseResp).code;
                        requestAccessToken(code,baseResp.transaction);

                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:

                        break;
                }
                break;
            default:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        sendBroadcast(new Intent("doudou.action.account.login.fail"));
                        Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Toast.makeText(this, R.string.errcode_unknown, Toast.LENGTH_LONG).show();
                        break;
                }
                break;
        }

        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData =launchMiniProgramResp.extMsg;
        }
        // Runs for every response, whatever the branch. On a granted auth the token request is
        // still pending, so its callbacks run while the activity is already finishing.
        finish();
    }

}
