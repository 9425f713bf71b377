/*
 * Produces a device identifier plus a label naming its source, formatted for query strings.
 * getDeviceIdentity tries the IMEI when READ_PHONE_STATE is granted, then the Android ID, then a
 * saved or newly generated random id. The IMEI and the random id are saved under key "uuid" in the
 * "share_imei" preferences, and getUuidParam and getUuidQuery format the result the same way.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.UUID;
import com.ixvetix.weather.utils.StringHelper;

public class DeviceIdUtil {

    public static String getAndroidId(Context mContext) {

        String androidId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        return androidId;
    }


    /**
     * Yields "&uuid=<id>&idType=<source>". The array built by getDeviceIdentity always has length
     * 2, so the empty result is not reached.
     */
    public static String getUuidParam(Context context) {
        String[] ids = getDeviceIdentity(context);
        if (null != ids && ids.length > 1) {
            return "&uuid=" + ids[1] + "&idType=" + ids[0];
        }
        return "";
    }


    public static String[] getDeviceIdentity(Context context) {
        String[] uuidResult = new String[2];
        String uuid = "";
        try {
            // Without the permission, or if getDeviceId throws, uuid stays empty and the fallbacks
            // below apply.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                uuid = tm.getDeviceId();
                SharedPreferences sharedPreferences = context.getSharedPreferences("share_imei", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("uuid", uuid).apply();
                uuidResult[0] = "imei";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty value or the literal "0" counts as no IMEI.
        if (StringHelper.isEmpty(uuid) || uuid.equals("0")) {
            uuid = getAndroidId(context);
            uuidResult[0] = "androidId";
        }

        if (TextUtils.isEmpty(uuid)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("share_imei", Context.MODE_PRIVATE);
            uuid = sharedPreferences.getString("uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                // A UUID's 36-character text minus its four dashes leaves 32 hex characters, saved
                // so later calls return the same id.
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                sharedPreferences.edit().putString("uuid", uuid).apply();
            }
            uuidResult[0] = "uuid";
        }
        uuidResult[1] = uuid;
        return uuidResult;
    }


    public static String getUuidQuery(Context context) {
        String[] ids = getDeviceIdentity(context);
        if (null != ids && ids.length > 1) {
            return "&uuid=" + ids[1] + "&idType=" + ids[0];
        }
        return "";
    }
}
