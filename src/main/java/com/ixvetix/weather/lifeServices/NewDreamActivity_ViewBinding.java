/*
 * Connects NewDreamActivity to its layout: each annotated field is assigned the required view of
 * the expected type, and the back image, search button and psychology panel each get a debouncing
 * click listener that calls onViewClicked, where the clicked view's id picks the action. The three
 * clickable views are also kept in their own fields so unbind can detach their listeners after the
 * activity's fields are nulled.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.calendar.view.ListViewForScrollView;
import com.ixvetix.weather.task.swipe2refresh.SwipeRefreshLayout;

public class NewDreamActivity_ViewBinding implements Unbinder {
  private NewDreamActivity target;

  private View imgBackView;

  private View btnOneiromancyView;

  private View linearPsychologyParseView;

  /**
   * findRequiredView throws if the layout lacks a view, and the description string names the field
   * or method in that error.
   */
  public NewDreamActivity_ViewBinding(final NewDreamActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; castView then checks the view's type.
    view = Utils.findRequiredView(source, 2131231405, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, 2131231405, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131232335, "field 'tvTitle'", TextView.class);
    target.etDream = Utils.findRequiredViewAsType(source, 2131231170, "field 'etDream'", EditText.class);
    view = Utils.findRequiredView(source, 2131230938, "field 'btnOneiromancy' and method 'onViewClicked'");
    target.btnOneiromancy = Utils.castView(view, 2131230938, "field 'btnOneiromancy'", Button.class);
    btnOneiromancyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dreamLv = Utils.findRequiredViewAsType(source, 2131231142, "field 'dreamLv'", ListViewForScrollView.class);
    target.relativePsychologyParse = Utils.findRequiredViewAsType(source, 2131231916, "field 'relativePsychologyParse'", RelativeLayout.class);
    target.tvDreamTitle = Utils.findRequiredViewAsType(source, 2131232293, "field 'tvDreamTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, 2131232291, "field 'tvDes'", TextView.class);
    target.tvImg = Utils.findRequiredViewAsType(source, 2131232304, "field 'tvImg'", ImageView.class);
    view = Utils.findRequiredView(source, 2131231527, "field 'linearPsychologyParse' and method 'onViewClicked'");
    target.linearPsychologyParse = Utils.castView(view, 2131231527, "field 'linearPsychologyParse'", LinearLayout.class);
    linearPsychologyParseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.frameParse = Utils.findRequiredViewAsType(source, 2131231234, "field 'frameParse'", RelativeLayout.class);
    target.linearImgNull = Utils.findRequiredViewAsType(source, 2131231526, "field 'linearImgNull'", LinearLayout.class);
    target.relativeDreamParse = Utils.findRequiredViewAsType(source, 2131231913, "field 'relativeDreamParse'", RelativeLayout.class);
    // Must be bound before initViews runs, since that method registers this activity as its
    // refresh listener.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131232112, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // scrollView is assigned last, but initViews reads it only after binding finishes.
    target.scrollView = Utils.findRequiredViewAsType(source, 2131231969, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException.
    NewDreamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.etDream = null;
    target.btnOneiromancy = null;
    target.dreamLv = null;
    target.relativePsychologyParse = null;
    target.tvDreamTitle = null;
    target.tvDes = null;
    target.tvImg = null;
    target.linearPsychologyParse = null;
    target.frameParse = null;
    target.linearImgNull = null;
    target.relativeDreamParse = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;

    // The listeners are removed from the kept views, since the activity's fields for them are
    // already null.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnOneiromancyView.setOnClickListener(null);
    btnOneiromancyView = null;
    linearPsychologyParseView.setOnClickListener(null);
    linearPsychologyParseView = null;
  }
}
