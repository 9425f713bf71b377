/*
 * Shows the alert screen and hands the alarm over to VoiceAlertFullScreen when the screen turns
 * off. The screen-off receiver calls checkKeyguard, which re-checks every 500 ms through
 * WeakHandler messages while the keyguard is down and retries remain, then starts
 * VoiceAlertFullScreen with "screen_off" set and finishes this activity.
 */
package com.ixvetix.weather.voice;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import com.ixvetix.weather.utils.WeakHandler;

/**
 * Alarm alert screen. When the screen turns off it hands over to
 * VoiceAlertFullScreen once the keyguard is up or the retries run out.
 */
public class VoiceAlertActivity extends VoiceAlertFullScreen implements WeakHandler.MessageListener {

    private WeakHandler handler = new WeakHandler(this);
    private int retryCount;

    private boolean hasRetriesLeft() {
        // The post-increment returns true for counts 0 to 4, so there are at most five re-checks,
        // about 2.5 s; the count is never reset between screen-off events.
        return retryCount++ < 5;
    }

    private void checkKeyguard(KeyguardManager km){
        // Wait for the keyguard to come up, checking again a few times
        if (!km.inKeyguardRestrictedInputMode() && hasRetriesLeft()){
            // Message what 0 carries the KeyguardManager in obj to handleMessage.
            handler.sendMessageDelayed(handler.obtainMessage(0 ,km), 500);
        }
        else{

            Intent intent = new Intent(this, VoiceAlertFullScreen.class);
            intent.putExtra("intent.extra.alarm", alarm);
            intent.putExtra("screen_off", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void handleMessage(Message msg){
        KeyguardManager km = (KeyguardManager) msg.obj;
        checkKeyguard(km);
    }

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            KeyguardManager km = (KeyguardManager)
                    context.getSystemService(Context.KEYGUARD_SERVICE);
            checkKeyguard(km);
        }
    };

    // Back dismisses the alert.
    @Override public void onBackPressed() {
        // super is not called, so the default back handling does not run.
        dismissAlert(false);
        return;
    }

    @Override
    protected int getLayoutId(){
        return 2131362098;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

        @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, and dropping what 0 messages stops a handover
        // from starting after destruction.
        unregisterReceiver(screenOffReceiver);
        handler.removeMessages(0);
    }


}
