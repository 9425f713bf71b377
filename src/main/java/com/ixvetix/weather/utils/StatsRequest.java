/*
 * Builds a query string of device and event fields, encrypts it, and POSTs it to a stats server on
 * one background thread. It keeps part of the server's reply for later requests. sendAsync drives
 * the flow: buildParams gathers identity, carrier, network, screen and version fields; postRequest
 * wraps the string with encryptParams, sends it, and unwraps the reply with decryptResponse. The
 * static cachedParams links calls: once a reply yields a non-blank value, that value is spliced
 * into every later buildParams result until sendAsync resets it.
 */
package com.ixvetix.weather.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.util.AesCrypto;
import app.util.RandomUtil;
import app.util.RsaUtil;

/**
 * 统计请求工具
 */
public class StatsRequest {

    /**
     * With a single worker thread, queued requests run one at a time in submission order. The
     * read-then-write of cachedParams inside each sendAsync task therefore never overlaps another
     * task.
     */
    private static final ExecutorService requestExecutor = Executors.newFixedThreadPool(1);
    /**
     * Extra query text returned by the server. TextUtils.isEmpty treats both null and empty as
     * none.
     */
    private static String cachedParams;

    /**
     * Both branches build the same fields. The second only inserts cachedParams right after
     * eventType. getDeviceIdentity, and with it the prefs access, runs on every call.
     */
    public static String buildParams(Context context, String eventType, long currentTime, int channel) {
        String[] deviceInfo = getDeviceIdentity(context);
        return TextUtils.isEmpty(cachedParams)
                ? ("appId=41&os=1" + "&uuid=" + deviceInfo[1] + "&idType=" + deviceInfo[0]
                + "&time=" + currentTime + "&channel=" + channel + "&adType=2" + "&eventType=" + eventType + ""
                + "&market=yingyongbao&devBrand=" + Build.BRAND + "&devModel=" + Build.MODEL
                + ("" + Build.VERSION.SDK_INT + "" + getVersionCode(context))
                + "&service=" + getCarrierType(context) + "&netType=" + getNetworkType(context)
                + "&screen=" + getScreenSize(context))
                : ("appId=41&os=1" + "&uuid=" + deviceInfo[1] + "&idType=" + deviceInfo[0]
                + "&time=" + currentTime + "&channel=" + channel + "&adType=2" + "&eventType=" + eventType + ""
                + cachedParams + "&market=yingyongbao&devBrand=" + Build.BRAND + "&devModel=" + Build.MODEL
                + ("" + Build.VERSION.SDK_INT + "" + getVersionCode(context)) + "&service="
                + getCarrierType(context) + "&netType=" + getNetworkType(context) + "&screen=" + getScreenSize(context));
    }

    /**
     * Expects a JSON envelope: key holds an RSA-encrypted JSON whose value field is the AES key,
     * and data holds the AES-encrypted body. A missing check field defaults to "-1", which fails
     * the comparison and yields an empty string.
     */
    public static String decryptResponse(String responseText) throws Exception {
        JSONObject root = new JSONObject(responseText);
        if (root.optString("", "-1").equals("0")) {
            String encryptedBody = root.getString("data");
            String encryptedKey = root.getString("key");
            String decryptedPayload = RsaUtil.decryptUrlSafe(encryptedKey);
            String aesKey = new JSONObject(decryptedPayload).optString("value", "");
            return AesCrypto.decrypt(encryptedBody, aesKey);
        }
        return "";
    }

    public static String encryptParams(String paramString) {
        // A new random 16-character AES key is made for every call and encrypts the body. The key
        // itself is RSA-encrypted and sent as the key form field beside paramd.
        String aesKey = RandomUtil.randomString(16);
        String encryptedBody = AesCrypto.encrypt(paramString, aesKey);
        String encryptedKey = RsaUtil.encryptSegments(aesKey);
        return "key=" + encryptedKey + "&paramd=" + encryptedBody;
    }

    /**
     * Returns {idType, id}. It tries the IMEI first and saves any non-blank IMEI to share_imei. If
     * the IMEI is blank or "0", it uses the Android ID. If that is empty too, it reuses the stored
     * uuid, which may be a previously saved IMEI, or generates and stores a new one, labeling the
     * result "uuid".
     */
    public static String[] getDeviceIdentity(Context context) {
        String[] deviceInfo = new String[2];
        String uuid = AppUtils.getImei(context);
        if (!StringHelper.isBlank(uuid)) {
            context.getSharedPreferences("share_imei", Context.MODE_MULTI_PROCESS)
                    .edit()
                    .putString("uuid", uuid)
                    .apply();
            deviceInfo[0] = "imei";
        }

        if (StringHelper.isBlank(uuid) || uuid.equals("0")) {
            uuid = AppUtils.getAndroidId(context);
            deviceInfo[0] = "androidId";
        }

        if (TextUtils.isEmpty(uuid)) {
            SharedPreferences prefs = context.getSharedPreferences("share_imei", Context.MODE_PRIVATE);
            uuid = prefs.getString("uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                // A random UUID with its four dashes removed leaves 32 hex characters.
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                prefs.edit().putString("uuid", uuid).apply();
            }
            deviceInfo[0] = "uuid";
        }

        deviceInfo[1] = uuid;
        return deviceInfo;
    }

    /**
     * Returns "WIFI" for Wi-Fi and "unknown" when there is no connected network. Connected types
     * other than Wi-Fi and mobile also fall through to "unknown". Mobile results depend on the
     * numeric subtype; an unlisted subtype returns its subtype name unless that name is TD-SCDMA.
     */
    public static String getNetworkType(Context context) {
        String networkType = "";
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                }
                if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subtypeName = netInfo.getSubtypeName();
                    switch (netInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return "";
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return networkType;
                        case 13:
                            return "";
                        default:
                            if (!subtypeName.equalsIgnoreCase("TD-SCDMA")
                                    && !subtypeName.equalsIgnoreCase("")
                                    && !subtypeName.equalsIgnoreCase("")) {
                                networkType = subtypeName;
                            }
                            return networkType;
                    }
                }
            }
        }
        return "unknown";
    }

    public static String getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The permission check runs before tm is used, so the method returns an empty string
        // rather than calling a protected API. getSubscriberId is only called on API 27 and below;
        // newer levels skip it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String carrierType = "";
        String subscriberId = Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 ? tm.getSubscriberId() : "";
        if (!StringHelper.isBlank(subscriberId)) {
            if (subscriberId.startsWith("46000")
                    || subscriberId.startsWith("46002")
                    || subscriberId.startsWith("46007")
                    || subscriberId.startsWith("46001")
                    || subscriberId.startsWith("46006")
                    || subscriberId.startsWith("46003")) {
                carrierType = "";
            }
        }
        return carrierType;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Raw pixel size joined by an asterisk, for example "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String postRequest(String paramString, String requestUrl) throws Exception {
        // Uses a 6 s connect timeout and a 10 s read timeout. Network, encryption and JSON
        // exceptions all propagate to the caller.
        HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(10000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setInstanceFollowRedirects(true);

        String encryptedParams = encryptParams(paramString);
        // The body is "key=...&paramd=..." encoded as UTF-8. Content-Length is set from this byte
        // array, so it counts bytes, not characters.
        byte[] body = encryptedParams.getBytes(Charset.forName("UTF-8"));

        conn.setRequestProperty("Charset", "utf-8");
        conn.setRequestProperty("Content-Length", String.valueOf(body.length));
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.connect();

        DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
        outputStream.write(body);
        outputStream.flush();
        outputStream.close();

        // A non-200 status returns an empty string without reading the body. A 200 body is read
        // fully, decrypted, and parsed again. If decryption returns an empty string, that parse
        // throws.
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            String responseText = decryptResponse(new String(result.toByteArray(), Charset.forName("UTF-8")));
            JSONObject root = new JSONObject(responseText);
            // A string comes back only when code is 0 and the data object holds the expected
            // field; otherwise the result is an empty string.
            if (root.optInt("code", -1) == 0 && root.has("data")) {
                JSONObject dataObj = root.getJSONObject("data");
                if (dataObj.has("")) {
                    return root.getJSONObject("data").getString("");
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Queues the request and returns at once. Every exception is caught and printed inside the
     * task, so callers get neither an error nor the server's reply.
     */
    public static void sendAsync(final Context context,
                                 final String eventType,
                                 final String serverUrl,
                                 final long currentTime,
                                 final int channel) {
        requestExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("".equals(eventType)) {
                        StatsRequest.cachedParams = "";
                    }
                    String params = StatsRequest.buildParams(context, eventType, currentTime, channel);
                    String config = StatsRequest.postRequest(params, serverUrl);
                    // The reply is stored only while cachedParams is blank. The first non-blank
                    // reply therefore stays and is sent with every later event until the reset
                    // above clears it.
                    if (StringHelper.isBlank(StatsRequest.cachedParams)) {
                        StatsRequest.cachedParams = config;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
