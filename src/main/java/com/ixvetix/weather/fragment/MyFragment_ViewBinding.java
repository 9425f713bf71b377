/*
 * Connects MyFragment's view fields and click handling to the inflated layout, and undoes both in
 * unbind. The constructor looks up each required id in source and casts it to the field's declared
 * type. For each clickable row it installs a DebouncingOnClickListener that forwards to
 * target.onClick. The raw View of every clickable row is kept in a private field so unbind can
 * detach its listener. unbind nulls all 14 view fields of the target, removes the 13 listeners and
 * drops its own references; it works once, then throws.
 */
package com.ixvetix.weather.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, where it also serves as the already-unbound flag.
   */
  private MyFragment target;

  /**
   * These raw View references are separate from the target's typed fields, so unbind can still
   * reach every view after nulling those fields.
   */
  private View commentLayoutView;

  private View aboutLayoutView;

  private View feedbackLayoutView;

  private View widgetLayoutView;

  private View settingLayoutView;

  private View helpLayoutView;

  private View updateLayoutView;

  private View alarmLayoutView;

  private View privacyLayoutView;

  private View agreementLayoutView;

  private View firstLinkView;

  private View secondLinkView;

  private View recordLayoutView;

  /**
   * target is final so the anonymous listener classes can capture it.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for each lookup; only the per-id fields keep a lasting reference.
    View view;
    target.feedbackIcon = Utils.findRequiredViewAsType(source, R.id.feedback_icon, "field 'feedbackIcon'", ImageView.class);
    target.settingIcon = Utils.findRequiredViewAsType(source, R.id.setting_icon, "field 'settingIcon'", ImageView.class);
    target.alarmIcon = Utils.findRequiredViewAsType(source, R.id.alarm_icon, "field 'alarmIcon'", ImageView.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    // A single lookup serves both the typed field and the listener. The description text names the
    // field and method in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout' and method 'onClick'");
    target.commentLayout = Utils.castView(view, R.id.comment_layout, "field 'commentLayout'", RelativeLayout.class);
    commentLayoutView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling doClick,
    // which forwards the clicked view to onClick's id switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.commentLine = Utils.findRequiredViewAsType(source, R.id.comment_line, "field 'commentLine'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.about_layout, "field 'aboutLayout' and method 'onClick'");
    target.aboutLayout = Utils.castView(view, R.id.about_layout, "field 'aboutLayout'", RelativeLayout.class);
    aboutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout' and method 'onClick'");
    target.feedbackLayout = Utils.castView(view, R.id.feedback_layout, "field 'feedbackLayout'", RelativeLayout.class);
    feedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.feedbackLine = Utils.findRequiredViewAsType(source, R.id.feedback_line, "field 'feedbackLine'", FrameLayout.class);
    target.versionMark = Utils.findRequiredViewAsType(source, R.id.version_mark, "field 'versionMark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.widget_layout, "field 'widgetLayout' and method 'onClick'");
    target.widgetLayout = Utils.castView(view, R.id.widget_layout, "field 'widgetLayout'", LinearLayout.class);
    widgetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.widgetLine = Utils.findRequiredViewAsType(source, R.id.widget_line, "field 'widgetLine'", FrameLayout.class);
    target.aboutLine = Utils.findRequiredViewAsType(source, R.id.about_line, "field 'aboutLine'", FrameLayout.class);
    // MyFragment has no field for setting_layout, only the click method, so only the View
    // reference is stored.
    view = Utils.findRequiredView(source, R.id.setting_layout, "method 'onClick'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_layout, "method 'onClick'");
    helpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_layout, "method 'onClick'");
    updateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_layout, "method 'onClick'");
    alarmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_layout, "method 'onClick'");
    privacyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_layout, "method 'onClick'");
    agreementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_link, "method 'onClick'");
    firstLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_link, "method 'onClick'");
    secondLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The last clickable row; the 13 listeners installed here match the 13 ids in the @OnClick
    // list.
    view = Utils.findRequiredView(source, R.id.record_layout, "method 'onClick'");
    recordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release these views.
    target.feedbackIcon = null;
    target.settingIcon = null;
    target.alarmIcon = null;
    target.versionText = null;
    target.version = null;
    target.commentLayout = null;
    target.commentLine = null;
    target.aboutLayout = null;
    target.feedbackLayout = null;
    target.feedbackLine = null;
    target.versionMark = null;
    target.widgetLayout = null;
    target.widgetLine = null;
    target.aboutLine = null;

    // Removing each listener drops the anonymous class's reference to target, so the views no
    // longer hold the fragment.
    commentLayoutView.setOnClickListener(null);
    commentLayoutView = null;
    aboutLayoutView.setOnClickListener(null);
    aboutLayoutView = null;
    feedbackLayoutView.setOnClickListener(null);
    feedbackLayoutView = null;
    widgetLayoutView.setOnClickListener(null);
    widgetLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    helpLayoutView.setOnClickListener(null);
    helpLayoutView = null;
    updateLayoutView.setOnClickListener(null);
    updateLayoutView = null;
    alarmLayoutView.setOnClickListener(null);
    alarmLayoutView = null;
    privacyLayoutView.setOnClickListener(null);
    privacyLayoutView = null;
    agreementLayoutView.setOnClickListener(null);
    agreementLayoutView = null;
    firstLinkView.setOnClickListener(null);
    firstLinkView = null;
    secondLinkView.setOnClickListener(null);
    secondLinkView = null;
    recordLayoutView.setOnClickListener(null);
    recordLayoutView = null;
  }
}
