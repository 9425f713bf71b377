/*
 * Reports that the user opened a life-service app. It builds a query string of device, channel,
 * app and optional account fields, as key=value pairs joined with &, and posts it asynchronously
 * through EncryptedPostTask to the life-app event endpoint. The JSON reply is only logged: code 0
 * counts as success and any other code as failure. The Context passed to the constructor is kept
 * and used for every device lookup.
 */
package app.lifeservice;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.account.AccountInfo;
import app.account.AccountRepository;
import app.account.EncryptedPostTask;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.StatsRequest;

/**
 * 生活服务事件统计
 */
public class LifeAppEventReporter {

    //上下文对象
    private Context context;

    public LifeAppEventReporter(Context context) {
        new ArrayList<>();
        this.context = context;
    }

    /**
     * 上报进入事件
     */
    public void reportOpenEvent(String appId) {
        // Values are appended as they are, with no encoding, so each one ends up inside the query
        // text exactly as returned.
        StringBuilder param = new StringBuilder();

        // Index 1 of the returned array is sent as uuid and index 0 as idType, so the array must
        // have at least two entries.
        String[] uuids = StatsRequest.getDeviceIdentity(context);
        // appId, os, eventType and market are fixed values that do not depend on the caller's
        // input.
        param.append("appId=41");
        param.append("&os=1");
        param.append("&uuid=" + uuids[1]);                                	//设备标识
        param.append("&idType=" + uuids[0]);                                //设备标识类型
        // The timestamp records when the parameters were built, which is before the post actually
        // runs.
        param.append("&time=" + System.currentTimeMillis());                    //生成参数的时间戳
        param.append("&source=" + AppUtils.getAdChannel(context));        	//流量渠道来源
        param.append("&lifeAppId=" + appId);                                //生活服务app的id
        param.append("&eventType=open");                                    //事件类型，open表示进入事件
        param.append("&market=yingyongbao");                       			//应用市场
        param.append("&devBrand=" + Build.BRAND);            //系统品牌名称
        param.append("&devModel=" + Build.MODEL);            //系统品牌型号
        param.append("&osVer=" + Build.VERSION.SDK_INT);        //系统版本号
        param.append("&appVer=" + StatsRequest.getVersionCode(context));            //应用版本号
        param.append("&service=" + StatsRequest.getCarrierType(context));    //运营商
        param.append("&netType=" + StatsRequest.getNetworkType(context));            //联网类型
        param.append("&screen=" + StatsRequest.getScreenSize(context));            //屏幕高宽

        // The access token is appended only for a logged-in user; otherwise the request carries no
        // account field.
        if (AccountRepository.isLoggedIn(context)) {
            AccountInfo accountInfo = new AccountRepository(context).getAccount();
            param.append("&access_token=");
            param.append(accountInfo.getAccessToken());
        }

        // Each call runs the task on a newly created cached thread pool, and the response text
        // arrives in onSuccess.
        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {

            @Override
            public void onSuccess(final String result) {
                // An empty response ends handling quietly, without any log line.
                if (StringHelper.isEmpty(result)) {
                    return;
                }
                // A non-JSON body or a missing code key throws here; the catch prints the stack
                // trace, and nothing is reported back to the caller.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Log.d("zxr", "生活服务统计成功");
                    }
                    else
                        Log.d("zxr", "生活服务统计失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        }).executeOnExecutor(Executors.newCachedThreadPool(), ApiConstants.lifeAppEventUrl, param.toString());
    }
}
