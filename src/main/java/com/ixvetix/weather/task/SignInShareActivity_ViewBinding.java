/*
 * Binds the share activity's views and click handlers in the way ButterKnife does. The constructor
 * looks up each required view by id and stores it in the activity's package-visible fields. It
 * also routes clicks on the five buttons to the activity's onClick. unbind reverses all of this,
 * and a second call throws.
 */
package com.ixvetix.weather.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class SignInShareActivity_ViewBinding implements Unbinder {
    private SignInShareActivity target;
    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View cancelShareView;
    private View wechatShareView;
    private View wechatMomentsShareView;
    private View qqShareView;
    private View taskShareView;

    public SignInShareActivity_ViewBinding(final SignInShareActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or the view is not of the given class; the
        // quoted name is used in that error message.
        target.headPortrait = Utils.findRequiredViewAsType(source, R.id.signn_head_portrait, "field 'headPortrait'", ImageView.class);
        target.vipDecorate = Utils.findRequiredViewAsType(source, R.id.vip_decorate, "field 'vipDecorate'", ImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.signn_nick_name, "field 'nickName'", TextView.class);
        target.signInText = Utils.findRequiredViewAsType(source, R.id.sign_in_text, "field 'signInText'", TextView.class);
        target.dayNum = Utils.findRequiredViewAsType(source, R.id.day_num, "field 'dayNum'", TextView.class);
        target.accumulateDayNum = Utils.findRequiredViewAsType(source, R.id.accumulate_day_num, "field 'accumulateDayNum'", TextView.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
        target.taskShareLayout = Utils.findRequiredViewAsType(source, R.id.task_share_layout, "field 'taskShareLayout'", LinearLayout.class);
        target.taskHeadPortrait = Utils.findRequiredViewAsType(source, R.id.task_head_portrait, "field 'taskHeadPortrait'", ImageView.class);
        target.taskNickName = Utils.findRequiredViewAsType(source, R.id.task_nick_name, "field 'taskNickName'", TextView.class);
        target.taskDesc = Utils.findRequiredViewAsType(source, R.id.task_desc, "field 'taskDesc'", TextView.class);

        // The click targets only need to be Views, because onClick dispatches on the view id.
        view = Utils.findRequiredView(source, R.id.cancel_share, "method 'onClick'");
        cancelShareView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap does not capture and share twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_share, "method 'onClick'");
        wechatShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_moments_share, "method 'onClick'");
        wechatMomentsShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_share, "method 'onClick'");
        qqShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.task_share, "method 'onClick'");
        taskShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SignInShareActivity target = this.target;
        // The target is cleared first, so a second call finds null and throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headPortrait = null;
        target.vipDecorate = null;
        target.nickName = null;
        target.signInText = null;
        target.dayNum = null;
        target.accumulateDayNum = null;
        target.shareLayout = null;
        target.taskShareLayout = null;
        target.taskHeadPortrait = null;
        target.taskNickName = null;
        target.taskDesc = null;

        // Removing the listeners drops their references to the activity, which was captured as the
        // final target parameter.
        cancelShareView.setOnClickListener(null);
        cancelShareView = null;
        wechatShareView.setOnClickListener(null);
        wechatShareView = null;
        wechatMomentsShareView.setOnClickListener(null);
        wechatMomentsShareView = null;
        qqShareView.setOnClickListener(null);
        qqShareView = null;
        taskShareView.setOnClickListener(null);
        taskShareView = null;
    }
}
