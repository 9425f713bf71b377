/*
 * Keeps the signed-in member's record in a local ContentProvider table and keeps it in step with a
 * remote account service. toContentValues and fromCursor map AccountInfo fields to provider
 * columns in matching pairs. saveAccount replaces the table with one row, getAccount reads the
 * last row and overlays score data held by ScoreLevelHelper, and updateAccount rewrites the row
 * keyed by the memberId column. Most network operations check connectivity, build a form-style
 * body, post it through EncryptedPostTask and read the JSON reply with one shared status/code rule
 * before calling the callback; login, refresh and binding also send broadcasts. Logout clears
 * local, sibling-app and score data.
 */
package app.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.teltenex.accounts.R;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DeviceIdUtil;
import app.util.DeviceInfo;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import app.util.ToastUtil;
import callback.AccountCallback;
import callback.BooleanCallback;
import callback.LoginCallback;
import score.ScoreLevelHelper;

/**
 * 账户数据仓库，封装与服务端通信及 ContentProvider 操作。
 */
public class AccountRepository {

    /**
     * Obtained from the context in the constructor, and fetched again by each local read or write
     * if it has been set to null, so subclasses may replace or reset it without breaking storage
     * calls.
     */
    protected ContentResolver resolver;

    //用户登陆信息
    protected Uri accountUri;
    /**
     * Used for connectivity checks, toasts, broadcasts and resolver lookups. Where a method takes
     * its own Context parameter, the callbacks reach this one through
     * AccountRepository.this.context.
     */
    private Context context;

    /**
     * Builds the one content URI for the local provider's account path, which every local read,
     * write and delete in this class targets, and grabs the resolver up front.
     */
    public AccountRepository(Context context) {
        accountUri = Uri.parse("content://com.ixvetix.weather.accounts.provider.database/" + "name" + "/" + "account");
        this.context = context;
        resolver = context.getContentResolver();
    }

    /**
     * Turns every row of the cursor into an AccountInfo, in cursor order, and always returns a
     * list that is never null: a null cursor or one with no rows gives an empty list. Each column
     * feeds the setter whose getter toContentValues writes back to that same column, for example
     * memberId to setRealName and getRealName, so the two methods must be changed together.
     */
    public static List<AccountInfo> fromCursor(Cursor cursor) {
        List<AccountInfo> entryList = new ArrayList<>();

        if (null != cursor) {

            // Column indices are looked up once per cursor rather than once per row.
            // getColumnIndex gives -1 for a column the provider does not return, and that field is
            // then left at its AccountInfo default instead of failing the read.
            if (cursor.getCount() > 0) {
                int member_id = cursor.getColumnIndex("memberId");
                int member_name = cursor.getColumnIndex("memberName");
                int nick_name = cursor.getColumnIndex("nickname");
                int password = cursor.getColumnIndex("password");
                int email = cursor.getColumnIndex("email");
                int mobile = cursor.getColumnIndex("mobile");
                int login_type = cursor.getColumnIndex("loginType");
                int level = cursor.getColumnIndex("sex");
                int icon_url = cursor.getColumnIndex("iconUrl");
                int update_time = cursor.getColumnIndex("removeAdDay");
                int qq_open_id = cursor.getColumnIndex("qqOpenId");
                int qq_name = cursor.getColumnIndex("qqName");
                int qq_bind = cursor.getColumnIndex("qqbind");
                int wx_open_id = cursor.getColumnIndex("wxOpenId");
                int wx_name = cursor.getColumnIndex("wxName");
                int wx_bind = cursor.getColumnIndex("wxbind");
                int is_vip = cursor.getColumnIndex("modifiedAccount");
                int access_token = cursor.getColumnIndex("accessToken");
                int token_type = cursor.getColumnIndex("tokenType");
                int expires_in = cursor.getColumnIndex("expiresIn");
                int newCreated = cursor.getColumnIndex("newCreated");
                int mScope = cursor.getColumnIndex("scope");
                int loginTime = cursor.getColumnIndex("loginTime");
                int emptyPassword = cursor.getColumnIndex("emptyPwd");
                int themeIds = cursor.getColumnIndex("themeIds");

                // Walks every row from the first. getAccount later keeps only the last entry, so
                // with more than one row the final row wins.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    AccountInfo entry = new AccountInfo();

                    if (member_id != -1) {
                        entry.setRealName(cursor.getString(member_id));
                    }
                    if (member_name != -1) {
                        entry.setIdCard(cursor.getString(member_name));
                    }
                    // The modifiedAccount column holds 1 for true. Any other stored number,
                    // including 0 or a null read as 0, becomes false.
                    if (is_vip != -1) {
                        entry.setVip(cursor.getInt(is_vip) == 1 ? true : false);
                    }
                    if (nick_name != -1) {
                        entry.setMemberId(cursor.getString(nick_name));
                    }
                    if (password != -1) {
                        entry.setEmail(cursor.getString(password));
                    }
                    if (email != -1) {
                        entry.setAddress(cursor.getString(email));
                    }
                    if (mobile != -1) {
                        entry.setCity(cursor.getString(mobile));
                    }
                    if (login_type != -1) {
                        entry.setWechatId(cursor.getString(login_type));
                    }
                    if (level != -1) {
                        entry.setLevel(cursor.getInt(level));
                    }
                    if (icon_url != -1) {
                        entry.setMobile(cursor.getString(icon_url));
                    }
                    if (update_time != -1) {
                        entry.setUpdateTime(cursor.getString(update_time));
                    }
                    if (qq_open_id != -1) {
                        entry.setProvince(cursor.getString(qq_open_id));
                    }
                    if (qq_name != -1) {
                        entry.setReserved1(cursor.getString(qq_name));
                    }
                    if (qq_bind != -1) {
                        entry.setDistrict(cursor.getString(qq_bind));
                    }
                    if (wx_open_id != -1) {
                        entry.setCompany(cursor.getString(wx_open_id));
                    }
                    if (wx_name != -1) {
                        entry.setSchool(cursor.getString(wx_name));
                    }
                    if (wx_bind != -1) {
                        entry.setDepartment(cursor.getString(wx_bind));
                    }
                    if (access_token != -1) {
                        entry.setAccessToken(cursor.getString(access_token));
                    }
                    if (token_type != -1) {
                        entry.setSecret(cursor.getString(token_type));
                    }
                    if (expires_in != -1) {
                        entry.setRetryCount(cursor.getInt(expires_in));
                    }
                    if (newCreated != -1) {
                        // newCreated is read back as an integer and compared with 1, while
                        // toContentValues writes it as a Java boolean, so the provider's storage
                        // has to turn true into 1 for this read to round-trip.
                        entry.setEnabled(cursor.getInt(newCreated) == 1 ? true : false);
                    }
                    if (mScope != -1) {
                        entry.setNickname(cursor.getString(mScope));
                    }
                    if (loginTime != -1) {
                        entry.setLastSyncTime(cursor.getLong(loginTime));
                    }
                    if (emptyPassword != -1) {
                        entry.setVerified(cursor.getInt(emptyPassword) == 1 ? true : false);
                    }
                    if (themeIds != -1) {
                        entry.setSessionKey(cursor.getString(themeIds));
                    }
                    entryList.add(entry);
                }
            }

            // The cursor is closed here whenever it is non-null, even when it had no rows, so a
            // caller must not touch it after passing it in.
            cursor.close();

        }


        return entryList;
    }

    /**
     * 获取兄弟应用的包名列表
     */
    private List<String> getSiblingAppPackages() {
        // Returns a new list of six fixed package names on every call. clearThirdPartyAccounts
        // uses it to build each sibling app's provider URI, so adding a package here adds one more
        // provider to clear on logout.
        List<String> packages = new ArrayList<>();
        packages.add("com.teltenex.calculator");
        packages.add("com.teltenex.flashlight");
        packages.add("com.doudoubird.calendar");
        packages.add("com.doudoubird.compass");
        packages.add("com.doudoubird.alarmcolck");
        packages.add("com.doudoubird.whiteflashlight");
        return packages;
    }

    /**
     * 账户信息转 ContentValues
     */
    public static ContentValues toContentValues(AccountInfo entry) {
        // Writes all 25 columns, so an insert or update always overwrites every stored field,
        // including those left blank in the entry. Fields that getAccount overlays from
        // ScoreLevelHelper are not among them and are never stored.
        ContentValues values = new ContentValues();
        values.put("memberId", entry.getRealName());
        values.put("memberName", entry.getIdCard());
        values.put("nickname", entry.getMemberId());
        values.put("password", entry.getEmail());
        values.put("email", entry.getAddress());
        values.put("mobile", entry.getCity());
        values.put("loginType", entry.getWechatId());
        values.put("sex", entry.getLevel());
        values.put("iconUrl", entry.getMobile());
        values.put("removeAdDay", entry.getUpdateTime());
        values.put("qqOpenId", entry.getProvince());
        values.put("qqName", entry.getReserved1());
        values.put("qqbind", entry.getDistrict());
        values.put("wxOpenId", entry.getCompany());
        values.put("wxName", entry.getSchool());
        values.put("wxbind", entry.getDepartment());
        // Booleans for vip and empty password are stored as 1 or 0 so that fromCursor's comparison
        // with 1 restores them.
        values.put("modifiedAccount", entry.isVip() ? 1 : 0);
        values.put("accessToken", entry.getAccessToken());
        values.put("tokenType", entry.getSecret());
        values.put("expiresIn", entry.getRetryCount());
        // Unlike the other flags, this one goes in as a boolean value and not as 1/0.
        values.put("newCreated", entry.isEnabled());
        values.put("scope", entry.getNickname());
        values.put("loginTime", entry.getLastSyncTime());
        values.put("emptyPwd", entry.isVerified() ? 1 : 0);
        values.put("themeIds", entry.getSessionKey());
        return values;
    }

    /**
     * 判断是否已登录
     */
    public static boolean isLoggedIn(Context context) {
        // A null context counts as logged out rather than throwing.
        if (context == null) {
            return false;
        }
        AccountRepository repository = new AccountRepository(context);
        AccountInfo account = repository.getAccount();
        // getAccount never returns null, so no null check is needed here. The user counts as
        // logged in only when the stored memberId column, read into realName, is not empty.
        return !StringHelper.isEmpty(account.getRealName());
    }

    /**
     * 修改密码
     */
    public void changePassword(final String oldPwd, final String newPwd, final LoginCallback callback) {
        // Without a network the method shows a toast, reports failure at once and sends no
        // request. Every network method below except logoutRemote starts with this same guard.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        final AccountInfo account = getAccount();

        // The body is a form-style string; the access token comes from the stored account, and the
        // device id query is added as a ready-made fragment. Values are appended as they are,
        // without URL encoding.
        StringBuilder message = new StringBuilder();
        message.append("access_token=").append(account.getAccessToken());
        message.append("&newPassword=").append(newPwd);
        message.append(DeviceIdUtil.getUuidQuery(context));
        message.append("&v=").append(111);

        // The old password is added only when it is non-empty, so a caller may leave it out.
        if (!StringHelper.isEmpty(oldPwd)) {
            message.append("&password=").append(oldPwd);
        }

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Any server message is toasted before the status is checked, so the user
                        // sees it on both success and failure.
                        if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                            ToastUtil.showText(context, jsonObject.optString("message"));
                        }

                        // A status present and not 200 is a failure no matter what code says. A
                        // reply with no status field skips this check and is judged by code alone.
                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        // getInt throws JSONException when code is missing or not a number. That
                        // case is caught below and ends in the failure call.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            // After a successful change the empty-password flag, stored in the
                            // emptyPwd column, is cleared and the existing row is rewritten by
                            // memberId.
                            account.setVerified(false);
                            updateAccount(account);

                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Reached for an empty reply, a JSON parse error, or a reply whose code is not 0,
                // so the callback gets exactly one outcome on every path.
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                // Called when the post itself fails; it passes the failure on without a toast.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).execute(ApiUrls.changePasswordUrl, message.toString());
    }

    /**
     * 更新账户字段
     */
    public void updateField(final String fieldName, final String fieldValue, final LoginCallback callback) {
        // Sends a field name and value for the current device. This method only reports the
        // server's verdict and changes nothing in local storage.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        String uuidQuery = DeviceIdUtil.getUuidQuery(context);

        // Example: fieldName nickname and fieldValue Tom produce
        // fieldType=nickname&fieldValue=Tom, then the device id fragment, then &v=111.
        String message = "fieldType=" + fieldName
                + "&fieldValue=" + fieldValue
                + uuidQuery
                + "&v=111";

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Unlike changePassword, the server message is toasted only on failure
                        // paths here, never on success.
                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                                ToastUtil.showText(context, jsonObject.optString("message"));
                            }

                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        // Success needs code 0 and a data key. Any other parseable reply falls
                        // through to the message toast and then the failure call.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0 && jsonObject.has("data") && jsonObject.optString("data") != null) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        }

                        if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                            ToastUtil.showText(context, jsonObject.optString("message"));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).execute(ApiUrls.memberCheckFieldUrl, message);
    }

    /**
     * 检查账户字段是否已存在
     */
    public void checkField(final String fieldName, final String fieldValue, final BooleanCallback callback) {
        // Asks the server whether a field value is already in use and answers through onResult.
        // onFailure is kept for a missing network, a failed post, a non-200 status, an empty reply
        // or a parse error.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        String uuidQuery = DeviceIdUtil.getUuidQuery(context);

        String message = "fieldType=" + fieldName
                + "&fieldValue=" + fieldValue
                + uuidQuery
                + "&v=111";

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Here the failure callback runs before the server message is toasted.
                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (callback != null) {
                                callback.onFailure();
                            }

                            if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                                ToastUtil.showText(context, jsonObject.optString("message"));
                            }

                            return;
                        }

                        // Only the exact text true in data gives onResult(true). For example, data
                        // true gives true, while data false, TRUE or 1 all give false.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0 && jsonObject.has("data") && callback != null) {
                            if (jsonObject.optString("data") != null) {
                                if (jsonObject.optString("data").equals("true")) {
                                    callback.onResult(true);
                                } else {
                                    callback.onResult(false);
                                }
                                return;
                            }
                        }

                        // Any other parseable reply, such as code 1, is answered with
                        // onResult(false) and not onFailure, so callers cannot tell a refusal from
                        // a value that is not taken.
                        if (callback != null) {
                            callback.onResult(false);
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).execute(ApiUrls.memberExistsFieldUrl, message);
    }

    /**
     * 校验手机号
     */
    public void verifyMobile(Context context, final String fieldValue, String smsCode, final LoginCallback callback) {
        // The connectivity check, the device id and the toasts use the repository's own context,
        // while the passed context goes only to EncryptedPostTask.
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, R.string.no_network, Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        String uuidQuery = DeviceIdUtil.getUuidQuery(this.context);

        String message = "mobile=" + fieldValue
                + "&smsCode=" + smsCode
                + uuidQuery
                + "&v=111";

        // A status other than 200 or a code other than 0 leads to onFailure, toasting the server
        // message if there is one. Nothing is written locally on success.
        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                                ToastUtil.showText(AccountRepository.this.context, jsonObject.optString("message"));
                            }

                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        }

                        if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                            ToastUtil.showText(AccountRepository.this.context, jsonObject.optString("message"));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).execute(ApiUrls.checkSmsUrl, message);
    }

    /**
     * 清除账户数据
     */
    public void clearAccount(String realName) {
        // The realName argument does not narrow the delete; every row under accountUri is removed.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // A null selection deletes all rows, which leaves getAccount returning a blank AccountInfo
        // until the next save.
        resolver.delete(accountUri, null, null);
    }

    /**
     * 获取账户信息
     */
    public AccountInfo getAccount() {
        // Reads the stored account and decorates it with score values from ScoreLevelHelper. Never
        // returns null: with no rows it returns a new, blank AccountInfo without score data.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        List<AccountInfo> entryList = new ArrayList<>();

        // A null cursor or one with no rows skips fromCursor, so the list stays empty.
        Cursor cursor = resolver.query(accountUri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            entryList.addAll(fromCursor(cursor));
        }

        if (entryList.size() > 0) {
            // Takes the last row. saveAccount deletes before inserting, which normally leaves a
            // single row.
            AccountInfo accountInfo = entryList.get(entryList.size() - 1);

            ScoreLevelHelper scoreHelper = new ScoreLevelHelper(context);
            // These six values are not stored in the provider table. They are read again from
            // ScoreLevelHelper on every call, so they always show its current data. The first one
            // is the score unit name with a fixed prefix in front.
            accountInfo.setExpireTime("我的" + scoreHelper.getScoreUnitName());
            accountInfo.setCreateTime(scoreHelper.getScoreShiftDesc());
            accountInfo.setReserved(scoreHelper.getTodayScore());
            accountInfo.setUserName(scoreHelper.getWithdrawScore());
            accountInfo.setAvatarUrl(scoreHelper.getLevelName());
            accountInfo.setLoginType(scoreHelper.getScoreUnitsPerYuan());

            return accountInfo;
        }

        // A blank object instead of null lets callers such as isLoggedIn and changePassword call
        // getters without checks.
        return new AccountInfo();
    }

    /**
     * 发送短信验证码
     */
    public void sendSmsCode(final String fieldValue, final LoginCallback callback) {

        // Requests an SMS code for the given mobile number. The message is toasted before the
        // status check, and success means code 0.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        String uuidQuery = DeviceIdUtil.getUuidQuery(context);
        // Example: mobile 13800000000 gives mobile=13800000000, then the device id fragment, then
        // &v=111.
        String message = "mobile=" + fieldValue
                + uuidQuery
                + "&v=111";

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                            ToastUtil.showText(context, jsonObject.optString("message"));
                        }

                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).execute(ApiUrls.sendSmsUrl, message);
    }

    /**
     * 刷新账户信息
     */
    public void refreshAccountInfo(AccountCallback callback) {
        // Downloads the member profile and score data, merges them into the stored account and the
        // score helper, then saves. Every path ends with one callback call and one success or fail
        // broadcast, apart from the case noted at the 401 check.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // The access token is read from local storage before posting. With no stored account it is
        // whatever a blank AccountInfo returns.
        AccountInfo accountInfo = getAccount();
        String accessToken = accountInfo.getAccessToken();
        String uuidQuery = DeviceIdUtil.getUuidQuery(context);

        // The app id 41 and version 111 are fixed values that the other requests also use.
        String message = "access_token=" + accessToken
                + "&appId=" + 41
                + uuidQuery
                + "&v=111";

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {

                if (!StringHelper.isEmpty(result)) {
                    try {

                        // Created before the reply is parsed, so that the score fields below can
                        // be written into it as they are found.
                        ScoreLevelHelper scoreHelper = new ScoreLevelHelper(context);

                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {

                            // A 401 status calls onUnauthorized and broadcasts failure. When there
                            // is no callback, control drops to the shared failure call and
                            // broadcast below instead.
                            if (jsonObject.optInt("status") == 401) {
                                if (callback != null) {
                                    callback.onUnauthorized();
                                    context.sendBroadcast(new Intent("doudou.action.account.info.fail"));
                                    return;
                                }
                            } else {
                                if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                                    String message = jsonObject.optString("message");
                                    if (!StringHelper.isEmpty(message)) {
                                        ToastUtil.showText(context, message);
                                    }
                                }
                            }

                            if (callback != null) {
                                callback.onFailure();
                            }

                            context.sendBroadcast(new Intent("doudou.action.account.info.fail"));

                            return;
                        }

                        // Starts from the stored row so that fields the reply does not carry, such
                        // as the access token, are kept. The server's memberId then becomes the
                        // key updateAccount matches on.
                        AccountInfo accountInfo = getAccount();
                        accountInfo.setRealName(jsonObject.optString("memberId"));
                        accountInfo.setIdCard(jsonObject.optString("memberName"));
                        accountInfo.setAddress(jsonObject.optString("email"));
                        accountInfo.setCity(jsonObject.optString("mobile"));
                        accountInfo.setProvince(jsonObject.optString("qqOpenId"));
                        accountInfo.setCompany(jsonObject.optString("wxOpenId"));

                        // An empty nickname from the server leaves the stored one in place. The
                        // other profile fields are overwritten even when empty.
                        if (!StringHelper.isEmpty(jsonObject.optString("nickname"))) {
                            accountInfo.setMemberId(jsonObject.optString("nickname"));
                        }
                        accountInfo.setLevel(jsonObject.optInt("sex"));
                        accountInfo.setMobile(jsonObject.optString("icon"));
                        accountInfo.setVerified(jsonObject.optBoolean("emptyPwd"));
                        // The server's chgMemberName flag is kept in the vip field, which is
                        // stored in the modifiedAccount column.
                        accountInfo.setVip(jsonObject.optBoolean("chgMemberName"));

                        // sysSetting is parsed only when it is present, not empty and not the
                        // literal text null, since some replies carry null as text.
                        if (jsonObject.has("sysSetting") && !StringHelper.isEmpty(jsonObject.getString("sysSetting")) && !jsonObject.getString("sysSetting").equals("null")) {
                            JSONObject sysSetting = new JSONObject(jsonObject.getString("sysSetting"));
                            if (sysSetting.has("chgMemberNameDesc")) {
                                accountInfo.setErrorMessage(sysSetting.optString("chgMemberNameDesc"));
                            }

                            if (sysSetting.has("scoreUnitName")) {
                                scoreHelper.setScoreUnitName(sysSetting.optString("scoreUnitName"));
                            }

                            if (sysSetting.has("scoreUnitName")) {
                                scoreHelper.setScoreShiftDesc(sysSetting.optString("scoreShiftDesc"));
                            }

                            if (sysSetting.has("scoreUnitsPerYuan")) {
                                // The double is cast to int, so it is cut and not rounded: 99.9
                                // becomes 99 and 100.0 stays 100.
                                scoreHelper.setScoreUnitsPerYuan((int) sysSetting.optDouble("scoreUnitsPerYuan"));
                            }
                        }

                        // appObj must be present. getString throws JSONException when it is
                        // missing, and the catch below then reports failure without saving
                        // anything, even though the score helper may already hold new values.
                        JSONObject appObj = new JSONObject(jsonObject.getString("appObj"));
                        accountInfo.setUpdateTime(appObj.optString("removeAdDay"));
                        accountInfo.setSessionKey(appObj.optString("themeIds"));


                        // scoreObj is optional. Each score field is copied into ScoreLevelHelper
                        // only when present, and getAccount later reads them back from there.
                        if (jsonObject.has("scoreObj")) {
                            JSONObject scoreObj = new JSONObject(jsonObject.getString("scoreObj"));
                            if (scoreObj.has("totalScore")) {
                                scoreHelper.setTotalScore(scoreObj.getString("totalScore"));
                            }

                            if (scoreObj.has("todayScore")) {
                                scoreHelper.setTodayScore(scoreObj.getString("todayScore"));
                            }

                            if (scoreObj.has("withdrawScore")) {
                                scoreHelper.setWithdrawScore(scoreObj.getString("withdrawScore"));
                            }

                            if (scoreObj.has("level")) {
                                scoreHelper.setLevel(scoreObj.getInt("level"));
                            }
                            if (scoreObj.has("levelName")) {
                                scoreHelper.setLevelName(scoreObj.getString("levelName"));
                            }
                            if (scoreObj.has("signBoost")) {
                                int b_signBoost = scoreObj.getInt("signBoost");
                                scoreHelper.setSignBoost(b_signBoost);
                                // Any boost above 100 marks the user as boosted: 150 gives true,
                                // while exactly 100 gives false.
                                if (b_signBoost > 100) {
                                    scoreHelper.setBoosted(true);
                                } else {
                                    scoreHelper.setBoosted(false);
                                }
                            }
                            if (scoreObj.has("todaySignScore")) {
                                scoreHelper.setTodaySignScore(scoreObj.getInt("todaySignScore"));
                            }
                            if (scoreObj.has("todaySignBase")) {
                                scoreHelper.setTodaySignBase(scoreObj.getInt("todaySignBase"));
                            }
                        }

                        // Saving comes before the callback and the broadcast, so listeners that
                        // call getAccount read the new values.
                        updateAccount(accountInfo);

                        if (callback != null) {
                            callback.onSuccess(accountInfo);
                        }

                        // The success broadcast is sent even when there is no callback.
                        context.sendBroadcast(new Intent("doudou.action.account.info.success"));

                        return;
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Reached for an empty reply or a parse failure. It reports failure and broadcasts
                // it, so listeners hear about it without a callback.
                if (callback != null) {
                    callback.onFailure();
                }

                context.sendBroadcast(new Intent("doudou.action.account.info.fail"));
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }

                context.sendBroadcast(new Intent("doudou.action.account.info.fail"));
            }
        }).execute(ApiUrls.getMemberInfoUrl, message);
    }

    /**
     * 登录
     */
    public void login(String userName, String password, WechatUserInfo wechat, String smsCode, String authType, final LoginCallback callback) {
        // Password-grant login that also covers SMS and third-party sign-in through authType. On
        // success it replaces the stored account with a new one built from the token reply. Every
        // outcome is broadcast as login success or login fail.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onFailure();
            }

            context.sendBroadcast(new Intent("doudou.action.account.login.fail"));
            return;
        }


        // The body carries fixed client fields, the user's credentials, the app id, the device
        // token and the device id fragment. Values are joined without URL encoding, unlike the
        // extra field below.
        StringBuilder message = new StringBuilder();
        message.append("grant_type=password");
        message.append("&client_id=").append("Android");
        message.append("&client_secret=").append("YOUR_CLIENT_SECRET");
        message.append("&auth_type=").append(authType);
        message.append("&username=").append(userName);
        message.append("&password=").append(password);
        message.append("&appId=").append(41);
        message.append("&device_token=").append(DeviceInfo.getDeviceId(context));
        message.append(DeviceIdUtil.getUuidQuery(context));
        message.append("&v=").append(111);

        // The SMS code is sent only when it is non-empty, which lets the same body serve for
        // password logins.
        if (!StringHelper.isEmpty(smsCode)) {
            message.append("&sms_code=").append(smsCode);
        }

        // For the qq and wx branches, a small JSON with the third-party nickname, sex and avatar
        // URL is attached. A JSONException while filling it only leaves those keys out.
        if (wechat != null && (authType == "qqLogin" || authType == "wxLogin")) {
            JSONObject sv = new JSONObject();
            try {
                sv.put("nickname", wechat.getNickname());
                sv.put("sex", wechat.getSex());
                sv.put("icon", wechat.getHeadImgUrl());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Backslashes are removed from the JSON text, which drops the escaping org.json adds
            // before slashes in URLs. The result is then URL-encoded so it fits in the form body.
            message.append("&extra=").append(Uri.encode(sv.toString().replace("\\", "")));
        }

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                                ToastUtil.showText(context, jsonObject.optString("message"));
                            }

                            if (callback != null) {
                                callback.onFailure();
                            }

                            context.sendBroadcast(new Intent("doudou.action.account.login.fail"));
                            return;
                        }

                        // Once the status check has passed, the whole reply is mapped to
                        // AccessTokenResponse with Gson. Gson parse errors are not JSONExceptions,
                        // which is why the catch below takes any Exception.
                        AccessTokenResponse data = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create().fromJson(result, new TypeToken<AccessTokenResponse>() {
                        }.getType());

                        // A missing reply object or an empty access token counts as failure even
                        // with status 200.
                        if (data != null && !StringHelper.isEmpty(data.getAccessToken())) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setRealName(data.getMemberId());
                            accountInfo.setIdCard(data.getMemberName());
                            accountInfo.setAccessToken(data.getAccessToken());
                            accountInfo.setSecret(data.getTokenType());
                            accountInfo.setRetryCount(data.getExpiresIn());

                            // Only the exact texts true and false set the enabled flag. Any other
                            // value leaves the AccountInfo default in place.
                            if (!StringHelper.isEmpty(data.getNewCreated())) {
                                if (data.getNewCreated().equals("false")) {
                                    accountInfo.setEnabled(false);
                                } else if (data.getNewCreated().equals("true")) {
                                    accountInfo.setEnabled(true);
                                }
                            }
                            accountInfo.setNickname(data.getScope());
                            // The login moment in epoch milliseconds is stored in the loginTime
                            // column. The authType is stored in the loginType column.
                            accountInfo.setLastSyncTime(System.currentTimeMillis());
                            accountInfo.setWechatId(authType);

                            // saveAccount deletes the old row first, so profile fields not set
                            // here stay blank until refreshAccountInfo fills them.
                            saveAccount(accountInfo);

                            if (!StringHelper.isEmpty(data.getMessage())) {
                                ToastUtil.showText(context, data.getMessage());
                            } else {
                                ToastUtil.showText(context, "登录成功");
                            }

                            if (callback != null) {
                                callback.onSuccess();
                            }

                            context.sendBroadcast(new Intent("doudou.action.account.login.success"));

                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Reached for an empty reply, a parse error or a reply without an access token. A
                // fixed failure toast is shown on this path only, not in onFailure below.
                ToastUtil.showText(context, "登录失败");
                if (callback != null) {
                    callback.onFailure();
                }

                context.sendBroadcast(new Intent("doudou.action.account.login.fail"));
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }

                context.sendBroadcast(new Intent("doudou.action.account.login.fail"));
            }
        }).execute(ApiUrls.oauthTokenUrl, message.toString());
    }


    /**
     * 远程注销
     */
    public void logoutRemote(Context context, String realName, final LoginCallback callback) {
        // No connectivity check is made here. The realName argument is sent as the access_token
        // value, and the passed context is used only for the post.
        String uuidQuery = DeviceIdUtil.getUuidQuery(this.context);

        // Example: an argument abc gives access_token=abc, then the device id fragment, then
        // &v=111.
        String message = "access_token=" + realName + uuidQuery
                + "&v=111";

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).execute(ApiUrls.logoutUrl, message);
    }

    /**
     * 退出登录
     */
    public boolean logout() {
        // Local logout needs no network. It clears the account table, every sibling app's account
        // table and the stored score data, but only when the stored account has a memberId.
        AccountInfo accountInfo = getAccount();

        // getAccount never returns null, so only the member id test decides whether anything is
        // cleared.
        if (accountInfo != null && !StringHelper.isEmpty(accountInfo.getRealName())) {
            clearAccount(accountInfo.getRealName());
            clearThirdPartyAccounts();
            ScoreLevelHelper scoreHelper = new ScoreLevelHelper(context);
            scoreHelper.clearScoreData();
        }
        // Returns true whether or not anything was cleared.
        return true;
    }

    /**
     * 注册
     */
    public void register(final String mobile, String smsCode, String password, String inviteCode, final LoginCallback callback) {
        // Registers with mobile, SMS code and password. On code 0 it marks the stored account and
        // saves it, but sends no broadcast and stores no access token.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        StringBuilder message = new StringBuilder();
        message.append("mobile=").append(mobile);
        message.append("&smsCode=").append(smsCode);
        message.append("&password=").append(password);
        message.append("&appId=").append(41);
        message.append(DeviceIdUtil.getUuidQuery(this.context));
        message.append("&v=").append(111);

        // The invite code is optional and is appended only when non-empty.
        if (!StringHelper.isEmpty(inviteCode)) {
            message.append("&inviteCode=").append(inviteCode);
        }

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                            ToastUtil.showText(context, jsonObject.optString("message"));
                        }

                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            // Builds on whatever getAccount returns, which is blank on a fresh
                            // install. It sets a fixed value in the field stored as password, the
                            // mobile in the field stored as mobile, and vip to true, then replaces
                            // the row.
                            AccountInfo account = getAccount();
                            account.setEmail("123");
                            account.setCity(mobile);
                            account.setVip(true);
                            saveAccount(account);

                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).execute(ApiUrls.registerUrl, message.toString());
    }

    /**
     * 保存账户信息
     */
    public void saveAccount(AccountInfo entry) {
        // Replaces all stored account rows with this one entry: the delete comes first so the
        // table never holds more than the row just inserted.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        // Delete before insert keeps a single row, which matters because getAccount returns only
        // the last row.
        resolver.delete(accountUri, null, null);
        ContentValues contentValues = toContentValues(entry);
        Long.parseLong(resolver.insert(accountUri, contentValues).toString());
    }

    /**
     * Posts a body the caller has fully built, with no device id or version added here. Success is
     * judged by the shared status/code rule, and nothing is stored locally.
     */
    public void checkAccount(String message, LoginCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onFailure();
            }

            return;
        }

        // Any server message is toasted before the status check, on success as well as failure.
        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                            ToastUtil.showText(context, jsonObject.optString("message"));
                        }

                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).execute(ApiUrls.saveMemberInfoUrl, message);
    }

    /**
     * 重置密码
     */
    public void resetPassword(final String mobile, String smsCode, String password, final LoginCallback callback) {
        // Resets the password by mobile number and SMS code. Only the server result is reported;
        // the stored account is not changed.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onFailure();
            }

            return;
        }

        String uuidQuery = DeviceIdUtil.getUuidQuery(this.context);

        // Example: mobile 138, code 1234 and password pw give mobile=138&smsCode=1234&password=pw,
        // then the device id fragment, then &v=111.
        String message = "mobile=" + mobile
                + "&smsCode=" + smsCode
                + "&password=" + password
                + uuidQuery
                + "&v=111";

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                            ToastUtil.showText(context, jsonObject.optString("message"));
                        }

                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).execute(ApiUrls.mobileChangePasswordUrl, message);
    }


    /**
     * 清除三方账户数据
     */
    public void clearThirdPartyAccounts() {
        // Deletes the account rows held by each sibling app's own provider, so that logging out
        // here also logs those apps out.
        List<String> labSourceList = getSiblingAppPackages();

        for (int i = 0; i < labSourceList.size(); i++) {
            String sourceName = labSourceList.get(i);
            // Packages that fail the DeviceInfo.isEnabled check are skipped without any query.
            if (!DeviceInfo.isEnabled(context, sourceName)) {
                continue;
            }
            // Each sibling's authority is its package name followed by the same provider suffix
            // and account path that this app uses.
            String labAccountUri = "content://" + sourceName + ".accounts.provider.database" + "/" + "name" + "/" + "account";
            List<AccountInfo> entryList = new ArrayList<>();

            Uri accountUri = Uri.parse(labAccountUri);
            Cursor labCursor = null;
            try {
                labCursor = context.getContentResolver().query(accountUri, null, null, null, null);
                // Deletes only when the query shows rows. A null cursor, such as when the provider
                // cannot be resolved, deletes nothing.
                if (labCursor != null && labCursor.getCount() > 0) {
                    context.getContentResolver().delete(accountUri, null, null);
                }
            } catch (RuntimeException ex) {
                // 运行时异常直接忽略
            } catch (Exception ex) {
                // Runtime exceptions are swallowed above and checked ones only logged, so one
                // sibling's failure, for example a permission refusal, does not stop the loop. The
                // finally block closes the cursor on every path.
                ex.printStackTrace();
            } finally {
                if (labCursor != null) {
                    labCursor.close();
                }
            }
        }
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(final String fieldValue, String message, final LoginCallback callback) {
        // Binds a mobile number using a body the caller supplies. On code 0 the number is stored
        // locally and a bind-success broadcast with bindType phone is sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onFailure();
            }

            return;
        }

        // The account is read before posting and this same copy is written on success, so changes
        // made to storage while the request runs are overwritten by updateAccount.
        final AccountInfo account = getAccount();

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                            ToastUtil.showText(context, jsonObject.optString("message"));
                        }

                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            // The bound number goes into the city field, which toContentValues
                            // stores in the mobile column.
                            account.setCity(fieldValue);

                            updateAccount(account);

                            if (callback != null) {
                                callback.onSuccess();
                            }

                            // Receivers tell the bind kind apart by the bindType extra, here phone
                            // and in bindThirdParty the given type.
                            Intent intent = new Intent("doudou.action.bind.success");
                            intent.putExtra("bindType", "phone");
                            context.sendBroadcast(intent);
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }).execute(ApiUrls.bindMobileUrl, message);
    }

    /**
     * 绑定第三方账户
     */
    public void bindThirdParty(Context context, final String thirdToken, final String openId, final String type, final LoginCallback callback) {
        // Binds a third-party account to the current member. Every failure path also sends the
        // bind-fail broadcast, including the no-network return.
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, R.string.no_network, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onFailure();
            }

            this.context.sendBroadcast(new Intent("doudou.action.bind.fail"));

            return;
        }

        String accessToken = getAccount().getAccessToken();
        String uuidQuery = DeviceIdUtil.getUuidQuery(this.context);

        // Only the stored access token, the open id and the type are sent. The passed context is
        // used only for the post.
        String message = "access_token=" + accessToken
                + "&openId=" + openId
                + "&thirdType=" + type
                + uuidQuery
                + "&v=111";

        // The server message is toasted first. A non-200 status calls onFailure and returns
        // without the bind-fail broadcast that the later failure paths send.
        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                            ToastUtil.showText(AccountRepository.this.context, jsonObject.optString("message"));
                        }

                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            // Re-reads storage at reply time. The qq branch stores the open id in
                            // the field kept in the qqOpenId column, the wx branch in the wxOpenId
                            // column, and any other type changes no field but still rewrites the
                            // row and broadcasts success.
                            AccountInfo accountInfo = getAccount();
                            if (type == "qq") {
                                accountInfo.setProvince(openId);
                            } else if (type == "wx") {
                                accountInfo.setCompany(openId);
                            }

                            updateAccount(accountInfo);

                            if (callback != null) {
                                callback.onSuccess();
                            }

                            // The bindType extra carries the type exactly as given.
                            Intent intent = new Intent("doudou.action.bind.success");
                            intent.putExtra("bindType", type);
                            AccountRepository.this.context.sendBroadcast(intent);

                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }

                AccountRepository.this.context.sendBroadcast(new Intent("doudou.action.bind.fail"));
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }

                AccountRepository.this.context.sendBroadcast(new Intent("doudou.action.bind.fail"));
            }
        }).execute(ApiUrls.bindThirdOauthUrl, message);
    }

    /**
     * 解绑第三方账户
     */
    public void unbindThirdParty(Context context, final String openId, final String type, final LoginCallback callback) {
        // Mirror of bindThirdParty that clears the stored open id instead of setting it. Its
        // failures reuse the bind-fail broadcast, while success uses a separate unbind-success
        // action.
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, R.string.no_network, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.onFailure();
            }

            this.context.sendBroadcast(new Intent("doudou.action.bind.fail"));
            return;
        }

        String accessToken = getAccount().getAccessToken();
        String uuidQuery = DeviceIdUtil.getUuidQuery(this.context);

        String message = "access_token=" + accessToken
                + "&thirdType=" + type
                + uuidQuery
                + "&v=111";

        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message") && !StringHelper.isEmpty(jsonObject.optString("message"))) {
                            ToastUtil.showText(AccountRepository.this.context, jsonObject.optString("message"));
                        }

                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            // Clears the qq or wx open id to an empty string rather than null, so
                            // it is stored as empty text.
                            AccountInfo accountInfo = getAccount();
                            if (type == "qq") {
                                accountInfo.setProvince("");
                            } else if (type == "wx") {
                                accountInfo.setCompany("");
                            }

                            updateAccount(accountInfo);

                            if (callback != null) {
                                callback.onSuccess();
                            }

                            // The unbind-success broadcast carries the same bindType extra as bind
                            // success.
                            Intent intent = new Intent("doudou.action.unbind.success");
                            intent.putExtra("bindType", type);
                            AccountRepository.this.context.sendBroadcast(intent);

                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                if (callback != null) {
                    callback.onFailure();
                }

                AccountRepository.this.context.sendBroadcast(new Intent("doudou.action.bind.fail"));
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }

                AccountRepository.this.context.sendBroadcast(new Intent("doudou.action.bind.fail"));
            }
        }).execute(ApiUrls.unbindThirdOauthUrl, message);
    }

    /**
     * 更新账户信息
     */
    public int updateAccount(AccountInfo entry) {
        // Rewrites the row whose memberId column equals the entry's realName and returns how many
        // rows changed. A return of 0 means no row matched, for example when the server's member
        // id differs from the stored one.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        int id;
        ContentValues contentValues = toContentValues(entry);
        // String.valueOf turns a null realName into the text null, so such an entry only matches a
        // row stored with that exact text. Every column is overwritten, including the member id
        // itself.
        id = resolver.update(accountUri, contentValues, "memberId = ?", new String[]{String.valueOf(entry.getRealName())});
        return id;
    }
}
