package com.ixvetix.weather.lifeServices.netUtil;

import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds implementations of request interfaces such as HttpInter. Each call is a blocking GET of
 * BASE_URL followed by the method's @GET query with the URL-encoded arguments filled in, and the
 * reply is read by Gson into the method's return type. Any failure returns null, so the call must
 * run off the main thread.
 */
public class NetUtil {

    /**
     * The exchange-rate service's address, ending in "?" so the query can follow it.
     */
    public static final String BASE_URL = "";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        GET get = method.getAnnotation(GET.class);
                        if (get == null) {
                            return null;
                        }
                        try {
                            Object[] values = new Object[args == null ? 0 : args.length];
                            for (int i = 0; i < values.length; i++) {
                                values[i] = URLEncoder.encode(String.valueOf(args[i]), "UTF-8");
                            }
                            Request request = new Request.Builder()
                                    .url(BASE_URL + String.format(get.value(), values))
                                    .build();
                            try (Response response = client.newCall(request).execute()) {
                                if (!response.isSuccessful() || response.body() == null) {
                                    return null;
                                }
                                return new Gson().fromJson(response.body().string(), method.getGenericReturnType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                });
    }
}
