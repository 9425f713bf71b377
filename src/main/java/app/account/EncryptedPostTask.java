/*
 * Sends one encrypted POST off the main thread and decrypts the reply. doInBackground encrypts the
 * plaintext with a fresh random 16-character AES key, encrypts that key with RsaUtil, and posts
 * both as a form body. A usable reply is JSON holding ret, data and key; key is RSA-decrypted into
 * JSON whose value field is the AES key for data. Every failure becomes null, which onPostExecute
 * maps to onFailure; anything else goes to onSuccess.
 */
package app.account;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.util.AesCrypto;
import app.util.RandomUtil;
import app.util.RsaUtil;
import com.ixvetix.weather.utils.StringHelper;

/**
 * post task that benefit from encryption.
 *
 */
public class EncryptedPostTask extends AsyncTask<Object, Void, String> {
	private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
	private ResultCallback callback;


    public EncryptedPostTask(Context context, ResultCallback callback) {
	    this.callback = callback;
    }

	private String buildFormBody(String key, String encryptedData) {
		return "key=" + key + "&paramd=" + encryptedData;
    }


    @SuppressWarnings("deprecation")
	@Override
    protected final String doInBackground(Object... params) {
	    try {
		    // params[0] must be the URL and params[1] the plaintext; a wrong type or too few
		    // params throws, is caught below, and ends in onFailure.
		    String url = (String) params[0];
		    String srcData = (String) params[1];

		    // generate aes key and encrypt
		    // 随机生成16位aes密钥
		    String aesKey = RandomUtil.randomString(16);
		    // 对传输的数据使用aes密钥进行加密
		    String encryptedReq = AesCrypto.encrypt(srcData, aesKey);
		    // 使用公钥对aes密钥进行加密
		    String flutteredAesKey = RsaUtil.encryptSegments(aesKey);
		    // A new client per task, with 10-second connect and write limits and a 20-second read
		    // limit; a timeout throws into the same catch.
		    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		    clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
		    clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
		    clientBuilder.readTimeout(20, TimeUnit.SECONDS);
		    OkHttpClient client = clientBuilder.build();

		    String strData = buildFormBody(flutteredAesKey, encryptedReq);

		    RequestBody requestBody = RequestBody.create(formMediaType, strData);

		    Request.Builder builder = new Request.Builder();
		    builder.url(url);
		    builder.post(requestBody);

		    // execute() blocks this worker thread; an empty body, invalid JSON, or a reply missing
		    // any of the three fields falls through to return null.
		    String strResp = client.newCall(builder.build()).execute().body().string();
		    if (!StringHelper.isEmpty(strResp)) {
			    JSONObject jObj = new JSONObject(strResp);
			    if (jObj.has("ret") && jObj.has("data") && jObj.has("key")) {
					String strContent = jObj.getString("data");
					String strAesKey = RsaUtil.decryptUrlSafe(jObj.getString("key"));
					JSONObject joAesKey = new JSONObject(strAesKey);
					String realAesKey = "";
					if (joAesKey.has("value")) {
						realAesKey = joAesKey.getString("value");
					}

					// 用AesKey解密返回的data数据
					String finalData = AesCrypto.decrypt(strContent,
							realAesKey);

					return finalData;
			    }
		    }
	    } catch (Exception e) {
		    e.printStackTrace();
	    }

	    return null;
    }


    @Override
    protected final void onPostExecute(String data) {
	    if (data != null) {
		    if (callback != null) {
			    callback.onSuccess(data);
		    }
	    } else {
			// 请求失败或返回数据无法解析
			if (callback != null) {
				callback.onFailure();

			}
	    }

	    super.onPostExecute(data);
	    }

	/**
	 * Called from onPostExecute on the main thread, so at most one of the two methods runs per
	 * task, and neither runs when callback is null.
	 */
	public interface ResultCallback {
		void onSuccess(String response);

		void onFailure();
	}
}
