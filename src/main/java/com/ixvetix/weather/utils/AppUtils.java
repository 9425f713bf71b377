/*
 * Static helpers that the app's activities and services call. They cover reading this package's
 * version, signature and manifest data, opening a store page picked by device manufacturer,
 * checking and requesting runtime permissions, colouring the status bar, RSA-encrypting text,
 * converting dp to pixels, and launching settings, clock, installer or mini-program screens.
 * Cached values live in static fields on App (runningServices, imei, androidId, macAddress,
 * installedPackages) and in deviceHelper: each getter fills its cache on first use and returns it
 * afterwards. rsaEncryptString splits text by UTF-8 size, builds a key with buildRsaPublicKey,
 * encrypts each chunk with rsaEncrypt and joins the Base64 results with '#'.
 */
package com.ixvetix.weather.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixvetix.weather.App;
import com.ixvetix.weather.R;
import com.ixvetix.weather.widget.CalendarIntents;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.settings.WeatherPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AppUtils {
    /**
     * Lowercased once when the class loads, so the equals and contains checks below compare
     * against lowercase literals.
     */
    public static final String manufacturer = Build.MANUFACTURER.toLowerCase();

    /**
     * Created lazily by getDeviceIdentifier with the first context it receives and reused
     * afterwards. getClockPackage builds its own local WeatherPrefs instead of using this field.
     */
    static WeatherPrefs deviceHelper;

    /**
     * Returns 0 when the package lookup throws NameNotFoundException, so callers cannot tell a
     * failure from a real code of 0.
     */
    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            verCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * Falls back to the empty string when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Hashes the character-string form of the first signing certificate (signatures[0]) with
     * HashUtils.hash. Any later signatures are ignored, and a failed lookup yields "".
     */
    public static String getAppSignature(Context context) {
        String signature = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature s = info.signatures[0];
            signature = HashUtils.hash(s.toCharsString().getBytes());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signature;
    }

    public static void openAppMarketDetail(Context context, String pkgName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openOwnAppMarket(Context context) {
        openMarketByBrand(context, context.getPackageName());
    }

    /**
     * Exact matches on manufacturer pick one of three dedicated paths. Any other manufacturer goes
     * through getAppMarketPackage. For example, a manufacturer matching none of that method's
     * substrings gets "", so openMarketWithPackage falls through to openAppMarketDetail.
     */
    public static void openMarketByBrand(Context context, String packageName) {
        if (manufacturer.equals("samsung")) {
            openSamsungStore(context, packageName);
        } else if (manufacturer.equals("huawei")) {
            openHuaweiMarket(context, packageName, "com.huawei.appmarket", "com.huawei.appmarket.intent.action.AppDetail");
        } else if (manufacturer.equals("honor")) {
            openHonorMarket(context, packageName);
        } else {
            String marketPname = getAppMarketPackage();
            openMarketWithPackage(context, packageName, marketPname);
        }
    }

    public static void openHonorMarket(Context context, String packName) {
        try {
            Uri honorUri = Uri.parse("honormarket://search?id=" + packName);
            long honorVerCode = getHonorMarketVersion(context);
            long targetHonorVerCode = 160036301L;
            Uri uri = honorVerCode >= targetHonorVerCode ? Uri.parse("market://comment?id=" + packName) : honorUri;
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppMarketDetail(context, packName);
        }
    }

    /**
     * Sends a custom action to an explicit store package, with the target app's package name in
     * the APP_PACKAGENAME extra. Any failure to start falls back to openAppMarketDetail.
     */
    public static void openHuaweiMarket(Context context, String packName, String pkgName, String action) {
        try {
            Intent intent = new Intent(action);
            intent.setPackage(pkgName);
            intent.putExtra("APP_PACKAGENAME", packName);
            context.startActivity(intent);
        } catch (Exception e) {
            openAppMarketDetail(context, packName);
        }
    }

    /**
     * Opens an http URL with ACTION_VIEW, so whichever app resolves it handles it. Only
     * ActivityNotFoundException is caught, and unlike the other store paths there is no fallback
     * link.
     */
    public static void openSamsungStore(Context context, String pkgName) {
        String appUrl = "http://www.samsungapps.com/appquery/appDetail.as?appId=" + pkgName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a group code to a fixed permission list and returns true only if every entry is
     * granted. Code 0, and any code outside 0–7, returns true because result starts true and no
     * case changes it. Example: group 6 checks READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE, so
     * denying either returns false.
     */
    public static boolean hasPermissionGroup(Activity act, int group) {
        boolean result = true;
        switch (group) {
            case 0x0000: {
                result = true;
                break;
            }
            case 0x0001: {
                final String[] permissions = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                };
                result = hasAllPermissions(act, permissions);
                break;
            }
            case 0x0002: {
                final String[] permissions = {
                        Manifest.permission.READ_PHONE_STATE,
                };
                result = hasAllPermissions(act, permissions);
                break;
            }
            case 0x0003: {
                final String[] permissions = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE
                };
                result = hasAllPermissions(act, permissions);
                break;
            }
            case 0x0004: {
                final String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                result = hasAllPermissions(act, permissions);
                break;
            }
            case 0x0005: {
                final String[] permissions = {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                result = hasAllPermissions(act, permissions);
                break;
            }
            case 0x0006: {
                final String[] permissions = {
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                result = hasAllPermissions(act, permissions);
                break;
            }
            case 0x0007: {
                final String[] permissions = {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                result = hasAllPermissions(act, permissions);
                break;
            }
        }
        return result;
    }

    /**
     * Builds the list from the bits of App.permissionGroup. Trace for grp = 5: i runs 0–4 and
     * tests bits 1, 2, 4, 8 and 16. Bits 1 and 4 are set, giving ACCESS_FINE_LOCATION and
     * WRITE_EXTERNAL_STORAGE. Only the ungranted ones are then requested, and the answer arrives
     * in the activity's permission-result callback under request code 101.
     */
    public static void requestMissingPermissions(Activity act) {
        try {
            // Blocks the calling thread for 500 ms before any check is made. An interrupt only
            // cuts the wait short.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<String> permissionList = new ArrayList<>();
        int grp = App.permissionGroup;
        for (int i = 0; i < grp; i++) {
            int value = 0x1 << i;
            boolean isContained = (grp & value) == value;
            if (isContained) {
                switch (value) {
                    case 0x0000: {
                        break;
                    }
                    case 0x0001: {
                        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                        break;
                    }
                    case 0x0002: {
                        permissionList.add(Manifest.permission.READ_PHONE_STATE);
                        break;
                    }
                    case 0x0004: {
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    }
                    case 0x0010: {
                        permissionList.add(Manifest.permission.RECORD_AUDIO);
                        break;
                    }
                }
            }
        }
        List<String> needPermissionList = new ArrayList<>();
        for (String permission : permissionList) {
            int permissionStatus = ContextCompat.checkSelfPermission(act, permission);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                needPermissionList.add(permission);
            }
        }
        // Sized to the missing list so toArray fills this array. The request is skipped entirely
        // when nothing is missing.
        String[] targetPermissions = new String[needPermissionList.size()];
        if (!needPermissionList.isEmpty()) {
            ActivityCompat.requestPermissions(act, needPermissionList.toArray(targetPermissions), 101);
        }
    }

    /**
     * From API 21 the window lays content behind the status bar, paints the bar with color, and
     * marks the content root's first child fitsSystemWindows so it gets top padding. On API 19–20
     * the bar is made translucent and a coloured view of status-bar height is appended to the
     * content frame. Below API 19 nothing changes.
     */
    public static void setTranslucentStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            // This is the view set by setContentView, so the method must run after it. When the
            // frame has no child yet, fakeView is null and the padding step is skipped.
            View fakeView = parent.getChildAt(0);
            if (fakeView != null) {
                fakeView.setFitsSystemWindows(true);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            View fakeView = parent.getChildAt(0);
            if (fakeView != null) {
                fakeView.setFitsSystemWindows(true);
            }
            View statusBarView = new View(activity);
            statusBarView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            AppUtils.getStatusBarHeight(activity)
                    )
            );
            statusBarView.setBackgroundColor(color);
            parent.addView(statusBarView);
        }
    }

    /**
     * Same steps as setTranslucentStatusBar, with darkIcon adding SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     * The platform honours that flag only from API 23. The darkIcon branch also omits
     * SYSTEM_UI_FLAG_LAYOUT_STABLE.
     */
    public static void setStatusBarColorAndStyle(Activity activity, int color, boolean darkIcon) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (darkIcon) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                );
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            View fakeView = parent.getChildAt(0);
            if (fakeView != null) {
                fakeView.setFitsSystemWindows(true);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            View fakeView = parent.getChildAt(0);
            if (fakeView != null) {
                fakeView.setFitsSystemWindows(true);
            }
            View statusBarView = new View(activity);
            statusBarView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            AppUtils.getStatusBarHeight(activity)
                    )
            );
            statusBarView.setBackgroundColor(color);
            // The bar view is added without removing anything, as in setTranslucentStatusBar.
            parent.addView(statusBarView);
        }
    }

    /**
     * Only the API 21+ part of setStatusBarColorAndStyle. It does not set fitsSystemWindows, so
     * content laid out behind the bar gets no padding here, and earlier API levels are left
     * unchanged.
     */
    public static void setStatusBarStyle(Activity activity, int color, boolean darkIcon) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (darkIcon) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                );
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Compares serviceName against each cached entry's class name, so it must be the fully
     * qualified class name. The cache in App.runningServices is refilled only when null or empty,
     * so later calls check the snapshot from the first fill, not the current state. A null or
     * empty name returns false.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        if ("".equals(serviceName) || serviceName == null) {
            return false;
        }
        if (App.runningServices == null || App.runningServices.size() == 0) {
            ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Copied into a new list before caching. From API 26 the platform reports only the
            // caller's own services here.
            App.runningServices = new ArrayList<>(myManager.getRunningServices(Integer.MAX_VALUE));
        }
        if (App.runningServices == null || App.runningServices.size() == 0) {
            return false;
        }
        for (int i = 0; i < App.runningServices.size(); i++) {
            if (App.runningServices.get(i).service.getClassName().toString().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity is checked first, so startActivity never runs without a handler. The
        // chooser title asks the user to pick a browser, and the toast asks them to download one.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(
                    Intent.createChooser(intent, "请选择浏览器")
            );
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null for null or empty data, a null key, or any of the listed crypto exceptions, so
     * callers must handle null. With PKCS#1 padding, input longer than the key size minus 11 bytes
     * fails with IllegalBlockSizeException and also yields null.
     */
    public static byte[] rsaEncrypt(byte[] data, Key publicKey) {
        if (data != null && data.length > 0 && publicKey != null) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] enBytes = cipher.doFinal(data);
                return enBytes;
            } catch (NoSuchAlgorithmException | InvalidKeyException | BadPaddingException
                    | IllegalBlockSizeException | NoSuchPaddingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 1920 is returned only when the context is null. If the WindowManager is null, dm stays a
     * fresh DisplayMetrics and heightPixels reads 0.
     */
    public static int getScreenHeight(Context aty) {
        int screenHeight = 1920;
        if (aty != null) {
            final DisplayMetrics dm = new DisplayMetrics();
            WindowManager mgr = (WindowManager) aty.getSystemService(Context.WINDOW_SERVICE);
            if (mgr != null) {
                mgr.getDefaultDisplay().getMetrics(dm);
            }
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    /**
     * Same pattern as getScreenHeight: 1080 only for a null context, 0 when no WindowManager is
     * returned.
     */
    public static int getScreenWidth(Context aty) {
        int screenHeight = 1080;
        if (aty != null) {
            final DisplayMetrics dm = new DisplayMetrics();
            WindowManager mgr = (WindowManager) aty.getSystemService(Context.WINDOW_SERVICE);
            if (mgr != null) {
                mgr.getDefaultDisplay().getMetrics(dm);
            }
            screenHeight = dm.widthPixels;
        }
        return screenHeight;
    }

    /**
     * overridePendingTransition must follow finish to replace the exit animation of this activity.
     * R.anim.none plays for the screen revealed and pop_bottom_down for the closing one.
     */
    public static void finishActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.none, R.anim.pop_bottom_down);
    }

    /**
     * Splits by UTF-16 chars, not bytes. Example: length 10, max 4 gives remainder 2, number 2,
     * real_number 3, so the pieces are [0,4), [4,8) and [8,10). Empty content gives an empty
     * array, and max_length 0 throws ArithmeticException from the modulo.
     */
    public static String[] splitByLength(String content, int max_length) {
        int remainder = content.length() % max_length;
        int number = content.length() / max_length;
        int offset = 0;
        if (remainder != 0) {
            offset = 1;
        }
        int real_number = number + offset;
        String[] split_strings = new String[real_number];
        for (int i = 0; i < real_number; i++) {
            String small = "";
            if (i == real_number - 1 && remainder != 0) {
                small = content.substring(i * max_length, i * max_length + remainder);
            } else {
                small = content.substring(i * max_length, i * max_length + max_length);
            }

            split_strings[i] = small;

        }

        return split_strings;
    }

    /**
     * Uses the external files dir plus /apk when storage is mounted, otherwise the internal files
     * dir. The folder is created if missing, even though the method only deletes. Any exception is
     * logged and dropped.
     */
    public static void deleteDownloadedApk(Context context, int buildId) {
        try {
            String storeDir;
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File file = context.getExternalFilesDir(null);
                storeDir = file + "/apk";
            } else {
                storeDir = context.getFilesDir() + "/apk";
            }
            File downloadDir = new File(storeDir);
            if (!downloadDir.exists() || !downloadDir.isDirectory()) {
                downloadDir.mkdirs();
            }
            // The name pattern <buildId>.apk is what installApk's error path parses back into
            // buildId.
            File apkFile = new File(downloadDir, buildId + ".apk");
            if (apkFile.exists()) {
                apkFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to AutoStartHelper.openAutoStartSettings with the code from
     * AutoStartHelper.getBrandCode. No clock package is looked up here.
     */
    public static void launchClock(Context context) {
        AutoStartHelper.openAutoStartSettings(AutoStartHelper.getBrandCode(), context);
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openAppSettings(Context context) {
        // The package: URI selects this app's details page. NEW_TASK allows a non-Activity context
        // to start it.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the feedback screen, where the user reaches customer service.
     */
    public static void contactCustomerService(Context context) {
        // The activity is named by string, so a renamed class still compiles. Starting it would
        // then throw ActivityNotFoundException, which this method does not catch.
        Intent intent = new Intent().setClassName(context, "com.ixvetix.weather.FeedBackActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Hands the APK to DownLoadService, which downloads it and broadcasts download.complete, upon
     * which it is installed.
     */
    /**
     * Registers a receiver for this app's own broadcasts: with RECEIVER_NOT_EXPORTED from API 33,
     * and with the two-argument form before, where the flags form may not exist (minSdk 21).
     */
    public static void registerReceiverNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * The URL travels to the service under the extra key downloadUrl.
     */
    public static void downloadApk(Context context, String url) {
        Intent intent = new Intent().setClassName(context, "com.ixvetix.weather.service.DownLoadService");
        intent.putExtra("downloadUrl", url);
        context.startService(intent);
    }

    /**
     * Counts the UTF-8 size of each code point (1–4 bytes by range) and starts a new part when
     * adding it would pass maxBytes. Example: "aé中" with maxBytes 4 gives a=1 and é=2 (total 3); 中
     * would add 3 to reach 6, so the parts are "aé" and "中". codePointAt and charCount step over
     * surrogate pairs whole. Empty input returns an empty array.
     */
    private static String[] splitByUtf8Length(String content, int maxBytes) {
        List<String> parts = new ArrayList<>();
        int start = 0, bytes = 0, i = 0;
        while (i < content.length()) {
            int cp = content.codePointAt(i);
            int len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            if (bytes + len > maxBytes) {
                parts.add(content.substring(start, i));
                start = i;
                bytes = 0;
            }
            bytes += len;
            i += Character.charCount(cp);
        }
        if (start < content.length()) {
            parts.add(content.substring(start));
        }
        return parts.toArray(new String[0]);
    }

    public static String rsaEncryptString(String content) {
        String result = "";
        // 117 bytes is the largest plaintext one RSA/PKCS#1 v1.5 block can hold under a 1024-bit
        // key (128 - 11 padding bytes). The split keeps each chunk's UTF-8 encoding within 117
        // bytes and never breaks a character across chunks.
        String[] datas = splitByUtf8Length(content, 117);
        // The modulus is the setting "weather.rsa.modulus", else the decimal prefix joined to this
        // literal, parsed as one BigInteger with exponent 65537. If parsing or key creation fails,
        // AK is null and every chunk encrypts to null.
        PublicKey AK = buildRsaPublicKey(System.getProperty("weather.rsa.modulus", AppUtils.getRsaModulusPrefix() + "9698964389052882327233061858785853338606437118787689277792544747093568669774872422869948292029219307217272269334057896054436577619684897"), "65537");
        try {
            for (String data : datas) {
                // UTF-8 matches the byte counting in splitByUtf8Length, so each src fits the
                // per-block limit.
                byte[] src = data.getBytes("UTF-8");
                byte[] bytes = rsaEncrypt(src, AK);
                // The first chunk is written bare and every later chunk is preceded by '#'. Three
                // chunks become "A#B#C". Empty content yields no chunks and returns "". Any
                // exception in the loop ends it early and returns the string built so far.
                if (result.equals("")) {
                    result = result + Base64.encodeToString(bytes, Base64.NO_WRAP);
                } else {
                    result = result + "#";
                    result = result + Base64.encodeToString(bytes, Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void installApk(Context context, String path) {
        try {
            File apkFile = new File(path);

            if (!apkFile.exists()) {
                return;
            }

            // 通过Intent安装APK文件
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                // setFlags replaces all flags, so it must come before addFlags. The reverse order
                // would drop the read grant the installer needs for the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkUri = FileProvider.getUriForFile(context, "com.ixvetix.weather.fileprovider", apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Recovers buildId from the file name to delete the download. Example:
                // ".../apk/1234.apk" gives "1234.apk", then "1234", then
                // deleteDownloadedApk(context, 1234). A non-numeric name throws
                // NumberFormatException, which the inner catch swallows.
                String[] apkParts = path.split("/");
                String fileName = apkParts[apkParts.length - 1];
                int buildId = Integer.valueOf(fileName.split("\\.")[0]);
                deleteDownloadedApk(context, buildId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reaches StatusBarManager by reflection because its collapse methods are not public API. The
     * method is collapse up to API 16 and collapsePanels after. A missing service returns early;
     * any lookup or invocation failure is logged and ignored.
     */
    public static void collapseStatusBar(Context context) {
        Object statusBarService = context.getSystemService("statusbar");
        if (statusBarService == null) {
            return;
        }
        try {
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusbarManager.getMethod("collapse");
            } else {
                collapse = statusbarManager.getMethod("collapsePanels");
            }
            collapse.setAccessible(true);
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compiles the pattern on every call. find reports true if any whitespace character appears
     * anywhere, and an empty sequence returns false.
     */
    public static boolean containsWhitespace(CharSequence seq) {
        Pattern sWhitespacePattern = Pattern.compile("\\s+");
        Matcher whitespaceMatcher = sWhitespacePattern.matcher(seq);
        return whitespaceMatcher.find();
    }

    /**
     * Returns true only when a non-blank store package was given and the explicit start did not
     * throw. A blank target or a failed start falls back to openAppMarketDetail and returns false,
     * even if that fallback opens a page.
     */
    public static boolean openMarketWithPackage(Context context, String packageName, String targetMarketPackage) {
        boolean result = false;
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (!StringHelper.isBlank(targetMarketPackage)) {
                intent.setPackage(targetMarketPackage);
                context.startActivity(intent);
                result = true;
            } else {
                openAppMarketDetail(context, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openAppMarketDetail(context, packageName);
        }
        return result;
    }

    /**
     * Checks connectivity first, then registers with the WeChat SDK and confirms the client is
     * installed before sending the launch request. Either failed check shows a toast and sends
     * nothing.
     */
    public static void openWeChatMiniProgram(Context context) {
        if (!com.ixvetix.weather.utils.NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_REGISTER_APP_ID_PLACEHOLDER");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.no_wechat_is_installed, Toast.LENGTH_SHORT).show();
        } else {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "MINI_PROGRAM_ID_PLACEHOLDER";
            req.miniprogramType = 0;
            api.sendReq(req);
        }
    }

    /**
     * Presence is inferred from whether getPackageInfo throws NameNotFoundException. From API 30,
     * package-visibility rules can make an installed package look absent unless it is declared
     * visible to this app.
     */
    public static boolean checkPackageInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Build.BRAND lowercased; it can differ from Build.MANUFACTURER, which the store helpers use.
     */
    public static String getBrand() {
        return Build.BRAND.toLowerCase();
    }

    /**
     * Device ID is read only on API 28 or lower, with READ_PHONE_STATE granted, and only when
     * App.imei is still blank. Errors are ignored. A blank value or "0" is replaced by
     * getAndroidId, so on API 29+ the result is the Android ID unless App.imei was already set.
     * Whatever is chosen stays cached in App.imei.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        if (StringHelper.isBlank(App.imei)) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                try {
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null
                            && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                        App.imei = tm.getDeviceId();
                    }
                } catch (Exception ex) {
                }
            }
        }
        if (StringHelper.isBlank(App.imei) || App.imei.equals("0")) {
            String androidId = getAndroidId(context);
            App.imei = androidId;
        }
        return App.imei;
    }

    /**
     * Stops at the first permission not granted. An empty array returns true.
     */
    private static boolean hasAllPermissions(Activity act, String[] permissions) {
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            int permissionState = ContextCompat.checkSelfPermission(act, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
                break;
            }
        }
        return hasAllPermissions;
    }

    /**
     * Reads the internal status_bar_height resource id by reflection, then converts it to pixels
     * with this context's resources. Any failure returns 0, so callers drawing a bar view would
     * get zero height.
     */
    public static int getStatusBarHeight(Context act) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = act.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Adding 0.5 before the int cast rounds halves up for positive values. Example: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Uses the system density, not the context's, and truncates. 10 dp at 2.75 gives 27.5, so 27.
     */
    public static int dpToPxSystem(int dp) {
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Math.round gives 28 for 27.5, the same as dpToPx for positive values.
     */
    public static int dpToPxRounded(Context context, float dp) {
        int pxSize = Math.round(dp * context.getResources().getDisplayMetrics().density);
        return pxSize;
    }

    /**
     * Cached in App.androidId; while the stored value is blank, every call reads the setting
     * again. The lookup goes through Settings.System with the Secure.ANDROID_ID key name.
     */
    public static String getAndroidId(Context context) {
        if(StringHelper.isBlank(App.androidId)) {
            App.androidId = android.provider.Settings.System.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
        return App.androidId;
    }

    /**
     * Value of the BaiduMobAd_CHANNEL manifest meta-data entry. getClockPackage reads this value
     * and names it brand.
     */
    public static String getAdChannel(Context context) {
        return getMetaData(context, "BaiduMobAd_CHANNEL");
    }

    /**
     * Returns null for a null context, an empty key, a missing entry, or a non-string value, since
     * Bundle.getString does not convert numeric meta-data.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = null;
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);

                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    /**
     * The first caller's context builds the shared WeatherPrefs. Later calls reuse it whatever
     * context they pass.
     */
    public static String getDeviceIdentifier(Context context) {
        if(deviceHelper == null) {
            deviceHelper = new WeatherPrefs(context);
        }
        return deviceHelper.getAppUuid();
    }

    /**
     * getLongVersionCode exists only from API 28, so lower levels return 0. A missing store
     * package also returns 0 because every exception is swallowed.
     */
    public static long getHonorMarketVersion(Context context) {
        long verCode = 0;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return verCode;
            }
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo("com.hihonor.appmarket", 0);
            verCode = info.getLongVersionCode();
        } catch (Exception e) {
        }
        return verCode;
    }

    /**
     * A resolved calendar intent is preferred; otherwise an explicit component from
     * ClockComponents is used. setFlags then replaces any flags the calendar intent carried with
     * NEW_TASK alone.
     */
    public static Intent getWidgetIntent(Context context) {
        Intent intent = CalendarIntents.resolveCalendarIntent(context);
        if (intent == null) {
            intent = new Intent();
            ComponentName clockComp = ClockComponents.getClockComponent(context);
            intent.setComponent(clockComp);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns 0 when no WindowManager is available, because dm stays a fresh DisplayMetrics.
     */
    public static float getScreenDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.density;
    }


    /**
     * Cached in App.macAddress and tried on eth1 first, then wlan0. With neither interface, or on
     * SocketException, a fixed fallback string is cached and returned. Each byte is written as two
     * uppercase hex digits plus ':', and the last colon is then removed: {0x0A, 0x1B} gives
     * "0A:1B:", then "0A:1B". A null hardware address caches "", which counts as blank, so the
     * next call looks it up again.
     */
    public static String getMacAddress() {
        if (StringHelper.isBlank(App.macAddress)) {
            StringBuilder macStringBuilder = new StringBuilder();

            try {
                NetworkInterface wlan1 = NetworkInterface.getByName("eth1");
                if (wlan1 == null) {
                    wlan1 = NetworkInterface.getByName("wlan0");
                }

                if (wlan1 == null) {
                    App.macAddress = "02:00:00:00:00:02";
                    return App.macAddress;
                }

                byte[] macBytes = wlan1.getHardwareAddress();
                if (macBytes != null) {
                    byte[] macData = macBytes;
                    int length = macBytes.length;

                    for (int index = 0; index < length; ++index) {
                        byte b = macData[index];
                        macStringBuilder.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
                    }
                }

                if (macStringBuilder.length() > 0) {
                    macStringBuilder.deleteCharAt(macStringBuilder.length() - 1);
                }

                App.macAddress = macStringBuilder.toString();
            } catch (SocketException e) {
                e.printStackTrace();
                App.macAddress = "02:00:00:00:00:02";
                return App.macAddress;
            }
        }

        return App.macAddress;
    }

    /**
     * Both arguments are parsed as decimal BigIntegers. Any parse or key-factory failure is logged
     * and null is returned, which rsaEncrypt then rejects.
     */
    public static PublicKey buildRsaPublicKey(String modulus, String publicExponent) {
        PublicKey psk = null;
        try {
            BigInteger a = new BigInteger(modulus);
            BigInteger b = new BigInteger(publicExponent);
            RSAPublicKeySpec spec = new RSAPublicKeySpec(a, b);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            psk = keyFactory.generatePublic(spec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return psk;
    }

    /**
     * Fixed leading digits that rsaEncryptString prepends to its own literal to form the default
     * modulus.
     */
    public static String getRsaModulusPrefix() {
        return "11897" + "94998" + "213019" + "14185" + "9519984" + "56019941" + "8775" + "1589515" + "93166" + "251095" + "60414" + "154833" + "3489" + "29126" + "542511" + "17082" + "210488" + "19410" + "5324" + "342101" + "453178" + "28625801" + "071666" + "71387" + "58016" + "87486" + "12608" + "93726" + "330213" + "70666" + "9207120";
    }

    /**
     * Substring tests run in order and the first match wins. A manufacturer matching none returns
     * "".
     */
    public static String getAppMarketPackage() {
        String targetPackage = "";
        if (manufacturer.contains("huawei")) {
            targetPackage = "com.huawei.appmarket";
        } else if (manufacturer.contains("xiaomi")) {
            targetPackage = "com.xiaomi.market";
        } else if (manufacturer.contains("oppo")) {
            targetPackage = "com.oppo.market";
        } else if (manufacturer.contains("vivo")) {
            targetPackage = "com.bbk.appstore";
        } else if (manufacturer.contains("meizu")) {
            targetPackage = "com.meizu.mstore";
        } else if (manufacturer.contains("honor")) {
            targetPackage = "com.hihonor.appmarket";
        }
        return targetPackage;
    }

    /**
     * Maps the lowercased Build.BRAND to a clock package by exact match. An unknown or blank brand
     * returns "".
     */
    public static String getBrandClockPackage(Context context) {
        String brand = getBrand();
        if (StringHelper.isBlank(brand)) {
            return "";
        }
        brand = brand.toLowerCase();
        String clock_package = "";
        if (brand.equals("vivo")) {
            clock_package = "com.android.BBKClock";
        } else if (brand.equals("SMARTISAN") || brand.equals("smartisan")
                || brand.equals("Smartisan")) {
            clock_package = "com.smartisanos.clock";
        } else if (brand.equals("google")) {
            clock_package = "com.google.android.deskclock";
        } else if (brand.equals("xiaomi")) {
            clock_package = "com.android.deskclock";
        } else if (brand.equals("huawei")) {
            clock_package = "com.huawei.deskclock";
        } else if (brand.equals("oppo")) {
            clock_package = "com.coloros.alarmclock";
        } else if (brand.equals("samsung")) {
            clock_package = "com.sec.android.app.clockpackage";
        } else if (brand.equals("honor")) {
            clock_package = "com.hihonor.deskclock";
        }
        return clock_package;
    }

    /**
     * The value named brand is the ad-channel meta-data, not Build.BRAND. When it is blank or
     * equals "vivo", installed system or updated-system packages are scanned in list order and the
     * first name containing "clock" wins. Otherwise getBrandClockPackage decides. Blank results
     * fall back to getBrandClockPackage, then com.android.deskclock.
     */
    public static String getClockPackage(Context context) {
        String brand = getAdChannel(context);
        String clock_package = "";
        if (StringHelper.isBlank(brand) || brand.equals("vivo")) {
            // The installed list is fetched only once isShowAgreement returns false. Until then
            // the cache stays null, the scan finds nothing, and the next call tries again.
            if (App.installedPackages == null) {
                PackageManager packageManager = context.getPackageManager();
                WeatherPrefs deviceHelper = new WeatherPrefs(context);
                if (!deviceHelper.isShowAgreement()) {
                    App.installedPackages = packageManager.getInstalledPackages(0);
                }
            }

            List<PackageInfo> packageInfoList = new ArrayList<>();
            if (App.installedPackages != null && !App.installedPackages.isEmpty()) {
                for (PackageInfo packageInfo : App.installedPackages) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        packageInfoList.add(packageInfo);
                    }
                }
            }

            if (packageInfoList.size() > 0) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    PackageInfo info = packageInfoList.get(i);
                    if (info != null) {
                        clock_package = info.packageName;
                        int idx = clock_package.indexOf("clock");
                        if (idx != -1) {
                            break;
                        }
                        clock_package = "";
                    }
                }
            }

        } else {
            clock_package = getBrandClockPackage(context);
        }
        if (StringHelper.isBlank(clock_package)) {
            clock_package = getBrandClockPackage(context);
        }
        if (StringHelper.isBlank(clock_package)) {
            clock_package = "com.android.deskclock";
        }
        // Checked last, so on HarmonyOS this fixed package overrides anything found above.
        if (HarmonyOsUtils.isHarmonyOs()) {
            return "com.huawei.deskclock";
        }
        return clock_package;
    }

    public static String getEmptyValue(Context context) {
        return "";
    }
}
