/*
 * Runs asynchronous HTTP GETs on one shared OkHttp client and hands each outcome to a typed
 * Callback on the main thread. fetch gets the lazily created instance, get builds the request and
 * execute enqueues it. The response handler turns non-2xx statuses into an IOException; otherwise
 * it passes the body on as raw text or parses it with Gson into the type the Callback captured.
 * Both outcomes are posted through a Handler bound to the main Looper.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

	private static ApiClient instance;

	public static abstract class Callback<T> {
		Type resolvedType;

		public Callback() {
			resolvedType = resolveType(getClass());
		}

		/**
		 * Reads T from the direct generic superclass, so callbacks must be created as subclasses
		 * that name T, such as new Callback<List<Item>>() {}. A raw subclass has a plain Class as
		 * its superclass and throws here.
		 */
		static Type resolveType(Class<?> clazz) {
			Type superclass = clazz.getGenericSuperclass();
			if (superclass instanceof Class) {
				throw new RuntimeException("Missing type parameter.");
			}

			ParameterizedType parameterized = (ParameterizedType) superclass;
			return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
		}

		public abstract void onSuccess(T t);

		public abstract void onError(Exception e);
	}

	private OkHttpClient client;
	private Gson gson;
	private Handler mainHandler;

	private ApiClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(10, TimeUnit.SECONDS);
		builder.writeTimeout(10, TimeUnit.SECONDS);
		builder.readTimeout(30, TimeUnit.SECONDS);

		this.client = builder.build();
		this.gson = new Gson();
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Execute an HTTP request and provide a callback interface.
	 *
	 * @param request  A Request object, built via Request.Builder.
	 * @param callback A callback interface. Called on the main thread.
	 */
	private void execute(final Callback callback, Request request) {

		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					// string() reads and closes the body, and it runs before the status check, so
					// error responses are released too.
					String bodyText = response.body().string();
					if (!response.isSuccessful()) {
						notifyError(callback, new IOException("Unexpected HTTP status " + response.code()));
						return;
					}
					// Only a Callback<String> skips Gson; a parse failure is caught below and
					// reported through onError.
					if (callback.resolvedType == String.class) {
						notifySuccess(callback, bodyText);
					} else {
						Object obj = gson.fromJson(bodyText, callback.resolvedType);
						notifySuccess(callback, obj);
					}
				} catch (Exception e) {
					notifyError(callback, e);
				}
			}

			@Override
			public void onFailure(Call call, IOException exception) {
				notifyError(callback, exception);
			}
		});
	}

	public static void fetch(String url, Callback callback){
		getInstance().get(url, callback);
	}

	private void get(String url, Callback callback){
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		execute(callback, builder.build());
	}

	private static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}


	
	@SuppressWarnings("unchecked")
	private void notifySuccess(final Callback callback, final Object obj) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// execute reads the callback inside its try, so a null callback ends up here and
				// the result is dropped.
				if (callback != null) {
					callback.onSuccess(obj);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void notifyError(final Callback callback, final Exception error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(error);
				}
			}
		});
	}

}
