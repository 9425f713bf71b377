/*
 * Binds NewsDetailActivity's title and content TextViews from the layout. Back button clicks are
 * routed to target.onClick through a debouncing listener. unbind clears all of these once.
 */
package com.ixvetix.weather;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  private View backButtonView;

  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView.
    target.contentText = Utils.findRequiredViewAsType(source, R.id.newsContentText, "field 'contentText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.newsTitleText, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    // A second unbind call throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
    target.titleText = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
