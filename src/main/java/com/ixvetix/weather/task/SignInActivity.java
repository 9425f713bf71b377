/*
 * Shows the daily sign-in screen. On creation it binds the views, restores the score and the alarm
 * and reward switches, and builds a month calendar. If the network is up, it then signs the user
 * in and requests sign-in data; that data's callback fills the counters and the calendar. The
 * click and back handlers toggle and persist the two switches, open sharing or the rules page, or
 * close with a result. The fields are package-private because the binding, callback and bitmap
 * tasks in this package write them.
 */
package com.ixvetix.weather.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import alarm.SignInAlarm;

import app.account.AccountInfo;
import app.account.AccountRepository;
import app.util.NetworkUtil;


import com.ixvetix.weather.R;
import com.ixvetix.weather.WebViewActivity;
import com.ixvetix.weather.task.calendar.view.CalendarView;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.StringHelper;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

import callback.LoginCallback;

import taskdata.SignInInfo;
import task.TaskLoader;
import com.ixvetix.weather.utils.DateUtils;

public class SignInActivity extends Activity {
    @BindView(R.id.score_t)
    TextView scoreText;
    @BindView(R.id.day_num)
    TextView dayNum;
    @BindView(R.id.accumulate_day_num)
    TextView accumulateDayNum;

    @BindView(R.id.alarm_switch)
    ImageView alarmSwitch;

    @BindView(R.id.month_v)
    FrameLayout monthViewLayout;
    @BindView(R.id.today_signin_t)
    TextView todaySignInText;
    @BindView(R.id.info_t)
    TextView name;
    @BindView(R.id.reward_switch)
    ImageView rewardSwitch;

    /**
     * Replaced on each setupViews call; SignInDataCallback and ScaleBitmapTask push sign-in,
     * progress and picture data into whichever instance is current.
     */
    CalendarView calendarView;

    TaskPreferences settings;
    /**
     * Parses record dates in SignInDataCallback; dateFormat below formats today's date for
     * doSignIn in the same pattern.
     */
    DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    boolean alarmOn = true;
    boolean rewardOn = true;

    /**
     * Start value of the score animation; it is set to each new score, so a repeat result with the
     * same score does not animate.
     */
    int lastScore = 0;
    SignInInfo signInInfo;

    /**
     * When offline it only shows a toast, and neither request is made. Otherwise the sign-in
     * starts first and the info load second, and the info result goes to a SignInDataCallback
     * bound to this activity.
     */
    private void requestSignInData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        doSignIn();
        TaskLoader loader = new TaskLoader(this);
        loader.loadSignInInfo(new SignInDataCallback(this));
    }

    private void setupViews() {
        AccountInfo accountInfo = new AccountRepository(this)
                .getAccount();
        if (accountInfo != null && !StringHelper.isBlank(accountInfo.getUserName())) {
            // The user name text must parse as an int, or Integer.valueOf throws; the value
            // becomes both the animation's start score and the shown score.
            lastScore = Integer.valueOf(accountInfo.getUserName());
            scoreText.setText(accountInfo.getUserName());
            name.setText(accountInfo.getExpireTime());
        }

        settings = new TaskPreferences(this);
        alarmOn = settings.isAlarmOpen();
        // The alarm is started or cancelled to match the stored flag on every launch, so the
        // scheduled alarm follows the preference.
        if (alarmOn) {
            SignInAlarm.start(this);
            alarmSwitch.setBackgroundResource(R.drawable.switch_2_open);
        }
        else{
            SignInAlarm.cancel(this);
            alarmSwitch.setBackgroundResource(R.drawable.switch_2_close);
        }

        rewardOn = settings.isRewardOpen();
        if (rewardOn) {
            rewardSwitch.setBackgroundResource(R.drawable.switch_2_open);
        }
        else{
            rewardSwitch.setBackgroundResource(R.drawable.switch_2_close);
        }

        List<LocalDate> signedDate = DateUtils.getMonthDays(new LocalDate(), 301, false);

        monthViewLayout.removeAllViews();
        calendarView = new CalendarView(this, null, new LocalDate(), signedDate);
        // Five week rows need less height than six
        if (signedDate.size()/7 == 5) {
            monthViewLayout.addView(calendarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) AppUtils.dpToPx(this, 300)));
        } else {
            monthViewLayout.addView(calendarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) AppUtils.dpToPx(this, 372)));
        }
    }

    @OnClick({R.id.close,R.id.share_button,R.id.alarm_switch,R.id.score_rule,R.id.reward_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.activity_transform_up_out,R.anim.activity_transform_hold);
                break;
            case R.id.share_button:
                if (signInInfo != null) {
                    Intent intent = new Intent(this, SignInShareActivity.class);
                    intent.putExtra("conSignIn", signInInfo.getConSignIn());
                    intent.putExtra("totalSignIn", signInInfo.getTotalSignIn());
                    intent.putExtra("share_type", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_transform_up_out,R.anim.activity_transform_hold);
                } else {
                    Toast.makeText(this, "获取签到数据失败，请检查网络状态", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.alarm_switch:
                alarmOn = !alarmOn;
                settings.setAlarmOpen(alarmOn);
                    if (alarmOn) {
                        SignInAlarm.start(this);
                        alarmSwitch.setBackgroundResource(R.drawable.switch_2_open);
                    }
                    else{
                        SignInAlarm.cancel(this);
                        alarmSwitch.setBackgroundResource(R.drawable.switch_2_close);
                }
                break;
            case R.id.reward_switch:
                rewardOn = !rewardOn;
                settings.setRewardOpen(rewardOn);
                if (rewardOn) {
                    rewardSwitch.setBackgroundResource(R.drawable.switch_2_open);
                }
                else{
                    rewardSwitch.setBackgroundResource(R.drawable.switch_2_close);
                }
                break;

            case R.id.score_rule:
                WebViewActivity.startWebViewWithTitle(SignInActivity.this, "https://www.weather-app.example/score/scoreRule.html", "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to precede setContentView, and ButterKnife.bind has to follow
        // it so the views exist. setupViews needs the bound views and creates settings and
        // calendarView, which requestSignInData and its callback rely on.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtils.setTranslucentStatusBar(this, 0);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        getIntent().hasExtra("boost");
        setupViews();

        requestSignInData();
    }

    private void doSignIn() {
        settings.getLastSignInDate();
        // Today's date is taken once, when the request starts, and is captured for the success
        // handler; the stored date is therefore the day the sign-in began.
        final String today = dateFormat.format(Calendar.getInstance().getTime());

        TaskLoader loader = new TaskLoader(this);
        LoginCallback signInCallback = new LoginCallback() {

            @Override
            public void onSuccess() {
                todaySignInText.setText("今天已签到");
                settings.setLastSignInDate(today);
                sendBroadcast(new Intent("com.ixvetix.weather.action.task.finish"));
            }

            @Override
            public void onFailure() {
            }
        };

        loader.signIn(signInCallback, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the screen the way the close button does and returns false after finishing;
        // other keys fall through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.activity_transform_up_out,R.anim.activity_transform_hold);
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
