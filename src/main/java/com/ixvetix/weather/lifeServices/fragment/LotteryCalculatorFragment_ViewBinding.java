/*
 * Binds a LotteryCalculatorFragment's view fields to views found by id in a source view, and sends
 * clicks on six of those views to the fragment's onClick through ButterKnife's
 * DebouncingOnClickListener. The constructor does all the lookups and listener wiring, and unbind
 * undoes it by nulling the fragment's fields and detaching each listener. The clickable views are
 * also kept in this object's own fields, so unbind can still reach them after it clears the
 * fragment's references. Call unbind only once, because a second call throws.
 */
package com.ixvetix.weather.lifeServices.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class LotteryCalculatorFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment whose fields are filled. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private LotteryCalculatorFragment target;

  /**
   * These fields hold the views that carry click listeners. Each one pairs with one
   * findRequiredView call in the constructor and is kept only so unbind can remove that listener.
   */
  private View view2131230902;

  private View view2131230906;

  private View view2131231294;

  private View view2131231297;

  private View view2131231559;

  private View view2131231555;

  @UiThread
  public LotteryCalculatorFragment_ViewBinding(final LotteryCalculatorFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with that id or the view is not of the
    // given class. The quoted text names the field in that error.
    target.prizeLayout = Utils.findRequiredViewAsType(source, R.id.prizelayout, "field 'prizeLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.prize_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.result1 = Utils.findRequiredViewAsType(source, R.id.result1, "field 'result1'", TextView.class);
    target.result2 = Utils.findRequiredViewAsType(source, R.id.result2, "field 'result2'", TextView.class);
    target.result3 = Utils.findRequiredViewAsType(source, R.id.result3, "field 'result3'", TextView.class);
    target.result4 = Utils.findRequiredViewAsType(source, R.id.result4, "field 'result4'", TextView.class);
    target.result5 = Utils.findRequiredViewAsType(source, R.id.result5, "field 'result5'", TextView.class);
    target.result6 = Utils.findRequiredViewAsType(source, R.id.result6, "field 'result6'", TextView.class);
    target.result7 = Utils.findRequiredViewAsType(source, R.id.result7, "field 'result7'", TextView.class);
    target.betNumAndMoney = Utils.findRequiredViewAsType(source, R.id.bet_num_and_money, "field 'betNumAndMoney'", TextView.class);
    target.prizeMoneyText = Utils.findRequiredViewAsType(source, R.id.prize_money_text, "field 'prizeMoneyText'", TextView.class);
    target.prizeMoney = Utils.findRequiredViewAsType(source, R.id.prize_money, "field 'prizeMoney'", TextView.class);
    // Views that serve as both a field and a click target are looked up once and then cast, so the
    // field and the listener share the same View object.
    view = Utils.findRequiredView(source, R.id.bet_red_ball_num, "field 'betRedBallNum' and method 'onClick'");
    target.betRedBallNum = Utils.castView(view, R.id.bet_red_ball_num, "field 'betRedBallNum'", TextView.class);
    view2131230906 = view;
    // The debouncing listener calls doClick, which passes the clicked view to the fragment's
    // single onClick. The fragment has to tell the six views apart itself, for example by their
    // ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bet_blue_ball_num, "field 'betBlueBallNum' and method 'onClick'");
    target.betBlueBallNum = Utils.castView(view, R.id.bet_blue_ball_num, "field 'betBlueBallNum'", TextView.class);
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hit_red_ball_num, "field 'hitRedBallNum' and method 'onClick'");
    target.hitRedBallNum = Utils.castView(view, R.id.hit_red_ball_num, "field 'hitRedBallNum'", TextView.class);
    view2131231297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hit_blue_ball_num, "field 'hitBlueBallNum' and method 'onClick'");
    target.hitBlueBallNum = Utils.castView(view, R.id.hit_blue_ball_num, "field 'hitBlueBallNum'", TextView.class);
    view2131231294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lottery_no, "field 'lotteryNo' and method 'onClick'");
    target.lotteryNo = Utils.castView(view, R.id.lottery_no, "field 'lotteryNo'", TextView.class);
    view2131231559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // random_generate has no matching field on the fragment. It is looked up only to attach a
    // listener, so there is no cast and it is kept only here.
    view = Utils.findRequiredView(source, R.id.random_generate, "method 'onClick'");
    view2131231555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryCalculatorFragment target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prizeLayout = null;
    target.mRecyclerView = null;
    target.result1 = null;
    target.result2 = null;
    target.result3 = null;
    target.result4 = null;
    target.result5 = null;
    target.result6 = null;
    target.result7 = null;
    target.betNumAndMoney = null;
    target.prizeMoneyText = null;
    target.prizeMoney = null;
    target.betRedBallNum = null;
    target.betBlueBallNum = null;
    target.hitRedBallNum = null;
    target.hitBlueBallNum = null;
    target.lotteryNo = null;

    // The anonymous listeners capture the fragment, so detaching them stops these views from
    // keeping the fragment reachable.
    view2131230906.setOnClickListener(null);
    view2131230906 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131231297.setOnClickListener(null);
    view2131231297 = null;
    view2131231294.setOnClickListener(null);
    view2131231294 = null;
    view2131231559.setOnClickListener(null);
    view2131231559 = null;
    view2131231555.setOnClickListener(null);
    view2131231555 = null;
  }
}
