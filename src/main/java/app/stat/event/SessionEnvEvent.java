/*
 * A session environment event that writes ut from userInfo, then the optional cfg object passed
 * in, then the fields EnvCollector adds for the context.
 */
package app.stat.event;

import android.content.Context;

import statutil.EnvCollector;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEnvEvent extends BaseEvent {


    private EnvCollector envCollector;
    private JSONObject config = null;

    public SessionEnvEvent(Context context,int sesidx, JSONObject cfg) {
        super(context,sesidx);
        // Created once per event and used later by fillEventJson.
        envCollector =new EnvCollector(context);

        config = cfg;
    }

    @Override
    public EventType getType() {
        // This type makes BaseEvent skip the av and ch keys.
        return EventType.SESSION_ENV;
    }

    @Override
    public boolean fillEventJson(JSONObject jsonObject) throws JSONException {
        if (userInfo != null) {
            jsonObject.put("ut", userInfo.p());
        }
        if(config != null) {
            jsonObject.put("cfg", config);
        }
        envCollector.writeTo(jsonObject);
        return true;
    }
}
