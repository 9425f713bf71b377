/*
 * Builds a settings-style page of rows whose visibility depends on the app's distribution channel.
 * Each row opens another activity, a web page or the app market, or runs an update check.
 * onCreateView inflates the layout once and binds its fields and clicks through ButterKnife.
 * onActivityCreated then calls initData, which creates the preference objects and fills in the
 * version text and row visibility. onClick dispatches on the clicked view id. The update row runs
 * checkUpdate, which posts a request on a background thread and reports the outcome to handler as
 * message code 45, 50 or 55.
 */
package com.ixvetix.weather.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.AboutActivity;
import com.ixvetix.weather.FeedBackActivity;
import com.ixvetix.weather.PushAlarmSettingActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.RecordNumWebViewActivity;
import com.ixvetix.weather.SettingActivity;
import com.ixvetix.weather.WebViewActivity;
import com.ixvetix.weather.WidgetManagerActivity;
import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.HttpUtils;
import com.ixvetix.weather.utils.NetworkUtils;
import com.ixvetix.weather.utils.StatusBarUtils;
import com.ixvetix.weather.utils.StringHelper;

import app.account.ApiUrls;
import app.settings.NotifyPrefs;
import app.settings.WeatherPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached so the same view hierarchy and its bound fields survive onCreateView being called
     * again.
     */
    private View rootView;

    @BindView(R.id.feedback_icon)
    ImageView feedbackIcon;
    @BindView(R.id.setting_icon)
    ImageView settingIcon;
    @BindView(R.id.alarm_icon)
    ImageView alarmIcon;
    @BindView(R.id.version_text)
    TextView versionText;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.comment_layout)
    RelativeLayout commentLayout;
    @BindView(R.id.comment_line)
    FrameLayout commentLine;
    @BindView(R.id.about_layout)
    RelativeLayout aboutLayout;
    @BindView(R.id.feedback_layout)
    RelativeLayout feedbackLayout;
    @BindView(R.id.feedback_line)
    FrameLayout feedbackLine;
    @BindView(R.id.version_mark)
    ImageView versionMark;
    @BindView(R.id.widget_layout)
    LinearLayout widgetLayout;
    @BindView(R.id.widget_line)
    FrameLayout widgetLine;
    @BindView(R.id.about_line)
    FrameLayout aboutLine;

    /**
     * Filled by updateViews from the channel meta-data. It stays null until initData runs, and
     * onClick reads it for the update row.
     */
    String channel;

    /**
     * Runs from onActivityCreated, after onCreateView has set rootView and bound the fields that
     * updateViews writes to.
     */
    private void initData() {
        NotifyPrefs np = new NotifyPrefs(getActivity());
        ProviderPreferences.init(getContext());
        ratingPreferences = new WeatherPrefs(getContext());
        updateViews();
    }

    private void updateViews() {
        // Looked up by id rather than through the bound version field, though both refer to the
        // same id.
        TextView tvVersion = rootView.findViewById(R.id.version);
        tvVersion.setText(String.valueOf(AppUtils.getVersionName(getActivity())));


        channel = AppUtils.getMetaData(getActivity(), "BaiduMobAd_CHANNEL");

        // A blank channel, or any value other than the two compared here, gets the first label
        // with versionMark shown. Either listed value gets the second label with the mark hidden.
        if (StringHelper.isBlank(channel) || !(channel.equals("googlePlay") || channel.equals("xiaodu"))) {
            versionText.setText("检查更新");
            versionMark.setVisibility(View.VISIBLE);
        } else {
            versionText.setText("当前版本");
            versionMark.setVisibility(View.GONE);
        }


        // Only the second channel value hides the comment, feedback and widget rows and shows the
        // about row. Every other channel, blank included, does the reverse, so exactly one of the
        // two groups is visible.
        if (!StringHelper.isBlank(channel) && channel.equals("xiaodu")) {
            commentLayout.setVisibility(View.GONE);
            commentLine.setVisibility(View.GONE);
            aboutLine.setVisibility(View.VISIBLE);
            aboutLayout.setVisibility(View.VISIBLE);
            feedbackLayout.setVisibility(View.GONE);
            feedbackLine.setVisibility(View.GONE);
            widgetLayout.setVisibility(View.GONE);
            widgetLine.setVisibility(View.GONE);

        } else {
            commentLayout.setVisibility(View.VISIBLE);
            commentLine.setVisibility(View.VISIBLE);
            aboutLine.setVisibility(View.GONE);
            aboutLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
            feedbackLine.setVisibility(View.VISIBLE);
            widgetLayout.setVisibility(View.VISIBLE);
            widgetLine.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Assigned in initData; the comment row writes to it, so initData must have run before that
     * click.
     */
    WeatherPrefs ratingPreferences;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public MyFragment() {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtils.init(getContext());
        // The cached root is detached from its old parent before being returned again, and
        // ButterKnife.bind is skipped, so the fields keep their first bindings.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, rootView);


        return rootView;
    }

    /**
     * Both the View.OnClickListener override and the ButterKnife target for every listed id. Each
     * listed id has its own case below.
     */
    @Override
    @OnClick({R.id.widget_layout, R.id.setting_layout, R.id.help_layout, R.id.comment_layout,
            R.id.feedback_layout, R.id.update_layout, R.id.alarm_layout, R.id.privacy_layout,
            R.id.agreement_layout, R.id.first_link, R.id.second_link, R.id.about_layout, R.id.record_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_layout:
                StatService.onEvent(getActivity(), "点击桌面小组件", "点击桌面小组件");
                startActivity(new Intent(getActivity(), WidgetManagerActivity.class));
                // overridePendingTransition, called right after startActivity, sets the enter and
                // exit animations for that transition.
                getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.activity_enter_keep);
                break;
            case R.id.setting_layout:
                StatService.onEvent(getActivity(), "点击设置", "点击设置");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.activity_enter_keep);
                break;

            case R.id.help_layout:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_URL", "https://www.weather-vendor.example/guide/weather/index");
                intent.putExtra("KEY_TITLE", "");
                intent.putExtra("isHelp", true);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.activity_enter_keep);
                break;

            case R.id.alarm_layout:
                Intent in = new Intent(getActivity(), PushAlarmSettingActivity.class);
                // Because startActivityForResult is called on the activity, result code 110 comes
                // back to the host activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(in, 110);
                getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.activity_enter_keep);
                break;

            case R.id.update_layout: //检查更新
                // Runs only for a non-blank channel other than the second value. checkUpdate then
                // also drops the first value, so a blank channel never reaches the network call
                // from here.
                if (!StringHelper.isBlank(channel) && !channel.equals("xiaodu")) {
                    StatService.onEvent(getActivity(), "检查更新", "检查更新");
                    checkUpdate();
                }

                break;

            case R.id.comment_layout: //设置界面好评
                StatService.onEvent(getActivity(), "设置界面好评", "设置界面好评");
                // The preference is written before the market opens, whether or not the user goes
                // on to rate.
                ratingPreferences.setComment(true);
                AppUtils.openOwnAppMarket(getActivity());
                break;

            case R.id.feedback_layout: // 设置界面用户反馈
                StatService.onEvent(getActivity(), "点击反馈", "点击反馈");
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.about_layout: // 关于
                startActivity(new Intent(getActivity(), AboutActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.activity_enter_keep);
                break;

            case R.id.privacy_layout: // 隐私
                // The channel is read again from meta-data rather than taken from the cached
                // field. If it is null, string concatenation inserts the text null into the query.
                String channelId = AppUtils.getMetaData(getActivity(), "BaiduMobAd_CHANNEL");
                String url = ApiUrls.privacyPolicyUrl()+"source="+channelId+"&aidx=41_";
                WebViewActivity.startWebViewWithTitle(getActivity(), url, "隐私政策");
                getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.activity_enter_keep);
                break;

            case R.id.agreement_layout:
                WebViewActivity.startWebView(getActivity(), "https://www.weather-vendor.example/ddn/userAgreement.html"); //用户协议
                getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.activity_enter_keep);
                break;

            case R.id.first_link:
                String channelId1 = AppUtils.getMetaData(getActivity(), "BaiduMobAd_CHANNEL");
                // Built the same way as the privacy URL, but from privacyInfoCollectUrl, with a
                // different aidx value and an empty title.
                String url1 = ApiUrls.privacyInfoCollectUrl()+"source="+channelId1+"&aidx=12_";
                WebViewActivity.startWebViewWithTitle(getActivity(), url1, "");
                getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.activity_enter_keep);
                break;

            case R.id.second_link:
                String channelId2 = AppUtils.getMetaData(getActivity(), "BaiduMobAd_CHANNEL");
                // Built the same way, from partnersInfoUrl.
                String url2 = ApiUrls.partnersInfoUrl()+"source="+channelId2+"&aidx=12_";
                WebViewActivity.startWebViewWithTitle(getActivity(), url2, "");
                getActivity().overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.activity_enter_keep);

                break;

            case R.id.record_layout:
                Intent intent1 = new Intent(getActivity(), RecordNumWebViewActivity.class);
                intent1.putExtra("url", "https://beian.miit.gov.cn/");
                // No transition is overridden here, so the default activity animation applies.
                getActivity().startActivity(intent1);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Adds nothing beyond the superclass behaviour.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Example trace: a blank channel with no network shows the toast and returns. The first
     * compared value returns at once with no message. Any other channel goes on to the request.
     */
    protected void checkUpdate() {
        String source = AppUtils.getMetaData(getActivity(), "BaiduMobAd_CHANNEL");
        if (StringHelper.isBlank(source) || !source.equals("googlePlay")) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT).show();
                return;
            }
        } else return;


        // The HTTP call runs on a new thread because Android forbids network access on the main
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                {
                    try {
                        // This server() belongs to the entities ApiUrls class, not the app.account
                        // ApiUrls imported above.
                        String url = com.ixvetix.weather.entities.ApiUrls.server("https://www.weather-vendor.example/ddn_app/AppUpdate?");
                        Map<String, String> postData = new HashMap<String, String>();
                        // The form fields are a fixed aidx value, the package name and the current
                        // version code as a decimal string.
                        postData.put("aidx", "41_");
                        postData.put("apkname", getActivity().getPackageName());
                        postData.put("currentversion", String.valueOf(AppUtils.getVersionCode(getActivity())));

                        String reply = HttpUtils.post(url, postData);
                        // A null or empty reply ends the thread without sending any message, so
                        // the user sees no feedback.
                        if (reply == null || reply.equals("")) return;


                        JSONObject json = new JSONObject(reply);
                        // optInt returns 0 when isUpdate is missing or not numeric, which takes
                        // the code 50 branch.
                        int isUpdate = json.optInt("isUpdate");
                        if (isUpdate == 1) {
                            handler.sendEmptyMessage(55);
                        } else {
                            handler.sendEmptyMessage(50);
                        }

                    } catch (Exception e) {
                        // Any failure, including a JSON parse error or a null activity, is
                        // reported as code 45.
                        handler.sendEmptyMessage(45);
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    /**
     * Created when the fragment is constructed, without an explicit looper, so messages are
     * handled on that thread's looper. The worker thread talks to the UI only through these codes.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 45:
                        // Toasts only appear while the fragment is still added; isAdded() is assumed to
                        // report that.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.laster_version_tip), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 50:  //最新版本
                        if (isAdded()) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.check_update_lastest), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 55:   //更新提示
                        // Code 55 opens the market page directly, with no isAdded check.
                        AppUtils.openOwnAppMarket(getActivity());
                        break;
                }
            } catch (Exception e) {
                // Any exception from showing the toast or opening the market is printed and
                // dropped, and the message still counts as handled.
                e.printStackTrace();
            }
            return true;
        }
    });
}
