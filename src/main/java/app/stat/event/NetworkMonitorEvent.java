/*
 * A network monitoring event that adds operator, carrier and an optional extra string.
 */
package app.stat.event;

import android.content.Context;

import statutil.StatHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMonitorEvent extends BaseEvent{

    /**
     * Static, so the operator is looked up once and shared by every later instance in the process,
     * while carrier is read for each event.
     */
    private static String operator = null;
    private String carrier = null;
    private String extra = null;

    public NetworkMonitorEvent(Context context,int sesidx) {
        super(context,sesidx);
        carrier = StatHelper.getCarrier(context);
        if(operator == null) {
            operator = StatHelper.getOperator(context);
        }
    }


    @Override
    public EventType getType() {
        return EventType.NETWORK_MONITOR;
    }

    @Override
    public boolean fillEventJson(JSONObject jsonObject) throws JSONException {
        StatHelper.jsonPut(jsonObject,"op", operator);
        StatHelper.jsonPut(jsonObject,"cn", carrier);
        // org.json's put removes the key for a null value, so sp is absent until setExtra supplies
        // one.
        jsonObject.put("sp",extra);
        return true;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
