/*
 * Binds HoroscopeFortuneActivity's annotated fields to views in a layout and wires its back
 * button, ButterKnife style. The constructor looks up each view by id under source, casts it, and
 * stores it on the target; it also installs a debounced click listener that calls onViewClicked.
 * unbind reverses this: it clears the fields and the listener and marks the binding as used.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;
import com.ixvetix.weather.lifeServices.tablayout.SlidingTabLayout;

public class HoroscopeFortuneActivity_ViewBinding implements Unbinder {
    private HoroscopeFortuneActivity target;

    private View backView;

    /**
     * findRequiredViewAsType throws if an id is missing under source or has the wrong view type,
     * so a layout change surfaces here at bind time.
     */
    public HoroscopeFortuneActivity_ViewBinding(final HoroscopeFortuneActivity target, View source) {
        this.target = target;

        View view;
        target.imgHoroscope = Utils.findRequiredViewAsType(source, R.id.img_horoscope, "field 'imgHoroscope'", ImageView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.horoscopeChoose = Utils.findRequiredViewAsType(source, R.id.horoscope_choose, "field 'horoscopeChoose'", Spinner.class);
        target.horoscopeTablayout = Utils.findRequiredViewAsType(source, R.id.horoscope_tablayout, "field 'horoscopeTablayout'", SlidingTabLayout.class);
        target.horoscopeViewpager = Utils.findRequiredViewAsType(source, R.id.horoscope_viewpager, "field 'horoscopeViewpager'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        // Kept only so that unbind can detach the listener later.
        backView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so finish and the transition run once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HoroscopeFortuneActivity target = this.target;
        // Clearing target first means a second unbind call throws instead of touching the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHoroscope = null;
        target.tvDate = null;
        target.horoscopeChoose = null;
        target.horoscopeTablayout = null;
        target.horoscopeViewpager = null;
        target.tvTitle = null;

        // Detaching the listener drops the anonymous class's hold on the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
