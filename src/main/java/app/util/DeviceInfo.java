/*
 * Reads display density and a device identifier, caching identifiers in static fields for the life
 * of the process. getDeviceId tries the IMEI only on API 28 and lower with READ_PHONE_STATE
 * granted, and otherwise falls back to getAndroidId.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import com.ixvetix.weather.utils.StringHelper;

/**
 * 获取手机信息
 */
public class DeviceInfo {
	public static String imeiCache = "";
	public static String androidIdCache = "";

	public static float getDensity(Context mContext) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
		}
		// With no WindowManager the metrics are never filled and density stays 0.
		return dm.density;
	}

	public static int dpToPx(Context mContext, float dp) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, so 28 px.
		return (int) (dp * scale + 0.5f);
	}

	public static String getDeviceId(Context mContext) {
		if (StringHelper.isEmpty(imeiCache) && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			try {
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					imeiCache = tm.getDeviceId();
				}
			} catch (Exception e) {
			}

		}
		// An empty or "0" IMEI is replaced by the Android ID, which then stays in imeiCache, so
		// later calls skip the IMEI query.
		if (StringHelper.isEmpty(imeiCache) || imeiCache.equals("0")) {
			imeiCache = getAndroidId(mContext);
		}

		return imeiCache;
	}

	public static boolean isEnabled(Context context, String service) {
		return false;
	}

	public static String getAndroidId(Context ctx) {
		if (StringHelper.isEmpty(androidIdCache)) {
			androidIdCache = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		return androidIdCache;
	}
}
