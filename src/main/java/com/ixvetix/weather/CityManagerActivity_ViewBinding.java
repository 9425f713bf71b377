/*
 * ButterKnife binding for CityManagerActivity. The constructor finds the finish, edit and add-city
 * views in the source view and assigns them to the target's fields, failing if one is missing or
 * has the wrong type. unbind clears those fields and the target reference.
 */
package com.ixvetix.weather;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CityManagerActivity_ViewBinding implements Unbinder {
    private CityManagerActivity target;

    public CityManagerActivity_ViewBinding(CityManagerActivity target, View source) {
        this.target = target;

        target.finishBt = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finishBt'", TextView.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editLayout'", RelativeLayout.class);
        target.addLayout = Utils.findRequiredViewAsType(source, R.id.button_add_city, "field 'addLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CityManagerActivity target = this.target;
        // A second unbind call throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.finishBt = null;
        target.editLayout = null;
        target.addLayout = null;
    }
}
