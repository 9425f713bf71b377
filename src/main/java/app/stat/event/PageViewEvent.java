/*
 * A page view event that records a page id and a referrer, plus a duration only when one is given.
 */
package app.stat.event;

import android.content.Context;

import statutil.StatHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PageViewEvent extends BaseEvent {

    @Override
    public EventType getType() {
        return EventType.PAGE_VIEW;
    }

    String pageId;
    String referrer;
    /**
     * Boxed so that null can mean no duration.
     */
    Long duration = null;

    public PageViewEvent(Context context,String refer,String pid, int sesidx,Long duration) {
        super(context, sesidx);
        this.referrer = refer;
        this.pageId = pid;
        this.duration = duration;
    }


    @Override
    public boolean fillEventJson(JSONObject jsonObject) throws JSONException {
        StatHelper.jsonPut(jsonObject,"pi",pageId);
        StatHelper.jsonPut(jsonObject,"rf",referrer);

        // A null duration leaves du out entirely rather than writing a zero.
        if(duration != null) {
            jsonObject.put("du",duration);
        }
        return true;
    }

}
