package com.ixvetix.weather.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixvetix.weather.R;

/**
 * Holds six ButterKnife-bound views for one task row, which
 * TaskItemAdapter$TaskViewHolder_ViewBinding fills. The constructor passes null as the item view
 * to the superclass, and onClick has an empty body.
 */
public class TaskItemAdapter$TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  @BindView(R.id.icon)
  public ImageView icon;
  @BindView(R.id.title)
  public TextView title;
  @BindView(R.id.des)
  public TextView des;
  @BindView(R.id.score)
  public TextView score;
  @BindView(R.id.goto_sign_in)
  public TextView gotoSignIn;
  @BindView(R.id.line)
  public FrameLayout line;

  protected TaskItemAdapter$TaskViewHolder() {
    super(null);
  }

  @Override
  public void onClick(View view) {
  }
}
