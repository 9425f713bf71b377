/*
 * Base for statistics events. The constructor takes a snapshot of the shared fields from the
 * context when the event is created. putCommonFields writes these fields into a JSONObject under
 * short keys, then passes the same object to the subclass's fillEventJson. toJsonString wraps that
 * in a fresh object and serializes it. Subclasses supply the event type, which also decides
 * whether the version and channel keys are written.
 */
package app.stat.event;

import android.content.Context;

import com.tencent.stat.t_2;

import statutil.StatHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件的基类，用于收集通用参数，生成Json字符串
 */
public abstract class BaseEvent {

     protected Context context;
     protected long timestamp;
     protected int eventIndex;
     protected int sessionIndex;
     protected String appKey = null;
     protected com.tencent.stat.a userInfo = null;

     protected String customUserId = null;


    protected String channel = null;
     protected String appVersion = null;
     BaseEvent(Context context,int sesidx) {
         this.context = context;
         // Seconds since the epoch, not milliseconds; for example, 5999 ms becomes 5.
         timestamp = System.currentTimeMillis() / 1000;
         this.sessionIndex = sesidx;
         appKey = com.tencent.stat.c_2.n(context);
         customUserId =com.tencent.stat.c_2.p(context);
         userInfo = t_2.b(context).n(context);
         eventIndex = StatHelper.getEventIndex(context);
         appVersion = StatHelper.getAppVersion(context);
         channel = com.tencent.stat.c_2.r(context);
     }

    public abstract EventType getType();

    public abstract boolean fillEventJson(JSONObject jsonObject) throws JSONException;
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the subclass's fillEventJson result, or false if any write throws; keys written
     * before the failure stay in jsonObject.
     */
    public boolean putCommonFields(JSONObject jsonObject) {
        try {
            StatHelper.jsonPut(jsonObject,"ky",appKey);
            //event type
            jsonObject.put("et", getType().getValue());

            if (userInfo != null) {
                jsonObject.put("ui", userInfo.m());
                StatHelper.jsonPut(jsonObject,"mc",userInfo.n());
                jsonObject.put("ut", userInfo.p());
            }

            /**自定义用户ID*/
            StatHelper.jsonPut(jsonObject,"cui",customUserId);

            // Session environment events leave out av and ch.
            if (getType() != EventType.SESSION_ENV) {
                StatHelper.jsonPut(jsonObject,"av",appVersion);
                StatHelper.jsonPut(jsonObject,"ch",channel);
            }

            StatHelper.jsonPut(jsonObject,"mid",com.tencent.stat.c_2.z(context));

            jsonObject.put("idx",eventIndex);
            jsonObject.put("si",sessionIndex);
            jsonObject.put("ts",timestamp);

            // ia is added only when userInfo exists, its p() is 0 and the install flag from
            // StatHelper equals 1.
            if (userInfo != null && userInfo.p() == 0 && StatHelper.getInstallFlag(context) == 1) {
                jsonObject.put("ia", 1);
            }
            return fillEventJson(jsonObject);
        } catch (Throwable e) {
            return false;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * The boolean from putCommonFields is not checked, so a partially filled object is still
     * serialized; the empty string comes back only if building or serializing throws.
     */
    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            putCommonFields(jsonObject);
            return jsonObject.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
