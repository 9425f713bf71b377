/*
 * Wires VoiceAlarmActivity's views by hand. The constructor looks up the RecyclerView field and
 * two clickable views in source, and both views send their clicks to activity.onClick through
 * debouncing listeners. unbind clears the field and detaches both listeners.
 */
package com.ixvetix.weather;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoiceAlarmActivity_ViewBinding implements Unbinder
{
  private VoiceAlarmActivity target;
  private View addView;
  private View backView;

  public VoiceAlarmActivity_ViewBinding(final VoiceAlarmActivity activity, View source)
  {
    this.target = activity;
    activity.recyclerView = ((RecyclerView)Utils.findRequiredViewAsType(source, 2131231860, "field 'recyclerView'", RecyclerView.class));
    this.backView = Utils.findRequiredView(source, 2131230891, "method 'onClick'");
    // The debouncing listener drops a click that arrives before it has re-enabled itself after the
    // previous one.
    this.backView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        activity.onClick(v);
      }
    });
    this.addView = Utils.findRequiredView(source, 2131230811, "method 'onClick'");
    this.addView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        activity.onClick(v);
      }
    });
  }

  @Override
  public void unbind()
  {
    VoiceAlarmActivity activity = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (activity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    activity.recyclerView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.addView.setOnClickListener(null);
    this.addView = null;
  }
}
