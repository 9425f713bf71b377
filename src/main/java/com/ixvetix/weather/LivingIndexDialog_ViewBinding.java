/*
 * Connects LivingIndexDialog's annotated fields to views in its layout and releases them again.
 * The constructor looks up the star layout and five star images by id and assigns them to the
 * target; unbind clears every reference it set and may run only once.
 */
package com.ixvetix.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LivingIndexDialog_ViewBinding implements Unbinder {
    private LivingIndexDialog target;

    /**
     * findRequiredViewAsType throws when an id is absent or the view has another type, so the
     * content view set before ButterKnife.bind must contain all six views.
     */
    public LivingIndexDialog_ViewBinding(LivingIndexDialog target, View source) {
        this.target = target;
        target.starLayout = Utils.findRequiredViewAsType(source, R.id.starLayout, "field 'starLayout'", LinearLayout.class);
        target.lifeStar1 = Utils.findRequiredViewAsType(source, R.id.lifestar1, "field 'lifeStar1'", ImageView.class);
        target.lifeStar2 = Utils.findRequiredViewAsType(source, R.id.lifestar2, "field 'lifeStar2'", ImageView.class);
        target.lifeStar3 = Utils.findRequiredViewAsType(source, R.id.lifestar3, "field 'lifeStar3'", ImageView.class);
        target.lifeStar4 = Utils.findRequiredViewAsType(source, R.id.lifestar4, "field 'lifeStar4'", ImageView.class);
        target.lifeStar5 = Utils.findRequiredViewAsType(source, R.id.lifestar5, "field 'lifeStar5'", ImageView.class);
    }

    @Override
    public void unbind() {
        LivingIndexDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the fields are cleared, so any later unbind call reaches the
        // exception above.
        this.target = null;
        target.starLayout = null;
        target.lifeStar1 = null;
        target.lifeStar2 = null;
        target.lifeStar3 = null;
        target.lifeStar4 = null;
        target.lifeStar5 = null;
    }
}
