/*
 * Connects GoldenDataFragment's two bound fields to views in an inflated layout and releases them
 * again. The constructor looks each view up by ID, and unbind clears both fields; a second call to
 * unbind throws IllegalStateException.
 */
package com.ixvetix.weather.lifeServices.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;
import com.ixvetix.weather.lifeServices.view.HRecyclerView;

public class GoldenDataFragment_ViewBinding implements Unbinder {
    private GoldenDataFragment target;

    public GoldenDataFragment_ViewBinding(GoldenDataFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the ID is absent or the view has another type, and names
        // the field in its message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_viewpager, "field 'mRecyclerView'", HRecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.na, "field 'noDataLayout'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GoldenDataFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.noDataLayout = null;
    }
}
