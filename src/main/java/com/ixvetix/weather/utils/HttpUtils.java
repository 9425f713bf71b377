/*
 * Performs blocking HTTP calls with OkHttp and returns the response bodies as strings. get and
 * post go through a lazily built singleton whose client has a 10 s connect timeout and a 30 s read
 * timeout. They send a GET or a form-encoded POST and return an empty string when the status is
 * not successful or the socket times out. postJson builds its own client on each call with 5 s
 * timeouts, asks for gzip, and throws IOException on a non-success status. Every call blocks, so
 * none may run on the Android main thread.
 */
package com.ixvetix.weather.utils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class HttpUtils {

    private static HttpUtils instance;
    /**
     * Static, but assigned in the constructor, so building another HttpUtils replaces the client
     * used by every later call.
     */
    private static OkHttpClient client;
    private final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public HttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        client = builder.build();
    }

    /**
     * Lazy creation with a second null test inside the lock, so two threads cannot both construct
     * the instance.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    public static String get(String url) throws IOException {
        return getInstance().requestGet(url);
    }

    public static String post(String url, Map<String, String> params) throws IOException {
        return getInstance().requestPost(url, params);
    }

    public static String postJson(String url, String json) throws IOException {
        OkHttpClient httpClient = new OkHttpClient();
        OkHttpClient.Builder builder = httpClient.newBuilder();
        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(5L, TimeUnit.SECONDS);
        builder.writeTimeout(5L, TimeUnit.SECONDS);
        builder.cookieJar(new CookieJar() {
            private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return Collections.emptyList();
            }
        });
        RequestBody requestBody = RequestBody.create(jsonMediaType, json);
        Request.Builder requestBuilder = new Request.Builder();
        // Setting Accept-Encoding by hand turns off OkHttp's transparent decompression, so the
        // body is unzipped below when the server answers with gzip.
        requestBuilder.header("Accept-Encoding", "gzip");
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();
        Response response = builder.build().newCall(request).execute();
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        } else {
            String encoding = response.header("Content-Encoding");
            // The encoding check ignores case; a missing or blank header means the body is read as
            // plain text.
            if (!StringHelper.isBlank(encoding) && "gzip".equalsIgnoreCase(encoding)) {
                return readGzip(response.body().byteStream());
            } else {
                return response.body().string();
            }
        }
    }

    /**
     * Reads line by line and appends a newline after each line, so a non-empty result always ends
     * with a newline and CRLF line endings become LF.
     */
    private static String readGzip(InputStream inputStream) throws IOException {
        GZIPInputStream gZIPInputStream = new GZIPInputStream(inputStream);
        BufferedReader bf = new BufferedReader(new InputStreamReader(gZIPInputStream, "UTF-8"));
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = bf.readLine()) != null) {
            sb.append(line + "\n");
        }
        inputStream.close();
        return sb.toString();
    }

    private Request buildRequest(String url, FormParam[] params) {
        // A null array is treated as an empty form, which gives a POST with an empty body.
        if (params == null) {
            params = new FormParam[]{};
        }
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (HttpUtils.FormParam param : params) {
            formBodyBuilder.add(param.name, param.value);
        }
        FormBody formBody = formBodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBody);
        return requestBuilder.build();
    }

    /**
     * Only SocketTimeoutException is swallowed here, and other IOExceptions propagate; a
     * non-success status also falls through to the empty string.
     */
    private String executeRequest(Request request) throws IOException {
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
        } catch (SocketTimeoutException sock) {
        }
        return "";
    }

    private FormParam[] toFormParams(Map<String, String> params) {
        if (params == null) {
            return new FormParam[]{};
        }
        // The array is filled in the map's iteration order, which sets the order of the form
        // fields.
        FormParam[] formParams = new FormParam[params.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formParams[index++] = new FormParam(entry.getKey(), entry.getValue());
        }
        return formParams;
    }

    private String requestGet(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        return executeRequest(requestBuilder.build());
    }

    private String requestPost(String url, Map<String, String> params) throws IOException {
        FormParam[] formParams = toFormParams(params);
        Request request = buildRequest(url, formParams);
        return executeRequest(request);
    }

    public static class FormParam {
        String name;
        String value;

        public FormParam(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
