package task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountRepository;
import app.account.ApiUrls;
import app.account.EncryptedPostTask;
import app.util.DeviceIdUtil;
import app.util.ToastUtil;
import callback.LoadCallback;
import callback.LoginCallback;
import com.ixvetix.weather.utils.StringHelper;
import listener.TaskLoadCallback;
import taskcallback.SignInInfoCallback;
import taskdata.SignInInfo;

/**
 * Score centre requests of the logged-in member: task list, task completion, daily sign-in,
 * sign-in records, score records and withdrawal. Each one is posted encrypted with the account's
 * access token, and a reply counts as successful when its code is 0.
 */
public class TaskLoader {
    private final Context context;

    public TaskLoader(Context context) {
        this.context = context;
    }

    /**
     * Receives the "data" member of a successful reply.
     */
    private interface ReplyHandler {
        void onData(JSONObject reply) throws JSONException;

        void onFailure();
    }

    private void post(String url, String params, final ReplyHandler handler) {
        String accessToken = new AccountRepository(context).getAccount().getAccessToken();
        String message = "access_token=" + accessToken
                + "&appId=" + 41
                + params
                + DeviceIdUtil.getUuidQuery(context)
                + "&v=111";
        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                            if (!StringHelper.isEmpty(jsonObject.optString("message"))) {
                                ToastUtil.showText(context, jsonObject.optString("message"));
                            }
                            handler.onFailure();
                            return;
                        }
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            handler.onData(jsonObject);
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                handler.onFailure();
            }

            @Override
            public void onFailure() {
                handler.onFailure();
            }
        }).execute(url, message);
    }

    private void post(String url, String params, final LoginCallback callback) {
        post(url, params, new ReplyHandler() {
            @Override
            public void onData(JSONObject reply) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * data: [{taskId, type, action, title, iconUrl, linkUrl, packageName}]
     */
    public void fetchTasks(final TaskLoadCallback callback) {
        post(ApiUrls.taskListUrl, "", new ReplyHandler() {
            @Override
            public void onData(JSONObject reply) throws JSONException {
                List<TaskItem> tasks = new Gson().fromJson(reply.getJSONArray("data").toString(),
                        new TypeToken<List<TaskItem>>() {
                        }.getType());
                callback.onTasksLoaded(tasks);
            }

            @Override
            public void onFailure() {
                callback.onLoadFailed();
            }
        });
    }

    public void finishTask(String taskId, LoginCallback callback) {
        post(ApiUrls.finishTaskUrl, "&taskId=" + taskId, callback);
    }

    /**
     * Signs in for today; boost asks for the boosted reward.
     */
    public void signIn(LoginCallback callback, int boost) {
        post(ApiUrls.signInUrl, "&boost=" + boost, callback);
    }

    /**
     * data: {score, conSignIn, totalSignIn, records: [{date yyyy-MM-dd, status, note, completed, total}]}
     */
    public void loadSignInInfo(final SignInInfoCallback callback) {
        post(ApiUrls.signInInfoUrl, "", new ReplyHandler() {
            @Override
            public void onData(JSONObject reply) throws JSONException {
                SignInInfo info = new Gson().fromJson(reply.getJSONObject("data").toString(), SignInInfo.class);
                callback.onSuccess(info);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Records from startDate to endDate (yyyy-MM-dd) after the record lastId; scoreType 1 all, 2
     * earned, 3 spent. data: [{id, action, title, amount, status, time}]
     */
    public void loadScoreRecords(String startDate, String endDate, String lastId, int scoreType, final LoadCallback callback) {
        String params = "&startDate=" + startDate
                + "&endDate=" + endDate
                + "&lastId=" + lastId
                + "&scoreType=" + scoreType;
        post(ApiUrls.scoreRecordUrl, params, new ReplyHandler() {
            @Override
            public void onData(JSONObject reply) throws JSONException {
                List<ScoreRecord> records = new Gson().fromJson(reply.getJSONArray("data").toString(),
                        new TypeToken<List<ScoreRecord>>() {
                        }.getType());
                callback.onSuccess(records);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Withdraws amount yuan, paid out to the WeChat account openId.
     */
    public void withdraw(String openId, int amount, LoginCallback callback) {
        post(ApiUrls.withdrawUrl, "&openId=" + openId + "&amount=" + amount, callback);
    }
}
