package com.ixvetix.weather.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class HttpUtils {

    private static HttpUtils instance;
    private static u5.x_2 client;
    private final static u5.v_2 jsonMediaType = u5.v_2.c("application/json; charset=utf-8");

    /**
     * Each construction replaces the shared static client, here set with durations of 10000 ms and
     * 30000 ms.
     */
    public HttpUtils() {
        u5.x_2.b_2 builder = new u5.x_2.b_2();
        builder.d(10000L, TimeUnit.MILLISECONDS);
        builder.h(30000L, TimeUnit.MILLISECONDS);
        client = builder.b();
    }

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

    /**
     * get and post return an empty string on a non-success response or a socket timeout; other
     * IOExceptions reach the caller.
     */
    public static String get(String url) throws IOException {
        return getInstance().requestGet(url);
    }

    public static String post(String url, Map<String, String> params) throws IOException {
        return getInstance().requestPost(url, params);
    }

    /**
     * Builds a new client on every call with 5-second settings. Unlike get and post, it throws
     * IOException on a non-success response.
     */
    public static String postJson(String url, String json) throws IOException {
        u5.x_2 httpClient = new u5.x_2();
        u5.x_2.b_2 builder = httpClient.q();
        builder.d(5L, TimeUnit.SECONDS);
        builder.h(5L, TimeUnit.SECONDS);
        builder.k(5L, TimeUnit.SECONDS);
        builder.f(new u5.n_2() {
            private final HashMap<u5.t_2, List<u5.m_2>> cookieStore = new HashMap<>();

            @Override
            public void b(u5.t_2 url, List<u5.m_2> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<u5.m_2> a(u5.t_2 url) {
                return null;
            }
        });
        u5.b0_2 requestBody = u5.b0_2.create(jsonMediaType, json);
        u5.a0_2.b_2 requestBuilder = new u5.a0_2.b_2();
        // Because gzip is requested explicitly, the body is decompressed here whenever the
        // response header says gzip.
        requestBuilder.f("Accept-Encoding", "gzip");
        requestBuilder.n(url);
        requestBuilder.l(requestBody);
        u5.a0_2 request = requestBuilder.g();
        u5.c0_2 response = httpClient.r(request).b();
        if (!response.u()) {
            throw new IOException("Unexpected code " + response);
        } else {
            String encoding = response.Z("Content-Encoding");
            if (!StringHelper.isBlank(encoding) && "gzip".equalsIgnoreCase(encoding)) {
                return readGzip(response.V().byteStream());
            } else {
                return response.V().string();
            }
        }
    }

    /**
     * Every line, the last one included, gets a trailing "\n", so "a\r\nb" comes back as "a\nb\n".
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

    /**
     * A null array builds an empty form body instead of failing.
     */
    private u5.a0_2 buildRequest(String url, FormParam[] params) {
        if (params == null) {
            params = new FormParam[]{};
        }
        u5.q_2.b_2 formBodyBuilder = new u5.q_2.b_2();
        for (HttpUtils.FormParam param : params) {
            formBodyBuilder.a(param.name, param.value);
        }
        u5.q_2 formBody = formBodyBuilder.b();
        u5.a0_2.b_2 requestBuilder = new u5.a0_2.b_2();
        requestBuilder.n(url);
        requestBuilder.l(formBody);
        return requestBuilder.g();
    }

    private String executeRequest(u5.a0_2 request) throws IOException {
        try {
            u5.c0_2 response = client.r(request).b();
            if (response.u()) {
                return response.V().string();
            }
        } catch (SocketTimeoutException sock) {
        }
        return "";
    }

    /**
     * Parameters follow the map's iteration order; a null map gives none.
     */
    private FormParam[] toFormParams(Map<String, String> params) {
        if (params == null) {
            return new FormParam[]{};
        }
        FormParam[] formParams = new FormParam[params.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formParams[index++] = new FormParam(entry.getKey(), entry.getValue());
        }
        return formParams;
    }

    private String requestGet(String url) throws IOException {
        u5.a0_2.b_2 requestBuilder = new u5.a0_2.b_2();
        requestBuilder.n(url);
        return executeRequest(requestBuilder.g());
    }

    private String requestPost(String url, Map<String, String> params) throws IOException {
        FormParam[] formParams = toFormParams(params);
        u5.a0_2 request = buildRequest(url, formParams);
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
