/*
 * Builds two consent dialogs whose text has tappable links to a privacy-policy page and a
 * service-agreement page, each opened in WebViewActivity. Button choices are written to a shared
 * WeatherPrefs, and then App.getInstance().onCreate() runs again on the existing instance.
 * showPrivacyDialog only records agreement. showTouristDialog also records the visitor-mode
 * choice, starts MainActivity with a location_fail extra, and finishes the caller, so its context
 * must be an Activity.
 */
package com.ixvetix.weather.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvetix.weather.App;
import com.ixvetix.weather.MainActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.WebViewActivity;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.ixvetix.weather.view.ClickableLinkSpan;

import app.account.ApiUrls;
import app.settings.WeatherPrefs;

public class PrivacyDialogs {

    /**
     * Created lazily from the first context passed to either method, then reused by both dialogs
     * for the rest of the process.
     */
    static WeatherPrefs settingsStore;

    public static void showPrivacyDialog(final Context context) {
        if (settingsStore == null) {
            settingsStore = new WeatherPrefs(context);
        }

        final CustomDialog dialog = new CustomDialog(context, R.style.customDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside taps are disabled, so this dialog closes only through its
        // buttons.
        dialog.setCancelable(false);

        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        String content = "若您想使用此功能，需要同意《隐私政策》和《服务协议》";

        // Span bounds are hard-coded character offsets into content and must be updated whenever
        // the text changes. Here 13 to 19 covers 《隐私政策》 (index 13 is 《 and index 18 is 》), and 20
        // to 26 covers 《服务协议》.
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ClickableLinkSpan(context) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                String pName = AppUtils.getMetaData(context, "BaiduMobAd_CHANNEL");
                // The policy URL gets the channel value from manifest meta-data as its source
                // parameter, followed by a fixed aidx value.
                String url = ApiUrls.privacyPolicyUrl() + "source=" + pName + "&aidx=" + "41" + "_";
                WebViewActivity.startWebView(context, url);
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ss.setSpan(new ClickableLinkSpan(context) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                WebViewActivity.startWebView(context, "https://www.weatherapp.example/agreement.html");
            }
        }, 20, 26, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvContent.setText(ss);
        // Without LinkMovementMethod the spans' onClick never fires. The transparent highlight
        // stops a colored block from flashing over a link when it is tapped.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));

        TextView tvSure = dialogView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing clears visitor mode before re-running App's onCreate, so that code sees
                // the updated flag.
                settingsStore.setVisitorMode(false);
                dialog.dismiss();
                App.getInstance().onCreate();
            }
        });

        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no preference is changed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showTouristDialog(final Context context) {
        if (settingsStore == null) {
            settingsStore = new WeatherPrefs(context);
        }

        final CustomDialog dialog = new CustomDialog(context, R.style.customDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.privacy_dialog_small, null);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);

        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        String content = "游客模式不会收集您的个人信息，但可能导致部分功能无法使用，同意《隐私政策》和《服务协议》，体验所有功能";

        // The offsets differ from showPrivacyDialog because the text is longer: 31 to 37 covers
        // 《隐私政策》 and 38 to 44 covers 《服务协议》.
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ClickableLinkSpan(context) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                String pName = AppUtils.getMetaData(context, "BaiduMobAd_CHANNEL");
                String url = ApiUrls.privacyPolicyUrl() + "source=" + pName + "&aidx=" + "41" + "_";
                WebViewActivity.startWebView(context, url);
            }
        }, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ss.setSpan(new ClickableLinkSpan(context) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                WebViewActivity.startWebView(context, "https://www.weatherapp.example/agreement.html");
            }
        }, 38, 44, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvContent.setText(ss);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));

        TextView tvSure = dialogView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agree and cancel buttons both mark the agreement as shown, re-run App's
                // onCreate and restart MainActivity. They differ only in the visitor-mode flag:
                // agree stores false, cancel stores true.
                settingsStore.setShowAgreement(false);
                settingsStore.setVisitorMode(false);
                dialog.dismiss();
                App.getInstance().onCreate();
                Intent intent = new Intent(context, MainActivity.class);
                // The casts that follow throw ClassCastException if the dialog was opened with a
                // context that is not an Activity.
                intent.putExtra("location_fail", true);
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();
            }
        });

        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsStore.setShowAgreement(false);
                settingsStore.setVisitorMode(true);
                dialog.dismiss();
                App.getInstance().onCreate();
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("location_fail", true);
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();
            }
        });

        TextView tvExit = dialogView.findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit leaves every preference untouched and only closes the dialog and the host
                // activity.
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        dialog.show();
    }
}
