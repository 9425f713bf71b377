package com.ixvetix.weather.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

/**
 * Connects TaskActivity's view fields to the views in its layout and sends clicks on five of them
 * to TaskActivity.onClick. The constructor looks up each view by id through ButterKnife's Utils
 * and casts it to the field's type. It keeps the clickable views so unbind can later null the
 * fields and remove the listeners. Bindings can be cleared once; a second unbind finds target null
 * and throws IllegalStateException.
 */
public class TaskActivity_ViewBinding implements Unbinder {
  private TaskActivity target;

  /**
   * Kept only so unbind can remove its listener; the same holds for the other four view fields.
   */
  private View viewScoreRule;

  private View viewShareFriend;

  private View viewBack;

  private View viewScoreDetail;

  private View viewWithdraw;

  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.score_text1 = Utils.findRequiredViewAsType(source, R.id.score_text1, "field 'score_text1'", TextView.class);
    // score_rule and share_friend are both a field and a click target, so each is looked up once,
    // then cast, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.score_rule, "field 'scoreRule' and method 'onClick'");
    target.scoreRule = Utils.castView(view, R.id.score_rule, "field 'scoreRule'", TextView.class);
    viewScoreRule = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_friend, "field 'shareFriend' and method 'onClick'");
    target.shareFriend = Utils.castView(view, R.id.share_friend, "field 'shareFriend'", ImageView.class);
    viewShareFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scoreLevelBg = Utils.findRequiredViewAsType(source, R.id.score_level_bg, "field 'scoreLevelBg'", RelativeLayout.class);
    target.scoreTip = Utils.findRequiredViewAsType(source, R.id.score_tip, "field 'scoreTip'", TextView.class);
    // back, score_detail and withdraw have no field in TaskActivity, so only a listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_detail, "method 'onClick'");
    viewScoreDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw, "method 'onClick'");
    viewWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call reaches the exception above instead of unbinding twice.
    this.target = null;

    target.name = null;
    target.score_text1 = null;
    target.scoreRule = null;
    target.shareFriend = null;
    target.scoreLevelBg = null;
    target.scoreTip = null;

    viewScoreRule.setOnClickListener(null);
    viewScoreRule = null;
    viewShareFriend.setOnClickListener(null);
    viewShareFriend = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewScoreDetail.setOnClickListener(null);
    viewScoreDetail = null;
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;
  }
}
