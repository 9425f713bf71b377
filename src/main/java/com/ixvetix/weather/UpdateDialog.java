/*
 * Shows an update prompt sized like a dialog. onCreate reads the apkUrl and updateLog extras from
 * the launching intent, sets the window width and shows the log text. Confirm and cancel each
 * record a StatService event, then close the screen with a slide-out-to-bottom animation. Confirm
 * also passes the stored apkUrl to AppUtils.downloadApk before closing. The Back key closes the
 * screen the same way.
 */
package com.ixvetix.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.ToastUtils;

public class UpdateDialog extends AppCompatActivity implements View.OnClickListener {

    private String apkUrl;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_update_cancel) {
            StatService
                    .onEvent(this, "版本更新取消", "版本更新取消");
            finish();
            // Calling finish first and then overriding the transition makes the closing window
            // slide out to the bottom, with no enter animation for the screen below.
            overridePendingTransition(R.anim.mh_host_no_anim, R.anim.mh_host_out_to_bottom);
        } else if (i == R.id.tv_update_confirm) {
            StatService
                    .onEvent(this, "版本更新确定", "版本更新确定");
            AppUtils.downloadApk(this,
                    apkUrl);
            finish();
            overridePendingTransition(R.anim.mh_host_no_anim, R.anim.mh_host_out_to_bottom);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView or
        // the request throws.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_update);
        Intent intent = getIntent();
        // Kept in a field for the confirm click; getStringExtra yields null when the extra is
        // absent.
        apkUrl = intent.getStringExtra("apkUrl");
        intent.getStringExtra("highVersion");
        String updateLog = intent.getStringExtra("updateLog");
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Sets the width to 85% of the screen width, truncated to an int: a 1080 px wide
            // screen gives 918 px.
            attributes.width = (int) (((double) getResources().getDisplayMetrics().widthPixels) * 0.85d);
            window.setAttributes(attributes);
        }
        findViewById(R.id.tv_update_confirm).setOnClickListener(this);
        findViewById(R.id.tv_update_cancel).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_update_content)).setText(updateLog);
        StatService
                .onEvent(this, "版本更新确定", "版本更新确定");
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; any other key falls through to the default handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        finish();
        overridePendingTransition(R.anim.mh_host_no_anim, R.anim.mh_host_out_to_bottom);
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Built on the looper of the thread that creates the activity. A message with what 12 is shown
     * as a toast of String.valueOf(obj), so a null obj shows as "null", and every message is
     * reported as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 12:
                    ToastUtils.showToast(UpdateDialog.this, String.valueOf(message.obj));
                    break;
            }
            return true;
        }
    });
}
