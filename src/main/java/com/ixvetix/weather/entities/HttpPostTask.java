/*
 * Runs one HTTP request off the main thread with OkHttp and hands the body text to a
 * ResultListener on the main thread. execute takes a URL and a data string: with formEncoded the
 * data is POSTed as a form-encoded body, otherwise it is appended to the URL and sent as a GET.
 * Each run builds a fresh client with this instance's connect, read and write timeouts in seconds.
 * Anything but a successful, nonblank reply becomes null and so reaches onFailure.
 */
package com.ixvetix.weather.entities;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvetix.weather.utils.StringHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpPostTask extends AsyncTask<Object, Void, String> {

    private static final MediaType MEDIA_TYPE = MediaType.parse(
            "application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Defaults in seconds, used by the three-argument constructor; the six-argument constructor
     * overrides all three.
     */
    int connectTimeout = 10;
    int readTimeout = 10;
    int writeTimeout = 15;
    boolean formEncoded = true;
    private ResultListener listener;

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
            // params[0] must be the URL and params[1] the data, both Strings; a wrong type or a
            // short array throws here and ends in null.
            String url = (String) params[0];
            String data = (String) params[1];
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            Request request = null;
            if (formEncoded) {
                RequestBody body = RequestBody.create(MEDIA_TYPE, data);
                Request.Builder requestBuilder = new Request.Builder();
                request = requestBuilder.url(url).post(body).build();
            } else {
                Request.Builder requestBuilder = new Request.Builder();
                // No separator is inserted, so the data must bring its own '?' or '&': URL "a?"
                // with data "x=1" requests "a?x=1".
                request = requestBuilder.url(url + data).build();
            }
            Response response = okHttpClient.newCall(request).execute();
            // isSuccessful covers codes 200 to 299; any other code is only printed and falls
            // through to null.
            if (response.isSuccessful()) {
                String result = response.body().string();
                if (!StringHelper.isBlank(result)) {
                    return result;
                }
            } else {
                System.out.println("@@@@ response.code() is  " + response.code());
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
