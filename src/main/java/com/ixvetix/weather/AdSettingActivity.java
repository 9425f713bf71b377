/*
 * A settings screen with two on/off switch images, each backed by a flag in AdSettings. onCreate
 * inflates and binds the layout, then updateSwitches loads the stored flags and picks each
 * switch's drawable. A tap on a switch flips its stored flag, redraws that switch and sends one
 * POST request. The request body comes from buildAdParams, and the listener ignores whatever comes
 * back.
 */
package com.ixvetix.weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.entities.ApiUrls;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.utils.AppUtils;

import java.util.concurrent.Executors;

import config.AdSettings;

import app.account.AccountInfo;
import app.account.AccountRepository;

public class AdSettingActivity extends Activity {

    @BindView(R.id.switch_btn)
    ImageView switchBtn;
    @BindView(R.id.switch_btn1)
    ImageView switchBtn1;
    /**
     * Assigned only in updateSwitches, so onClick depends on onCreate having already run it.
     */
    AdSettings settings;


    private void requestAd() {
        // Both callbacks are empty, so the response and any failure are dropped; the switch flag
        // is already saved before the request is sent.
        HttpPostTask adRequestTask = new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void onFailure() {
            }


        }, true);


        // The URL and the encoded body are the task's two arguments, and each request gets a
        // freshly created cached thread pool.
        adRequestTask.executeOnExecutor(Executors.newCachedThreadPool(),
                ApiUrls.getDoWhatUrl(),
                buildAdParams(this));
    }

    private void updateSwitches() {

        // A new AdSettings is built on each call, so the drawables reflect whatever flags are
        // stored at that moment.
        settings = new AdSettings(AdSettingActivity.this);
        if (settings.isEnabled()) {
            switchBtn.setBackgroundResource(R.drawable.slide_set_on);
        } else {
            switchBtn.setBackgroundResource(R.drawable.slide_set_off);
        }
        if (settings.isSecondEnabled()) {
            switchBtn1.setBackgroundResource(R.drawable.slide_set_on);
        } else {
            switchBtn1.setBackgroundResource(R.drawable.slide_set_off);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so this slide pair replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @OnClick({R.id.back_button, R.id.switch_btn, R.id.switch_btn1})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.switch_btn:
                 // The flag is toggled first and then read back, so the drawable always matches
                 // the stored value.
                 settings.setEnabled(!settings.isEnabled());
                 if(settings.isEnabled()){
                     switchBtn.setBackgroundResource(R.drawable.slide_set_on);
                 }else{
                     switchBtn.setBackgroundResource(R.drawable.slide_set_off);
                 }
                 // A request goes out on every toggle, whether the switch is now on or off.
                 requestAd();
                break;
            case R.id.switch_btn1:
                settings.setSecondEnabled(!settings.isSecondEnabled());
                if(settings.isSecondEnabled()){
                    switchBtn1.setBackgroundResource(R.drawable.slide_set_on);
                }else{
                    switchBtn1.setBackgroundResource(R.drawable.slide_set_off);
                }
                requestAd();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.ad_setting_layout);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because updateSwitches writes to the bound switch views.
        updateSwitches();
    }


    private String buildAdParams(Context context) {
        StringBuilder sBuilder = new StringBuilder();
        // Builds a query string such as "aidx=41_&source=<channel
        // meta-data>&currentversion=<version name>&apiv=100&mapi=111&mid=...".
        sBuilder.append("aidx=41_")
                .append("&source=")
                .append(AppUtils.getMetaData(context, "BaiduMobAd_CHANNEL")) //channel
                .append("&currentversion=")
                .append(AppUtils.getVersionName(context))
                .append("&apiv=")
                .append(100)
                .append("&mapi=")
                .append(111);
        // The mid key is always present; a logged-out user sends it with an empty value.
        if (AccountRepository.isLoggedIn(context)) {
            AccountInfo info = new AccountRepository(context).getAccount();
            sBuilder.append("&mid=").append(info.getRealName());
        } else {
            sBuilder.append("&mid=").append("");
        }
        // The whole query string is passed through AppUtils.rsaEncryptString and sent as a single
        // "data" form field.
        return "data=" + AppUtils.rsaEncryptString(sBuilder.toString());
    }
}
