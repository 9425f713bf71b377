/*
 * Runs the main weather screen: a two-tab fragment host with the city weather pager in the first
 * tab and the account page in the second, plus the startup, home-config, update, review-prompt and
 * download-install logic around them. onCreate reads the launch extras, restores or builds the tab
 * fragments, registers two broadcast receivers and hands slower setup to an idle callback that
 * runs runDeferredInit. City changes reach the pager by three routes, all ending in
 * WeatherViewPager calls: MessageHandler messages, ActionReceiver broadcasts and onActivityResult.
 * Public static fields carry parsed server config (ad slots, share entries, videos) for other
 * screens, while WeatherPrefs and the comment_event preferences keep state across launches.
 */
package com.ixvetix.weather;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.ixvetix.weather.entities.ApiUrls;
import com.ixvetix.weather.entities.CityDatabaseInstaller;
import com.ixvetix.weather.entities.Channel;
import com.ixvetix.weather.entities.CityInfo;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.entities.LocationHelper;
import com.ixvetix.weather.entities.UpdateCheckTask;
import com.ixvetix.weather.entities.UpdateInfo;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.fragment.MyFragment;
import com.ixvetix.weather.keepappalive.service.DaemonService;
import cn.jzvd.Jzvd;
import com.ixvetix.weather.service.DownLoadManagerService;
import com.ixvetix.weather.service.DownLoadService;
import com.ixvetix.weather.utils.AdConfigParser;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.FeedbackUtils;
import com.ixvetix.weather.utils.ImageUtils;
import com.ixvetix.weather.utils.NetworkUtils;
import com.ixvetix.weather.utils.PrivacyDialogs;
import com.ixvetix.weather.utils.StatsRequest;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.ToastUtils;
import com.ixvetix.weather.view.CommentDialog;
import com.ixvetix.weather.view.WeatherViewPager;
import com.umeng.analytics.MobclickAgent;

import app.model.PayState;
import weather.notify.WeatherNotifier;
import weather.notify.WidgetUpdater;
import app.account.AccountInfo;
import app.account.AccountRepository;
import app.settings.LocationPrefs;
import app.settings.UpdatePrefs;
import app.settings.WeatherPrefs;
import app.util.RsaUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, CommentDialog.CommentListener {

    public static boolean update;
    private WeatherViewPager viewPager;

    private WeatherPrefs settings;

    /**
     * Set from the home config response only when its isVisible flag is true; otherwise both keep
     * whatever value they already had.
     */
    public static String clickUrl = "";
    public static String pictureUrl = "";
    private CommentDialog commentDialog;
    LocationHelper locationHelper;

    CustomDialog tipDialog;
    FrameLayout fragmentContainer;
    private FragmentManager fragmentManager;
    /**
     * Index into tabFragments and tabViews of the tab now shown; selectTab writes it last, after
     * the transaction has been applied.
     */
    int currentTab = 0;
    /**
     * Slot 0 holds the weather pager and slot 1 the account fragment; onActivityResult and
     * onRequestPermissionsResult forward to the last slot when it is a MyFragment.
     */
    private Fragment[] tabFragments = new Fragment[2];
    /**
     * Kept as a field but opened by selectTab only when null and reset to null after each commit,
     * so every tab switch works on a fresh transaction.
     */
    private FragmentTransaction transaction = null;

    View[] tabViews = new View[2];

    private ActionReceiver actionReceiver = new ActionReceiver();
    /**
     * Set by registerReceivers so that teardown only unregisters receivers that were registered.
     */
    boolean isActionReceiverRegistered = false, isDownloadReceiverRegistered = false;
    /**
     * True when the launch intent carries a non-blank "city" extra; runDeferredInit then skips the
     * automatic location request.
     */
    private boolean hasCityIntent;
    /**
     * Set from a true "location_fail" extra; the activity then opens the add-city page through
     * message 14 instead of locating or showing the review prompt.
     */
    private boolean locationFailed = false;
    /**
     * Counts back presses toward exit: 0 means the next press asks for confirmation, 1 means the
     * next press finishes. selectTab resets it.
     */
    private int exitPressCount = 0;
    /**
     * Set from the "from_widget_in" extra; when true, location only starts if the widget's city is
     * already cached and loaded.
     */
    private boolean fromWidget = false;

    /**
     * The ad entry picked for each home slot by loadHomeData; each is null when its pool is empty
     * or the pick returns nothing.
     */
    public static PayState topInfoStream, middleInfoStream, bottomInfoStream;
    /**
     * Candidate pools for the top and bottom slots; the middle slot's pool is the instance field
     * infoStreamCandidates. loadHomeData clears all three before each request.
     */
    public static List<PayState> topInfoStreams = new ArrayList<>(), bottomInfoStreams = new ArrayList<>();
    /**
     * Share entries parsed from shareConfig; onCreate clears the list, and each loadHomeData
     * response appends to it.
     */
    public static List<CityInfo> shareItems = new ArrayList<>();
    public static List<PayState> videoList = new ArrayList<>();
    // The news channels NewsViewPager shows and NewsTitleManagerActivity starts from; nothing
    // fills them yet, so the news pager stays hidden.
    public static List<Channel> newsChannels = new ArrayList<>(), defaultChannels = new ArrayList<>();
    public static boolean newsEnabled;

    boolean isTriggered = false; //是否被其他应用拉活
    /**
     * Static so onBackPressed can test it; the show and hide tabLayout broadcasts keep it in step
     * with the bottom bar's visibility.
     */
    public static boolean isTabLayoutHidden = false;
    List<PayState> infoStreamCandidates = new ArrayList<>();
    /**
     * RSA-decrypted key from the home config response, passed to AdConfigParser to read ad and
     * video entries; a response without "aesKey" leaves the previous value in place.
     */
    String aesKey = "";
    /**
     * Divider shown and hidden together with the bottom bar; filled by ButterKnife.bind in
     * onCreate, so it is null before that call.
     */
    @BindView(R.id.line)
    FrameLayout line;
    LinearLayout bottomBar;
    public static boolean hasPendingTab;
    boolean isWidgetAddCity;
    /**
     * Builds the POST body for the home config request: a query-style string of channel, version
     * code, fixed API numbers and the account's real name (empty when logged out), RSA-encrypted
     * as a whole and prefixed with "data=". The plain text ends with "mid=" followed by the name,
     * so a logged-out request ends in "mid=".
     */
    private String buildRequestData(Context context) {
        StringBuilder dataBuilder = new StringBuilder();
        dataBuilder.append("aidx=").append("41_").append("&")
                .append("source=").append(AppUtils.getMetaData(context, "BaiduMobAd_CHANNEL")).append("&")
                .append("currentversion=").append(AppUtils.getVersionCode(context)).append("&")
                .append("apiv=").append(100).append("&")
                .append("mapi=").append(111).append("&");
        // Account data is read only after isLoggedIn returns true, so a logged-out user never
        // touches AccountRepository.getAccount here.
        if (AccountRepository.isLoggedIn(context)) {
            AccountInfo account = new AccountRepository(context).getAccount();
            dataBuilder.append("mid=").append(account.getRealName());
        } else {
            dataBuilder.append("mid=").append("");
        }
        // The whole parameter string is encrypted at once; the server sees only the single "data"
        // field.
        String encryptedData = AppUtils.rsaEncryptString(dataBuilder.toString());
        return new StringBuilder().append("data=").append(encryptedData).toString();
    }

    /**
     * Created with this activity; onDestroy removes every pending message and callback from it,
     * which also drops a delayed review prompt.
     */
    MessageHandler handler = new MessageHandler(this);

    /**
     * Dispatches on msg.what: 11 refreshes a city, 3 switches to a city, 2 reloads the saved
     * location city, 1 adds or refreshes a located city, 13 shows the review dialog and 14 opens
     * the add-city page. Any other code is ignored.
     */
    public class MessageHandler extends Handler {

        private WeakReference<Activity> activityRef;

        public MessageHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every branch needs the activity, so once the weak reference is cleared the message
            // is dropped without any work.
            if (activityRef.get() != null) {
                // Refresh request: the isLocation bundle flag tells refreshCity whether the id is
                // the located city.
                if (msg.what == 11) {
                    String cityid = msg.getData().getString("cityid");
                    boolean position = msg.getData().getBoolean("isLocation");
                    // viewPager may still be null if the tab fragments were restored late;
                    // findViewPager recovers it from slot 0 before use.
                    if (MainActivity.this.viewPager == null) {
                        MainActivity.this.findViewPager();
                    }
                    if (MainActivity.this.viewPager != null) {
                        MainActivity.this.viewPager.refreshCity(activityRef.get(), cityid, position, false);
                    }
                } else if (msg.what == 3) {//切换城市
                    // Switches the pager to the page for the given city id without adding a page.
                    String cityCode = msg.getData().getString("cityid");
                    if (MainActivity.this.viewPager == null) {
                        MainActivity.this.findViewPager();
                    }
                    if (MainActivity.this.viewPager != null) {
                        MainActivity.this.viewPager.sendCityIdToPage(activityRef.get(), cityCode);
                    }
                } else if (msg.what == 2) {//刷新天气
                    // Reloads the city stored in LocationPrefs; a blank id or "0" is skipped, and
                    // unlike the other branches this one does not try findViewPager first.
                    LocationPrefs locationPrefs = new LocationPrefs(activityRef.get());
                    String cityCode = locationPrefs.getCityId();
                    if (!StringHelper.isBlank(cityCode) && !cityCode.equals("0")) {
                        if (MainActivity.this.viewPager != null) {
                            MainActivity.this.viewPager.sendCityIdToPage(activityRef.get(), cityCode);
                        }
                    }
                } else if (msg.what == 1) {//天气
                    // Builds a WeatherData2 stamped with the current time and marked loaded, then
                    // saves it through WeatherManager before updating any page, so the cache holds
                    // the city even when the pager is unavailable.
                    String cityName = msg.getData().getString("city");
                    String cityCode = msg.getData().getString("cityid");
                    String oldCityCode = msg.getData().getString("oldCity");
                    boolean isCurrentLoc = msg.getData().getBoolean("hasLocation", false);
                    WeatherData2 info = new WeatherData2();
                    info.setCityName(cityName);
                    info.setCityId(cityCode);
                    info.setCurrentDateTime(System.currentTimeMillis());
                    info.setLoaded(true);
                    WeatherManager.getInstance(activityRef.get()).addCity(info);
                    if (MainActivity.this.viewPager == null) {
                        MainActivity.this.findViewPager();
                    }
                    // For a located city, the same id as oldCity only resends the id to its page;
                    // a blank or changed id refreshes the location page. For example, oldCity "A"
                    // and cityid "B" takes the refreshCity path with isLocation true.
                    if (isCurrentLoc) {
                        if (!StringHelper.isBlank(cityCode) && cityCode.equals(oldCityCode)) {
                            // 城市未变
                            if (MainActivity.this.viewPager != null) {
                                MainActivity.this.viewPager.sendCityIdToPage(activityRef.get(), cityCode);
                            }
                        } else {
                            if (MainActivity.this.viewPager != null) {
                                MainActivity.this.viewPager.refreshCity(activityRef.get(), cityCode, true, false);
                            }
                        }
                    } else {
                        // A city that is not the current location is added as a new page.
                        if (MainActivity.this.viewPager != null) {
                            MainActivity.this.viewPager.addCity(activityRef.get(), info, true);
                        }
                    }

                } else if (msg.what == 13) {
                    try {
                        // Failures while building or showing the dialog are printed and swallowed,
                        // so the launch counters are then left unchanged.
                        MainActivity.this.commentDialog = new CommentDialog(activityRef.get(), 2131624322, MainActivity.this);
                        MainActivity.this.commentDialog.show();
                        // Records when the prompt appeared and bumps openCount, which
                        // showCommentDialogIfNeeded reads on later launches; for example openCount
                        // 1 becomes 2, and the next prompt then waits three days from this time.
                        SharedPreferences sp = activityRef.get().getSharedPreferences("comment_event", Context.MODE_PRIVATE);
                        int openCount = sp.getInt("openCount", 0);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("time", System.currentTimeMillis());//系统时间
                        editor.putInt("openCount", openCount + 1);
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sits outside the try, so the event is logged even when the dialog could not
                    // be shown.
                    StatService.onEvent(activityRef.get(), "出现好评弹框", "出现好评弹框");
                } else if (msg.what == 14) {
                    // Request code 3 returns through onActivityResult, where a resultCode of 2
                    // adds the chosen city.
                    Intent addCityIntent = new Intent(MainActivity.this, WeatherAddCity.class);
                    MainActivity.this.startActivityForResult(addCityIntent, 3);
                }
            }
        }
    }

    /**
     * Guarded by the registration flag because unregistering a receiver that was never registered
     * throws.
     */
    private void unregisterDownloadReceiver() {
        if (isDownloadReceiverRegistered && downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    private void findViewPager() {
        // Only assigns when slot 0 actually holds a WeatherViewPager; otherwise viewPager stays
        // null and callers skip their pager calls.
        if (tabFragments != null && tabFragments.length > 0 && tabFragments[0] != null && tabFragments[0] instanceof WeatherViewPager) {
            viewPager = (WeatherViewPager) tabFragments[0];
        }
    }

    @Override
    public Resources getResources() {
        // Every resource lookup through this activity goes through here, so the user's font-size
        // setting applies to all text; the settings field is also replaced with a fresh
        // WeatherPrefs on each call.
        Resources res = super.getResources();    // 按设置的字体大小调整缩放
        Configuration config = res.getConfiguration();
        settings = new WeatherPrefs(this);
        int size = settings.getFontSize();
        // Setting 1 maps to a 1.1 scale, 2 to 1.15, and any other value, including 0, to the
        // default 1.0.
        if (size == 1) {
            config.fontScale = 1.1f;
        } else if (size == 2) {
            config.fontScale = 1.15f;
        } else {
            config.fontScale = 1.0f;
        }
        // Writes the scale back into the shared Resources before returning it, so the change holds
        // for later lookups as well.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Fetches the home config, fills the static ad slots, video list and share entries, and sets
     * the WeatherPrefs banner flags that other screens read. isVip clears the general banner flags
     * after parsing; isFirstLaunch is accepted but not read here.
     */
    private void loadHomeData(boolean isVip, boolean isFirstLaunch) {
        // Every slot, pool and banner flag is reset before the request, so a failed, empty or
        // malformed response leaves all banners off rather than showing an earlier result.
        topInfoStream = null;
        middleInfoStream = null;
        bottomInfoStream = null;
        topInfoStreams.clear();
        infoStreamCandidates.clear();
        bottomInfoStreams.clear();
        settings.setGdtDownBannerShow(false);
        settings.setScjDownBannerShow(false);
        settings.setDownBannerAdShow(false);
        settings.setGdtBannerShow(false);
        settings.setScjBannerShow(false);
        settings.setBannerAdShow(false);
        settings.setNewsBannerAdShow(false);
        // The result arrives through ResultListener; onFailure does nothing, which keeps the
        // cleared state from the reset above.
        new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isBlank(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // The key must be decrypted before classifyAds and parseAds below, since
                        // both take aesKey to read their entries.
                        if (jsonObj.has("aesKey")) {
                            aesKey = RsaUtil.decryptRsa(jsonObj.optString("aesKey"));
                        }
                        if (jsonObj.has("isVisible") && jsonObj.getBoolean("isVisible")) {
                            clickUrl = jsonObj.optString("theClickUrl");
                            pictureUrl = jsonObj.optString("thePictureUrl");
                        }
                        // Ads are parsed only when is_infostream equals 1; any other value leaves
                        // the three slots null and their flags off.
                        if (jsonObj.has("is_infostream") && jsonObj.optInt("is_infostream") == 1) {
                            // Splits infoStreamVos into the top, middle and bottom pools in one
                            // pass; pickWeighted then chooses at most one entry per pool.
                            AdConfigParser.classifyAds(jsonObj.getJSONArray("infoStreamVos"), aesKey, topInfoStreams, infoStreamCandidates, bottomInfoStreams);
                            topInfoStream = AdConfigParser.pickWeighted(topInfoStreams);
                            if (topInfoStream != null) {
                                // For the top slot, hasDiscount switches on the general banner
                                // flag, and the message text selects which of two
                                // provider-specific flags is set.
                                if (topInfoStream.hasDiscount) {
                                    settings.setBannerAdShow(true);
                                }
                                if ("广点通".equals(topInfoStream.message)) {
                                    settings.setGdtBannerShow(true);
                                } else if ("穿山甲".equals(topInfoStream.message)) {
                                    settings.setScjBannerShow(true);
                                }
                            }

                            // The middle slot follows the same pattern, using isPaid for the
                            // general down-banner flag.
                            middleInfoStream = AdConfigParser.pickWeighted(infoStreamCandidates);
                            if (middleInfoStream != null) {
                                if (middleInfoStream.isPaid) {
                                    settings.setDownBannerAdShow(true);
                                }
                                if ("广点通".equals(middleInfoStream.message)) {
                                    settings.setGdtDownBannerShow(true);
                                } else if ("穿山甲".equals(middleInfoStream.message)) {
                                    settings.setScjDownBannerShow(true);
                                }
                            }

                            // The bottom slot only drives the news banner flag, through
                            // isRefunded.
                            bottomInfoStream = AdConfigParser.pickWeighted(bottomInfoStreams);
                            if (bottomInfoStream != null) {
                                if (bottomInfoStream.isRefunded) {
                                    settings.setNewsBannerAdShow(true);
                                }
                            }
                        }

                        if (jsonObj.has("videoVos")) {
                            // Replaces the static list with a new parsed list instead of appending
                            // to it.
                            videoList = AdConfigParser.parseAds(jsonObj.getJSONArray("videoVos"), aesKey);
                        }
                        if (jsonObj.has("shareConfig")) {
                            JSONArray shareArray = jsonObj.getJSONArray("shareConfig");
                            if (shareArray != null) {
                                for (int i = 0; i < shareArray.length(); i++) {
                                    // Each entry has its own try, so one malformed entry is
                                    // skipped and the rest are still read.
                                    try {
                                        JSONObject shareObj = shareArray.getJSONObject(i);
                                        if (shareObj.has("shareFlag") && shareObj.optInt("shareFlag") == 1) {
                                            // CityInfo's fields are reused as a share record:
                                            // cityId holds the name, province the title, city the
                                            // description and district the image.
                                            CityInfo shareItem = new CityInfo();
                                            shareItem.cityId = shareObj.optString("shareName");
                                            shareItem.province = shareObj.optString("shareTitle");
                                            shareItem.city = shareObj.optString("shareDesc");
                                            shareItem.district = shareObj.optString("shareImg");
                                            // An entry is kept only when shareFlag is 1 and all
                                            // four strings are non-empty.
                                            if (!TextUtils.isEmpty(shareItem.cityId) && !TextUtils.isEmpty(shareItem.province) && !TextUtils.isEmpty(shareItem.city)
                                                    && !TextUtils.isEmpty(shareItem.district)) {
                                                shareItems.add(shareItem);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // adcps defaults to 0 when missing; AppUtils.hasPermissionGroup decides
                        // from it whether ads may show.
                        int infoFlag = 0;
                        if (jsonObj.has("adcps")) {
                            infoFlag = jsonObj.optInt("adcps", 0);
                        }
                        // VIP users, or a failed permission check, turn off the three general
                        // banner flags; the provider-specific flags set above remain as they are.
                        if (isVip || !AppUtils.hasPermissionGroup(MainActivity.this, infoFlag)) {
                            settings.setBannerAdShow(false);
                            settings.setDownBannerAdShow(false);
                            settings.setNewsBannerAdShow(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        }, true, 3, 3, 5).execute(ApiUrls.getDoWhatUrl(), buildRequestData(this));
    }

    /**
     * Decides whether to schedule the review prompt on this launch, using openCount, the last
     * prompt time and the stored version in comment_event. Blank channels pass the first check,
     * while one named channel never gets the prompt.
     */
    private void showCommentDialogIfNeeded() {
        String channel = AppUtils.getAdChannel(this);
        if (StringHelper.isBlank(channel) || !channel.equals("xiaodu")) {
            int openCount = 0;
            SharedPreferences spCustom = getSharedPreferences("comment_event", Context.MODE_PRIVATE);
            openCount = spCustom.getInt("openCount", 0);
            boolean isCommented = spCustom.getBoolean("clickComment", false);
            int versionCode = spCustom.getInt("versionCode", 0);
            // A stored versionCode of 0 means this is the first run of the logic: it records the
            // current version and starts openCount at 0.
            if (versionCode == 0) {
                SharedPreferences.Editor editor = spCustom.edit();
                editor.putInt("versionCode", AppUtils.getVersionCode(this));
                editor.putInt("openCount", 0);
                editor.apply();
                openCount = 0;
            } else if (versionCode != AppUtils.getVersionCode(this) && !isCommented) {
                int version = spCustom.getInt("version", 1);
                if (version % 2 == 0) {
                    SharedPreferences.Editor editor = spCustom.edit();
                    editor.putInt("openCount", 0);
                    editor.putInt("version", 1);
                    editor.putInt("versionCode", AppUtils.getVersionCode(this));
                    editor.apply();
                    openCount = 0;
                } else {
                    SharedPreferences.Editor editor = spCustom.edit();
                    editor.putInt("version", version + 1);
                    editor.apply();
                }
            }

            // openCount 3 or more means the prompt cycle is over; onConfirm sets it to 3.
            if (openCount < 3) {
                // The first counted launch only moves openCount to 1; the prompt can appear from
                // the second launch onward.
                if (openCount == 0) {
                    SharedPreferences.Editor editor = spCustom.edit();
                    editor.putInt("openCount", 1);
                    editor.apply();
                } else if (openCount == 1) {
                    // "time" is written only when the prompt is shown, so before the first prompt
                    // it reads 0 and the gap is always far above one day, which schedules message
                    // 13 twenty seconds later.
                    long time = spCustom.getLong("time", 0);
                    long dur = System.currentTimeMillis() - time;//两次启动时间
                    // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day.
                    if (dur > 24 * 60 * 60 * 1000) {
                        // 大于一天
                        handler.sendEmptyMessageDelayed(13, 20000L);
                    }
                } else if (openCount == 2) {
                    long time = spCustom.getLong("time", 0);
                    long dur = System.currentTimeMillis() - time;//两次启动时间
                    // Three days is 259,200,000 ms, which still fits in an int, so this product
                    // does not overflow.
                    if (dur > 24 * 60 * 60 * 1000 * 3) {
                        // 大于3天
                        handler.sendEmptyMessageDelayed(13, 20000L);
                    }
                }
            }
        }
    }

    /**
     * Slower startup work run once, from an idle callback or directly on older systems: copy the
     * city database, start location if needed, check for updates, manage the morning and night
     * notification, and open or start the background service.
     */
    private void runDeferredInit() {
        // Runs first so that the city lookups that follow can use the copied database.
        CityDatabaseInstaller.copyCityDatabase(this);
        // When launched from a widget, location starts only if that widget's city is cached and
        // loaded; the hasCityIntent and locationFailed checks are not consulted on this path.
        if (fromWidget) {
            String cityid = "";
            // widgetCityId wins over cityid; if neither extra is present, cityid is null and
            // getCachedCity receives null.
            if (getIntent() != null && getIntent().hasExtra("widgetCityId")) {
                cityid = getIntent().getStringExtra("widgetCityId");
            } else {
                cityid = getIntent().getStringExtra("cityid");
            }
            WeatherManager wm = WeatherManager.getInstance(this);
            WeatherData2 info = wm.getCachedCity(cityid);
            if (info != null && info.getLoaded()) {
                locationHelper = new LocationHelper(this, handler);
                locationHelper.startLocation(this);
            }
        } else if (!hasCityIntent && !locationFailed) {
            locationHelper = new LocationHelper(this, handler);
            locationHelper.startLocation(this);
        }
        // The update check and feedback config both need the network and are skipped entirely
        // while offline.
        if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
            new UpdateCheckTask(MainActivity.this, false, new UpdateCheckTask.Callback() {
                @Override
                public void onUpdateFound(UpdateInfo updateInfo) {
                    // checkUpdate reads its interval and text from UpdatePrefs rather than from
                    // updateInfo.
                    checkUpdate();
                }

                @Override
                public void onNoUpdate() {
                }
            }).execute();
            FeedbackUtils.fetchFeedbackConfig(this);
        }
        // With the push setting on, the alarm is scheduled and the notification refreshed at most
        // once per day change: a stored time of 0 forces a refresh, otherwise it refreshes only
        // when DateUtils.daysBetween reports more than 0 days since the last one.
        if (settings.isMorningNightPush()) {
            WeatherNotifier.scheduleAlarm(this);
            long notifyTime = settings.getShowNotifyTime();
            if (notifyTime == 0) {
                WeatherNotifier.refreshNotification(this);
                settings.setShowNotifyTime(System.currentTimeMillis());
            } else {
                Calendar nowTime = Calendar.getInstance();
                Calendar notifyCal = Calendar.getInstance();
                notifyCal.setTimeInMillis(notifyTime);
                if (DateUtils.daysBetween(notifyCal, nowTime) > 0) {
                    WeatherNotifier.refreshNotification(this);
                    settings.setShowNotifyTime(System.currentTimeMillis());
                }
            }
        } else {
            // Turning the setting off cancels the alarm that an earlier launch may have scheduled.
            WeatherNotifier.cancelAlarm(this);
        }
        WidgetUpdater.showNotification(this);
        // The flag is cleared before the dialog is shown, so the service dialog appears on one
        // launch only.
        if (settings.isShowServiceDialog()) {
            settings.setShowServiceDialog(false);
            showDaemonDialog(this);
        }
        if (settings.isOpenReceptionService()) {
            String channel = AppUtils.getAdChannel(this);
            // Unlike the review prompt, a blank channel here blocks the service, and the named
            // channel is also excluded.
            if (!StringHelper.isBlank(channel) && !channel.equals("xiaodu")) {
                startDaemonService();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling and the layout must come before ButterKnife.bind, which looks up
        // views in the inflated layout.
        AppUtils.setStatusBarColorAndStyle(this, Color.TRANSPARENT, false);
        setContentView(R.layout.weather_main_activity);

        ButterKnife.bind(this);

        // settings is created before anything below reads it; getResources may already have
        // assigned a WeatherPrefs during setContentView.
        settings = new WeatherPrefs(this);
        StatService.enableAppList(this, settings.isAllowAppList());
        LocationClient.setAgreePrivacy(true);
        // Marked not ready until setup completes; this activity never sets it back to true.
        settings.setMainReady(false);
        // The static lists outlive the activity, so they are emptied here to avoid carrying
        // entries from an earlier instance.
        shareItems.clear();
        videoList.clear();
        isTabLayoutHidden = false;
        // Generates a 32-character hex id once per install, removing the UUID's dashes, and keeps
        // it afterwards.
        if (StringHelper.isBlank(settings.getAppUuid())) {
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            settings.setAppUuid(uuid);
        }
        String adChannel = AppUtils.getAdChannel(this);
        // For one specific channel, statistics authorization stays off during the first day after
        // the first open and is turned on after that; a first-open time of 0 leaves it unchanged.
        if (!StringHelper.isBlank(adChannel) && adChannel.equals("samsung")) {
            long firstRunTime = settings.getFirstOpenAppTime();
            if (firstRunTime != 0) {
                Calendar firstTime = Calendar.getInstance();
                firstTime.setTimeInMillis(firstRunTime);
                int diff = DateUtils.daysBetween(firstTime, Calendar.getInstance());
                if (diff < 1) {
                    StatService.setAuthorizedState(this, false);
                } else {
                    StatService.setAuthorizedState(this, true);
                }
            }
        }
        int currentSetting = settings.getVersionCode();
        int runningSetting = AppUtils.getVersionCode(this);
        // A stored version of 0 means a fresh install, so only a real version change triggers the
        // permission request.
        if (currentSetting != 0 && currentSetting != runningSetting) {
            settings.setVersionCode(runningSetting);
            // 这里代表更新过，所以需要重新获取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runs on a new thread, off the main thread, and only on API 23 and above, where
                // runtime permissions exist.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.requestMissingPermissions(MainActivity.this);
                    }
                }).start();
            }
        }
        // Only the first entry after install skips marking the app as previously exited.
        if (settings.isFirstInMain()) {
            settings.setFirstInMain(false);
        } else {
            settings.setAppExited(true);
        }
        /** 保存用户使用的版本号 */
        int currentVersionCode = settings.getCurrentVersion();

        // The old value is read before it is overwritten, so the comparison below sees the
        // previous run's version.
        int versionCode = AppUtils.getVersionCode(this);
        settings.setCurrentVersion(versionCode);
        // On an upgrade, free ad removal is reset unless it was bought; for example a stored 10
        // and a running 11 clear RemoveAdDays and RemoveAd.
        if (currentVersionCode != 0 && (versionCode > currentVersionCode)) {
            if (!settings.isRemoveAdPurchased()) {
                settings.setRemoveAdDays(0);
                settings.setRemoveAd(false);
            }
        }
        // Any non-zero stored version means an existing install, which gets user type 1 when it
        // has none yet.
        if (currentVersionCode != 0) {
            //判断是否是旧版
            if (!settings.hasUserType()) {
                settings.setUserType(1);
            }
        }
        settings.setMainLaunched(true);

        // Reset here because the same fields are parsed again from each intent in onNewIntent.
        locationFailed = false;
        hasCityIntent = false;
        if (getIntent().hasExtra("beTriggered")) {
            isTriggered = getIntent().getBooleanExtra("beTriggered", false);
        }
        // A non-blank city takes precedence; location_fail is only checked when no city was
        // passed.
        if (getIntent().hasExtra("city") && !StringHelper.isBlank(getIntent().getStringExtra("city"))) {
            hasCityIntent = true;
        } else if (getIntent().hasExtra("location_fail")) {
            if (getIntent().getBooleanExtra("location_fail", false)) {
                hasCityIntent = false;
                locationFailed = true;
            }
        }
        // widget_add_city wins over from_widget_in; an intent carrying both only opens the
        // add-city page.
        if (getIntent() != null && getIntent().hasExtra("widget_add_city")) {
            isWidgetAddCity = getIntent().getBooleanExtra("widget_add_city", false);
            if (isWidgetAddCity) {
                Intent addCityIntent = new Intent(MainActivity.this, WeatherAddCity.class);
                startActivityForResult(addCityIntent, 3);
            }
        } else if (getIntent() != null && getIntent().hasExtra("from_widget_in")) {
            fromWidget = getIntent().getBooleanExtra("from_widget_in", false);
        }
        // Fragments must exist before selectTab below, which indexes tabFragments and tabViews.
        fragmentManager = getSupportFragmentManager();
        fragmentContainer = (FrameLayout) findViewById(R.id.main_fragment_container);
        initFragments();
        tabViews[0] = findViewById(R.id.layout_tab_home);
        tabViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tabViews[1] = findViewById(R.id.layout_tab_my);
        tabViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In visitor mode the account tab shows the privacy dialog and the tab does not
                // switch.
                if (settings.isVisitorMode()) {
                    PrivacyDialogs.showPrivacyDialog(MainActivity.this);
                    return;
                }
                StatService.onEvent(MainActivity.this, "会员页-我的", "会员页-我的");
                selectTab(1);
            }
        });

        bottomBar = (LinearLayout) findViewById(R.id.layout_bottom_bar);
        // Shows the initial tab; after recreation it also finds the restored fragment by tag
        // instead of adding a second copy.
        selectTab(currentTab);

        registerReceivers();

        // Sent through the handler rather than started directly, so the add-city page opens after
        // onCreate finishes; the review prompt is skipped on this launch.
        if (locationFailed) {
            Message message = Message.obtain();
            message.what = 14;
            handler.sendMessage(message);
        } else {
            showCommentDialogIfNeeded();
        }

        // 非关键初始化移到空闲时执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The idle handler runs when the main queue first empties; returning false removes it,
            // so runDeferredInit runs once.
            MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    runDeferredInit();
                    return false;
                }
            };
            getMainLooper().getQueue().addIdleHandler(idleHandler);
        } else {
            runDeferredInit();
        }
        // The install runs after the rest of setup so the main screen is already built.
        if (getIntent().hasExtra("installApkUrl")) {
            // 启动之后再执行安装程序
            String installApk = getIntent().getStringExtra("installApkUrl");
            // Only an APK in the app's own download folder is handed to the installer.
            if (!StringHelper.isBlank(installApk)
                    && DownLoadManagerService.getApkDir(this).equals(new File(installApk).getAbsoluteFile().getParentFile())) {
                AppUtils.installApk(this, installApk);
            }
        }
    }

    /**
     * Registers two non-exported receivers: ActionReceiver for app-wide and system actions, and
     * downloadReceiver for download results. Actions listed here without a matching case in
     * ActionReceiver, such as ACTION_SCREEN_ON, are received and ignored.
     */
    private void registerReceivers() {
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("com.ixvetix.weather.action.delete.sequence");
        actionFilter.addAction("com.ixvetix.weather.action.location.success");
        actionFilter.addAction("com.ixvetix.weather.action.weather.update");
        actionFilter.addAction("com.ixvetix.weather.action.all.weather.update");
        actionFilter.addAction("com.ixvetix.weather.action.show.game");
        actionFilter.addAction("com.ixvetix.weather.scrolled.alpha");
        actionFilter.addAction("com.ixvetix.weather.has.danmu");
        actionFilter.addAction("com.ixvetix.weather.get.share.img");
        actionFilter.addAction("com.ixvetix.weather.voice.broadcast.completion");
        actionFilter.addAction("com.ixvetix.weather.voice.start");
        actionFilter.addAction("com.ixvetix.weather.voice.stop");
        actionFilter.addAction("com.ixvetix.weather.show.weather.notify");
        actionFilter.addAction("doudou.action.account.info.success");
        actionFilter.addAction("doudou.action.account.info.fail");
        actionFilter.addAction("doudou.action.account.logout");
        actionFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        actionFilter.addAction(Intent.ACTION_SCREEN_ON);
        actionFilter.addAction("com.ixvetix.weather.show.tabLayout");
        actionFilter.addAction("com.ixvetix.weather.hide.tabLayout");
        actionFilter.addAction("com.ixvetix.weather.hourly.style.change");
        actionFilter.addAction("com.ixvetix.weather.update.living");
        // Registration goes through AppUtils so the receiver is not exported to other apps.
        AppUtils.registerReceiverNotExported(this, actionReceiver, actionFilter);
        isActionReceiverRegistered = true;
        IntentFilter downloadActionFilter = new IntentFilter();
        downloadActionFilter.addAction("com.ixvetix.weather.download.fail");
        downloadActionFilter.addAction("com.ixvetix.weather.download.complete");
        downloadActionFilter.addAction("DOWNLOAD_CANCELL_weather");
        AppUtils.registerReceiverNotExported(this, downloadReceiver, downloadActionFilter);
        isDownloadReceiverRegistered = true;
    }

    /**
     * Asks the user whether to run the background service; confirming starts it and saves the
     * choice, so later launches start it from runDeferredInit.
     */
    private void showDaemonDialog(Context context) {
        final CustomDialog dialog = new CustomDialog(context,
                R.style.weather_custom_dialog);

        View view = LayoutInflater.from(context).inflate(
                R.layout.weather_daemon_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        TextView ok_text = (TextView) view.findViewById(R.id.ok_text);
        ok_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String channel = AppUtils.getAdChannel(context);
                // The named channel and blank channels close the dialog without starting the
                // service or saving the choice.
                if (!StringHelper.isBlank(channel) && !channel.equals("xiaodu")) {
                    startDaemonService();// 开启后台服务
                    WeatherPrefs settings = new WeatherPrefs(context);
                    settings.setOpenReceptionService(true);
                }

                dialog.dismiss();
            }
        });
        TextView cancle_text = (TextView) view.findViewById(R.id.cancle_text);
        cancle_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Switches the visible tab: updates the tab highlights, pauses the old fragment and resumes or
     * adds the new one, then hides all fragments and shows the chosen one in one transaction. It
     * also resets the exit counter, so a back press after a tab change starts the exit sequence
     * again.
     */
    private void selectTab(int tab) {
        exitPressCount = 0;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(false);
        }
        tabViews[tab].setSelected(true);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment currentFragment = tabFragments[currentTab];
        // On the first call from onCreate, slot 0 is not yet visible, so nothing is paused.
        if (currentFragment.isVisible()) {
            currentFragment.onPause();
        }
        // A fragment already registered under its tag, for example after recreation, is resumed
        // instead of being added again.
        Fragment changedFragment = fragmentManager.findFragmentByTag(fragmentTag(tab));
        if (changedFragment != null) {
            changedFragment.onResume();
        } else {
            changedFragment = tabFragments[tab];
            // isAdded guards against adding the same instance twice, which the FragmentManager
            // rejects.
            if (!changedFragment.isAdded()) {
                transaction.add(fragmentContainer.getId(), changedFragment, fragmentTag(tab));
            }
        }
        // All fragments are hidden, then only the chosen one is shown, so exactly one tab is
        // visible after the commit.
        for (int i = 0; i < tabFragments.length; i++) {
            transaction.hide(tabFragments[i]);
        }
        transaction.show(tabFragments[tab]);
        // commitAllowingStateLoss lets a switch happen even after state was saved;
        // executePendingTransactions applies it right away, so isVisible and isAdded are correct
        // on the next call.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        transaction = null;
        currentTab = tab;
    }

    /**
     * Tag format used to find restored fragments; tab 0 becomes "android:switcher:0".
     */
    public String fragmentTag(long id) {

        return "android:switcher:" + id;

    }

    /**
     * Fills both tab slots, reusing fragments the FragmentManager kept across recreation and
     * creating new ones otherwise; viewPager is set on both paths whenever slot 0 is a
     * WeatherViewPager.
     */
    private void initFragments() {
        for (int i = 0; i < 2; i++) {
            String tag = fragmentTag(i);
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                tabFragments[i] = fragment;
                if (fragment != null && fragment instanceof WeatherViewPager) {
                    viewPager = (WeatherViewPager) fragment;
                }
            } else if (i == 0) {
                viewPager = new WeatherViewPager();
                tabFragments[0] = viewPager;
            } else if (i == 1) {
                tabFragments[1] = new MyFragment();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every result goes to the account fragment first, whatever the request code, so it can
        // handle its own requests.
        if (tabFragments != null && tabFragments.length > 0 && tabFragments[tabFragments.length - 1] != null) {
            Fragment lastFragment = tabFragments[tabFragments.length - 1];
            if (lastFragment instanceof MyFragment) {
                ((MyFragment) lastFragment).onActivityResult(requestCode, resultCode, data);
            }
        }

        // Codes 1 and 3 come from the city picker; only resultCode 2 carries a chosen city, and
        // other result codes change nothing.
        if (requestCode == 1 || requestCode == 3) {
            if (resultCode == 2) {
                String cityName = data.getStringExtra("city");
                String cityCode = data.getStringExtra("cityid");
                boolean isCurrentLoc = data.getBooleanExtra("isLocation", false);
                WeatherData2 info = new WeatherData2();
                info.setCityName(cityName);
                info.setCityId(cityCode);
                info.setCurrentDateTime(System.currentTimeMillis());
                // A located city is stored as loaded with addCity; a manually chosen one is stored
                // unloaded through addCityAndRecord.
                info.setLoaded(isCurrentLoc);
                if (isCurrentLoc) {
                    WeatherManager.getInstance(this).addCity(info);
                } else {
                    WeatherManager.getInstance(this).addCityAndRecord(info);
                }
                if (viewPager == null) {
                    findViewPager();
                }
                if (viewPager != null) {
                    viewPager.addCity(this, info, isCurrentLoc);
                }
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            // 位置变化
            int position = data.getIntExtra("position", 0);
            if (viewPager == null) {
                findViewPager();
            }
            if (viewPager != null) {
                viewPager.selectCity(position);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A full-screen video takes the back press first; nothing below runs when Jzvd handles it.
        if (Jzvd.backPress()) {
            return;
        }
        // While the bottom bar is hidden, back restores the pager's tab layout instead of leaving.
        if (isTabLayoutHidden) {
            if (viewPager != null) {
                viewPager.showTabLayout();
            }
        } else if (isTriggered) {
            finish();

        } else if (exitPressCount == 0) {
            confirmExit();
        } else if (exitPressCount == 1) {
            App.isLoading = false;
            exitPressCount = 0;

            App.isLoading = false;
            if (settings != null) {
                settings.setAppExited(true);
            }
            if (settings != null) {
                settings.setForeground(false);
            }
            finish();
            App.setDebug(false);
        } else {
            super.onBackPressed();
            App.isLoading = false;
            App.setDebug(false);
        }
    }

    /**
     * Advances the exit counter. While a download is running (App.isLoading), a dialog asks first,
     * and only its confirm button advances the counter; cancel leaves it at 0, so the next back
     * press asks again.
     */
    private void confirmExit() {
        if (App.isLoading) {
            CustomDialog.DialogBuilder dialog = new CustomDialog.DialogBuilder(this);
            dialog.setTitle("提示");
            dialog.setMessage("您现在有下载任务未完成，退出应用可能导致您未能获得积分，确定是否要退出？");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(
                        DialogInterface dialog, int which) {
                    exitPressCount++;
                    ToastUtils.showToast(MainActivity.this, "再按一次退出");
                }
            });
            dialog.setNegativeButtonRes(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.create().show();
        } else {
            exitPressCount++;
            ToastUtils.showToast(this, "再按一次退出");
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Maps app broadcasts to pager and UI updates. Actions without a case do nothing, and
     * show.game deliberately continues into the system-dialog case.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final String cityId;
            boolean hasLocation;
            switch (action) {
                case "com.ixvetix.weather.action.weather.update":
                case "com.ixvetix.weather.hourly.style.change":
                // Weather updates, hourly style changes and sequence deletes all refresh the
                // notification and the named city; isLocation defaults to true when missing.
                case "com.ixvetix.weather.action.delete.sequence": {
                    WidgetUpdater.showNotification(context);
                    cityId = intent.getStringExtra("cityid");
                    hasLocation = intent.getBooleanExtra("isLocation", true);
                    if (viewPager == null) {
                        findViewPager();
                    }
                    if (viewPager != null) {
                        viewPager.refreshCity(MainActivity.this, cityId, hasLocation, false);
                    }
                }
                break;
                case "com.ixvetix.weather.show.weather.notify":
                    WidgetUpdater.showNotification(MainActivity.this);
                    break;
                case "com.ixvetix.weather.get.share.img":
                    // 截取当前天气页作为分享图片，交给分享页
                    if (viewPager == null) {
                        findViewPager();
                    }
                    Intent shareImgIntent = new Intent("com.ixvetix.weather.success.get.share.img");
                    View page = viewPager != null ? viewPager.getView() : null;
                    if (page != null && page.getWidth() > 0 && page.getHeight() > 0) {
                        // Draws the current page into an ARGB_8888 bitmap of the page's size,
                        // saves it through ImageUtils, then recycles the bitmap, so only the saved
                        // result is passed on.
                        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                        page.draw(new Canvas(shot));
                        shareImgIntent.putExtra("image", ImageUtils.saveBitmap(MainActivity.this, shot));
                        shot.recycle();
                    }
                    sendBroadcast(shareImgIntent);
                    break;
                case "com.ixvetix.weather.action.show.game":
                    if (viewPager == null) {
                        findViewPager();
                    }
                    if (viewPager != null) {
                        // An empty city id with isLocation false is passed to refreshCity as is.
                        viewPager.refreshCity(MainActivity.this, "", false, false);
                    }
                    // 不 break，继续执行关闭系统对话框的处理
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    // The reason extra separates home-key and recent-apps presses, which mark the
                    // app exited; every action reaching this case also marks it as no longer in
                    // the foreground.
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        boolean isHomeKey = reason.equals("homekey");
                        if (isHomeKey | reason.equals("recentapps")) {
                            if (settings != null) {
                                settings.setAppExited(true);
                            }
                        }
                    }
                    if (settings != null) {
                        settings.setForeground(false);
                    }
                    break;
                case "doudou.action.account.info.success":
                case "doudou.action.account.info.fail":
                case "doudou.action.account.logout":
                    // VIP means logged in with an account update time later than now; the home
                    // config is then reloaded so the ad flags match the new account state.
                    AccountRepository accountRepo = new AccountRepository(MainActivity.this);
                    boolean isVip = AccountRepository.isLoggedIn(MainActivity.this)
                            && accountRepo.getAccount().getUpdateTimeMillis() > System.currentTimeMillis();
                    loadHomeData(isVip, false);
                    break;
                case "com.ixvetix.weather.show.tabLayout":
                    // Showing and hiding the bottom bar also switch the status bar style, and
                    // isTabLayoutHidden is kept in step so onBackPressed knows which state
                    // applies.
                    AppUtils.setStatusBarStyle(MainActivity.this, Color.TRANSPARENT, false);
                    if (bottomBar.getVisibility() == View.GONE) {
                        isTabLayoutHidden = false;
                        line.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case "com.ixvetix.weather.hide.tabLayout":
                    AppUtils.setStatusBarStyle(MainActivity.this, Color.WHITE, true);
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        isTabLayoutHidden = true;
                        line.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    }
                    break;
                // Refreshes the pager's pages; it does nothing while viewPager is still null.
                case "com.ixvetix.weather.update.living":
                    if(viewPager != null){
                        viewPager.refreshPages(context);
                    }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including those in runDeferredInit, see this new
        // intent.
        setIntent(intent);
        // As in onCreate, widget_add_city opens the add-city page and skips location; otherwise
        // location is restarted.
        if (getIntent() != null && getIntent().hasExtra("widget_add_city")) {
            isWidgetAddCity = getIntent().getBooleanExtra("widget_add_city", false);
            if (isWidgetAddCity) {
                intent = new Intent(MainActivity.this, WeatherAddCity.class);
                startActivityForResult(intent, 3);
            }

        } else {
            // fromWidget keeps its earlier value when the new intent lacks from_widget_in.
            if (getIntent() != null && getIntent().hasExtra("from_widget_in")) {
                fromWidget = getIntent().getBooleanExtra("from_widget_in", false);
            }
            if (fromWidget) {
                String cityid = "";
                if (getIntent() != null && getIntent().hasExtra("widgetCityId")) {
                    cityid = getIntent().getStringExtra("widgetCityId");
                } else {
                    cityid = getIntent().getStringExtra("cityid");
                }
                WeatherManager wm = WeatherManager.getInstance(this);
                WeatherData2 info = wm.getCachedCity(cityid);
                if (info != null && info.getLoaded()) {
                    locationHelper = new LocationHelper(this, handler);
                    locationHelper.startLocation(this);
                }
            } else {
                // A non-widget intent always restarts location here, before city and location_fail
                // are parsed below.
                locationHelper = new LocationHelper(this, handler);
                locationHelper.startLocation(this);
            }
        }
        locationFailed = false;
        hasCityIntent = false;
        if (getIntent().hasExtra("beTriggered")) {
            isTriggered = getIntent().getBooleanExtra("beTriggered", false);
        }
        if (getIntent().hasExtra("city") && !StringHelper.isBlank(getIntent().getStringExtra("city"))) {
            hasCityIntent = true;
        } else if (getIntent().hasExtra("location_fail")) {
            if (getIntent().getBooleanExtra("location_fail", false)) {
                hasCityIntent = false;
                locationFailed = true;
            }
        }
        // A failed location opens the add-city page through message 14; unlike onCreate, no review
        // prompt is checked here.
        if (locationFailed) {
            Message message = Message.obtain();
            message.what = 14;
            handler.sendMessage(message);
        }
        if (viewPager == null) {
            findViewPager();
        }
        if (viewPager != null) {
            viewPager.loadCityFromIntent(this, intent);
        }
    }

    /**
     * Shows the update prompt only when fewer than updateTimes prompts have been shown and at
     * least updateRate days have passed since the last one. For example, a rate of 3 and times of
     * 2 allow two prompts at least 259,200,000 ms apart.
     */
    private void checkUpdate() {
        UpdatePrefs updatePrefs = new UpdatePrefs(this);
        int tmpDays = updatePrefs.getUpdateRate();
        int tmpTimes = updatePrefs.getUpdateTimes();
        String desc = updatePrefs.getUpdateDesc();
        long updateTime = updatePrefs.getAppUpdateTime();
        int updateTimes = updatePrefs.getAppUpdateCount();
        String apkUrl = updatePrefs.getApkUrl();
        String highVersion = updatePrefs.getVersion();
        if (updateTimes < tmpTimes) {
            long dur = System.currentTimeMillis() - updateTime;
            // The 1000L literal makes the product a long, so large day counts do not overflow an
            // int.
            if (dur >= tmpDays * 24 * 60 * 60 * 1000L) {
                //大于设定的间隔时间
                updateTimes++;
                updatePrefs.setAppUpdateCount(updateTimes);
                updatePrefs.setAppUpdateTime(System.currentTimeMillis());
                String channel = AppUtils.getAdChannel(this);
                // The named channel gets the separate UpdateDialog activity with the APK url and
                // version; all others get the in-app dialog, which points to the app market.
                if (!StringHelper.isBlank(channel) && channel.equals("xiaodu")) {
                    Intent updateIntent = new Intent(this, UpdateDialog.class);
                    updateIntent.putExtra("apkUrl", apkUrl);
                    updateIntent.putExtra("highVersion", highVersion);
                    updateIntent.putExtra("updateLog", desc);
                    startActivity(updateIntent);
                } else {
                    showUpdateDialog(this, desc);
                }
            }
        }
    }


    private void startDaemonService() {
        Intent service = new Intent(MainActivity.this, DaemonService.class);
        // From API 26 on, a background start must use startForegroundService, and the service must
        // then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
    }

    /**
     * Shows the update notes; the update button opens the app's market page, and both buttons log
     * a statistics event and close the dialog.
     */
    private void showUpdateDialog(final Context context, String desc) {
        final CustomDialog dialog = new CustomDialog(context,
                R.style.weather_custom_dialog);

        View view = LayoutInflater.from(context).inflate(
                R.layout.weather_update_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_desc = (TextView) view.findViewById(R.id.desc);
        tv_desc.setText(desc);
        Button btn_update = (Button) view.findViewById(R.id.update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openOwnAppMarket(context);
                StatService.onEvent(context, "版本更新确定", "版本更新确定");
                dialog.dismiss();
            }
        });
        ImageView cancel = (ImageView) view.findViewById(R.id.cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StatService.onEvent(context, "版本更新取消", "版本更新取消");
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each end call pairs with the matching start call in onResume.
        StatService.onPageEnd(this, "主页面");
        StatService.onEventEnd(this, "天气主页面", "天气主页面");
        MobclickAgent.onPause(this);
        // Videos stop whenever the screen leaves the foreground, not only when it is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onEventStart(this, "天气主页面", "天气主页面");
        StatService.onPageStart(this, "主页面");
        MobclickAgent.onResume(this);
        // The legacy data move runs once per install, with the flag set first; the broadcast then
        // tells listeners to reload.
        if (settings != null && !settings.isInitWeatherDataToDao()) {
            settings.setInitWeatherDataToDao(true);
            WeatherManager.getInstance(this).migrateLegacyData();
            // Limiting the broadcast to this package keeps other apps from receiving it.
            Intent intent = new Intent("com.ixvetix.weather.action.weather.update").setPackage(this.getPackageName());  //增加包名过滤
            sendBroadcast(intent);
        }
        // 通知小部件刷新时间
        Intent timeintent = new Intent("com.ixvetix.weather.widget.time.update");
        // An explicit component makes the widget receiver get the time update even without an
        // intent filter match.
        ComponentName myWidget = new ComponentName(MainActivity.this, "com.ixvetix.weather.receiver.WidgetReceiver");
        timeintent.setComponent(myWidget);
        sendBroadcast(timeintent);
        sendBroadcast(new Intent("com.ixvetix.weather.mainActivity.onResume"));
    }

    @Override
    public void onConfirm() {
        // Setting openCount to 3 ends the prompt cycle, and clickComment true stops version
        // changes from resetting it.
        SharedPreferences sp = getSharedPreferences("comment_event", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("openCount", 3);
        editor.putBoolean("clickComment", true);
        editor.apply();
        AppUtils.openOwnAppMarket(this);
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        // Only records the decline; openCount stays as it is, so a later launch can prompt again
        // under the day rules.
        SharedPreferences sp = getSharedPreferences("comment_event", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("clickComment", false);
        editor.apply();
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }
    /**
     * Handles download results: a failure or completion clears App.isLoading, and a completed
     * download is reported and, unless stopService is "over", handed to the installer.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            try {
                if ("com.ixvetix.weather.download.fail".equals(intent.getAction())) {
                    // 下载失败
                    App.isLoading = false;
                } else if ("com.ixvetix.weather.download.complete".equals(intent.getAction())) {
                    App.isLoading = false;
                    String eventurl = "";
                    if (intent.hasExtra("eventUrl")) {
                        eventurl = intent.getStringExtra("eventUrl");
                    }
                    if (!StringHelper.isBlank(eventurl)) {
                        // Reports the finished download only when the broadcast carries a
                        // non-blank eventUrl.
                        StatsRequest.sendAsync(context, "down", eventurl, System.currentTimeMillis(), 0);
                    }
                    final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    String stopService = intent.getStringExtra("stopService");
                    // "true" cancels the download notification and later stops both download
                    // services; "over" returns before installing; any other value installs without
                    // cancelling or stopping anything.
                    if ("true".equals(stopService)) {
                        notificationManager.cancel(intent.getIntExtra(
                                "NOTIFICATION_ID", 0));
                    } else if ("over".equals(stopService)) {
                        return;
                    }
                    try {
                        // Pauses 200 ms on the receiving thread before collapsing the status bar
                        // and starting the install.
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    AppUtils.collapseStatusBar(context);
                    // A missing downLoadPath makes new File throw, which the outer catch swallows,
                    // so no install starts.
                    File apk = new File(intent.getStringExtra("downLoadPath"));
                    final String path = apk.getPath();
                    AppUtils.installApk(context, path);

                    if ("true".equals(stopService)) {
                        stopService(new Intent(MainActivity.this,
                                DownLoadService.class));
                        stopService(new Intent(MainActivity.this,
                                DownLoadManagerService.class));
                    }
                } else if ("DOWNLOAD_CANCELL_weather"
                        .equals(intent.getAction())) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        // Visitor mode switches statistics to browse mode and withdraws authorization on every
        // start.
        if (settings != null && settings.isVisitorMode()) {
            StatService.browseMode(true);
            StatService.setAuthorizedState(this, false);
        } else {
            String adChannel = AppUtils.getAdChannel(this);
            if (!StringHelper.isBlank(adChannel) && adChannel.equals("samsung")) {
                long firstRunTime = settings.getFirstOpenAppTime();
                if (firstRunTime != 0) {
                    Calendar firstTime = Calendar.getInstance();
                    firstTime.setTimeInMillis(firstRunTime);
                    int diff = DateUtils.daysBetween(firstTime, Calendar.getInstance());
                    // During the first day for the named channel, this returns early and keeps the
                    // unauthorized state set in onCreate.
                    if (diff < 1) {
                        return;
                    }
                }
            }
            StatService.setAuthorizedState(this, true);
            StatService.browseMode(false);
        }

    }

    @Override
    protected void onDestroy() {
        // The flag check avoids unregistering twice, which would throw.
        if (actionReceiver != null && isActionReceiverRegistered) {
            unregisterReceiver(actionReceiver);
            isActionReceiverRegistered = false;
        }
        // Sent before teardown continues so listeners learn the main screen is going away.
        sendBroadcast(new Intent("com.ixvetix.weather.mainActivity.onDestroy"));
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        unregisterDownloadReceiver();
        if (handler != null) {
            // Passing null removes every pending message, including a delayed review prompt
            // (message 13).
            handler.removeCallbacksAndMessages(null);
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
        // Releases any playing video before the activity is destroyed.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * 处理权限请求的返回结果
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 权限请求结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is always forwarded to the pager first; only the first grant result then
        // decides between sharing and the failure toast.
        if (requestCode == 100) {
            if (viewPager != null) {
                viewPager.handlePermissionResult(MainActivity.this, requestCode, permissions, grantResults);
            }
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获取权限
                if (viewPager == null) {
                    findViewPager();
                }
                if (viewPager != null) {
                    viewPager.shareCity();
                }
                // Clears the stored storage-permission flag once the system reports the permission
                // as granted.
                if (settings.isWriteExternalStorageGranted() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    settings.setWriteExternalStorageGranted(false);
                }
            } else {
                ToastUtils.showToast(this, "获取存储权限失败，请手动开启");
            }
        }

        // Code 97 belongs to the account fragment and is forwarded when the last slot is a
        // MyFragment.
        if (requestCode == 97) {
            if (tabFragments != null && tabFragments.length > 0 && tabFragments[tabFragments.length - 1] != null) {
                Fragment lastFragment = tabFragments[tabFragments.length - 1];
                if (lastFragment instanceof MyFragment) {
                    ((MyFragment) lastFragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }
}
