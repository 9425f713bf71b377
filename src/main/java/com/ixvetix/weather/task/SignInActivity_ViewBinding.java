/*
 * Binds a SignInActivity to views found under a root view. Eight fields are assigned by id, and
 * five views get debouncing click listeners that all forward to the activity's onClick. The five
 * clickable views are kept here so that unbind can detach their listeners, after it has cleared
 * the eight fields and dropped the activity reference. A second unbind throws.
 */
package com.ixvetix.weather.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;

    /**
     * Held only for unbind, which removes each view's listener so that the listener no longer
     * holds the activity.
     */
    private View alarmSwitchView;
    private View rewardSwitchView;
    private View closeView;
    private View shareView;
    private View scoreRuleView;

    public SignInActivity_ViewBinding(SignInActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.scoreText = Utils.findRequiredViewAsType(view, R.id.score_t, "field 'scoreText'", TextView.class);
        target.dayNum = Utils.findRequiredViewAsType(view, R.id.day_num, "field 'dayNum'", TextView.class);
        target.accumulateDayNum = Utils.findRequiredViewAsType(view, R.id.accumulate_day_num, "field 'accumulateDayNum'", TextView.class);
        // The alarm and reward switches are found as plain views and then cast, because each view
        // is both a field and a click source, as the description text says.
        View alarmSwitch = Utils.findRequiredView(view, R.id.alarm_switch, "field 'alarmSwitch' and method 'onClick'");
        target.alarmSwitch = Utils.castView(alarmSwitch, R.id.alarm_switch, "field 'alarmSwitch'", ImageView.class);
        alarmSwitchView = alarmSwitch;
        // The debouncing listener ignores further clicks until the main thread runs its re-enable
        // step, so a fast double tap reaches onClick once.
        alarmSwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.monthViewLayout = Utils.findRequiredViewAsType(view, R.id.month_v, "field 'monthViewLayout'", FrameLayout.class);
        target.todaySignInText = Utils.findRequiredViewAsType(view, R.id.today_signin_t, "field 'todaySignInText'", TextView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.info_t, "field 'name'", TextView.class);
        View rewardSwitch = Utils.findRequiredView(view, R.id.reward_switch, "field 'rewardSwitch' and method 'onClick'");
        target.rewardSwitch = Utils.castView(rewardSwitch, R.id.reward_switch, "field 'rewardSwitch'", ImageView.class);
        rewardSwitchView = rewardSwitch;
        rewardSwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Close, share and score rule have no field; these views are kept only so their listeners
        // can be cleared.
        closeView = Utils.findRequiredView(view, R.id.close, "method 'onClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        shareView =  Utils.findRequiredView(view, R.id.share_button, "method 'onClick'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        scoreRuleView =  Utils.findRequiredView(view, R.id.score_rule, "method 'onClick'");
        scoreRuleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SignInActivity activity = target;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first means a second call fails the check above.
        target = null;
        activity.scoreText = null;
        activity.dayNum = null;
        activity.accumulateDayNum = null;
        activity.alarmSwitch = null;
        activity.monthViewLayout = null;
        activity.todaySignInText = null;
        activity.name = null;
        activity.rewardSwitch = null;

        // Listeners are removed before the references are dropped, because the views stay in the
        // layout.
        alarmSwitchView.setOnClickListener(null);
        alarmSwitchView = null;
        rewardSwitchView.setOnClickListener(null);
        rewardSwitchView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        scoreRuleView.setOnClickListener(null);
        scoreRuleView = null;
    }
}
