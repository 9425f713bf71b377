/*
 * Defers a fragment's data loading until the fragment is both visible and past onActivityCreated.
 * Subclasses put the work in lazyLoad, which runs once unless forced. Each of the two callbacks
 * sets its flag and then calls tryLoad, so whichever arrives second starts the load.
 */
package com.ixvetix.weather.lifeServices.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {
    protected boolean visible;
    protected boolean viewCreated;
    protected boolean loaded;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLoad();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        tryLoad();
    }

    public boolean tryLoad() {
        return tryLoadForced(false);
    }

    public boolean tryLoadForced(final boolean force) {
        // Example: when visible, viewCreated and loaded are all true, the call returns false
        // unless force is true, in which case lazyLoad runs again.
        if (visible && viewCreated && (!loaded || force)) {
            lazyLoad();
            loaded = true;
            return true;
        }
        return false;
    }

    public abstract void lazyLoad();
}
