package com.ixvetix.weather.entities;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvetix.weather.utils.StringHelper;

import java.util.concurrent.TimeUnit;

/**
 * Runs one HTTP request off the main thread; params[0] is the URL, params[1] the body or query
 * suffix.
 */
public class HttpPostTask extends AsyncTask<Object, Void, String> {

    private static final u5.v_2 MEDIA_TYPE = u5.v_2.c(
            "application/x-www-form-urlencoded; charset=utf-8");
    int connectTimeout = 10;
    int readTimeout = 10;
    int writeTimeout = 15;
    boolean formEncoded = true;
    private ResultListener listener;

    /**
     * Context is unused; timeouts default to 10 s connect, 10 s read, 15 s write.
     */
    public HttpPostTask(Context context,
                        ResultListener listener, boolean formEncoded) {
        this.listener = listener;
        this.formEncoded = formEncoded;
    }

    public HttpPostTask(Context context,
                        ResultListener listener, boolean formEncoded, int connectTimeout,
                        int readTimeout, int writeTimeout) {
        this.listener = listener;
        this.formEncoded = formEncoded;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    @Override
    protected final String doInBackground(Object... params) {
        try {
            String url = (String) params[0];
            String data = (String) params[1];
            u5.x_2.b_2 builder = new u5.x_2.b_2();
            builder.d(connectTimeout, TimeUnit.SECONDS);
            builder.k(readTimeout, TimeUnit.SECONDS);
            builder.h(writeTimeout, TimeUnit.SECONDS);
            u5.x_2 okHttpClient = builder.b();
            u5.a0_2 request = null;
            // With formEncoded the data is posted as a form body; otherwise it is appended to the
            // URL and sent with the builder's default method.
            if (formEncoded) {
                u5.b0_2 body = u5.b0_2.create(MEDIA_TYPE, data);
                u5.a0_2.b_2 requestBuilder = new u5.a0_2.b_2();
                request = requestBuilder.n(url).l(body).g();
            } else {
                u5.a0_2.b_2 requestBuilder = new u5.a0_2.b_2();
                request = requestBuilder.n(url + data).g();
            }
            u5.c0_2 response = okHttpClient.r(request).b();
            // A non-success status, a blank body or any exception all yield null, which the
            // listener receives as onFailure.
            if (response.u()) {
                String result = response.V().string();
                if (!StringHelper.isBlank(result)) {
                    return result;
                }
            } else {
                System.out.println("@@@@ response.code() is  " + response.X());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String result) {
        if (result != null) {
            if (listener != null) {
                listener.onSuccess(result);
            }
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
        super.onPostExecute(result);
    }

    public interface ResultListener {

        public void onSuccess(String json);

        public void onFailure();
    }
}
