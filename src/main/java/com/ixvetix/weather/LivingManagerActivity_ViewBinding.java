/*
 * Binds LivingManagerActivity's two grids and the unsubscribed-section header by id. It routes
 * clicks on the back and save views to the activity's onClick, which tells them apart by view id.
 * The clicked views are kept so that unbind can detach their listeners as well as clear the field
 * references. unbind throws if called a second time.
 */
package com.ixvetix.weather;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LivingManagerActivity_ViewBinding implements Unbinder {
    private LivingManagerActivity target;
    private View backView;
    private View saveView;

    public LivingManagerActivity_ViewBinding(final LivingManagerActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.unSubRecyclerView = Utils.findRequiredViewAsType(source, R.id.unSubRecyclerView, "field 'unSubRecyclerView'", RecyclerView.class);
        target.unsubheadTitle = Utils.findRequiredViewAsType(source, R.id.unsubheadTitle, "field 'unsubheadTitle'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        this.backView = view;
        // ButterKnife's DebouncingOnClickListener delivers through doClick and suppresses repeated
        // clicks in quick succession, so a fast double tap normally reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
        this.saveView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LivingManagerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.unSubRecyclerView = null;
        target.unsubheadTitle = null;
        // The anonymous listeners capture target, so detaching them stops the views from keeping
        // the activity reachable after unbind.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
    }
}
