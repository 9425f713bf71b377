/*
 * An error event carrying a message under er and a code under ea. One constructor builds the
 * message from a throwable's printed stack trace; the other cuts a given message to a length
 * limit.
 */
package app.stat.event;

import android.content.Context;

import statutil.StatHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发生错误时记录错误信息和错误码的事件
 */
public class ErrorEvent extends BaseEvent {
    private String errorMessage;
    private int errorCode;
    //将要抛出的异常最大栈深
    private int maxStackDepth = 100;

    public ErrorEvent(Context context, int sesidx, int errorCode, Throwable e) {
        super(context, sesidx);
        if(e != null) {
            /*检查异常调用栈深，如果超过100层，只保留100层*/
            Throwable t = new Throwable(e);
            try {
                StackTraceElement[] allStackTrace = t.getStackTrace();
                if(allStackTrace != null && allStackTrace.length > maxStackDepth ) {
                    StackTraceElement[] subStackTraceElements = new StackTraceElement[maxStackDepth];
                    for(int i = 0; i < maxStackDepth; i++) {
                        subStackTraceElements[i] = allStackTrace[i];
                    }
                    t.setStackTrace(subStackTraceElements);
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            t.printStackTrace(pw);
            this.errorMessage = writer.toString();
            this.errorCode = errorCode;
            pw.close();
        }
    }

    public ErrorEvent(Context context, int sesidx,String message, int code, int messageMaxLen) {
        super(context, sesidx);
        if(message != null) {
            // A non-positive limit falls back to the value from c_2.v(). For example, with a limit
            // of 50, an 80-character message keeps its first 50 characters.
            if(messageMaxLen <= 0) {
                messageMaxLen = com.tencent.stat.c_2.v();
            }
            if (message.length() <= messageMaxLen) {
                this.errorMessage = message;
            }else {
                this.errorMessage = message.substring(0,messageMaxLen);
            }
        }
        this.errorCode = code;
    }


    @Override
    public EventType getType() {
        return EventType.ERROR;
    }

    @Override
    public boolean fillEventJson(JSONObject jsonObject) throws JSONException {
        StatHelper.jsonPut(jsonObject,"er",errorMessage);
        jsonObject.put("ea",errorCode);
        return true;
    }

    /**
     * Replaces the creation-time seconds value set by BaseEvent.
     */
    public void setTimestamp(long ts) {
        this.timestamp = ts;
    }
}
