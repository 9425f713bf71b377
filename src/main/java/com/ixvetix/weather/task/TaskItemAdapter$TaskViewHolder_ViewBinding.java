package com.ixvetix.weather.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

/**
 * Fills the six public view fields of a TaskItemAdapter$TaskViewHolder by looking up each id in
 * the source view and casting it to the field's type. No click listeners are attached, so unbind
 * only has to null the fields. Bindings can be cleared once; after that target is null, and
 * another unbind throws IllegalStateException.
 */
public class TaskItemAdapter$TaskViewHolder_ViewBinding implements Unbinder {
  private TaskItemAdapter$TaskViewHolder target;

  public TaskItemAdapter$TaskViewHolder_ViewBinding(TaskItemAdapter$TaskViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain all six ids with matching view types, or
    // Utils throws while binding.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.gotoSignIn = Utils.findRequiredViewAsType(source, R.id.goto_sign_in, "field 'gotoSignIn'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TaskItemAdapter$TaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.des = null;
    target.score = null;
    target.gotoSignIn = null;
    target.icon = null;
    target.line = null;
  }
}
