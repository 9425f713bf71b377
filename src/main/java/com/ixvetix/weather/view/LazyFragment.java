/*
 * Reports a pager fragment's visibility through onFragmentVisibleChange, which subclasses override
 * to load data on demand. A visible hint that arrives before rootView is set is only stored.
 * onViewCreated then reports it once, unless setUserVisibleHint has already reported.
 */
package com.ixvetix.weather.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {
    private boolean visibilityReported;
    private boolean visibleToUser;
    View rootView;

    /**
     * 重置状态
     */
    private void resetState() {
        visibilityReported = false;
        visibleToUser = false;
    }

    /**
     * 若可见性尚未通过 setUserVisibleHint 上报，且 getUserVisibleHint() 为真，则在此通知一次可见
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // visibilityReported is only set by setUserVisibleHint once rootView exists, so this path
        // covers a fragment that is visible from creation.
        if (!visibilityReported && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            visibleToUser = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    /**
     * fragment可见/不可见切换时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("Tag", "setUserVisibleHint() -> isVisibleToUser: " + isVisibleToUser);
        if (rootView == null) {
            return;
        }
        visibilityReported = true;
        // Visible is reported on every visible hint, even repeated ones. Hidden is reported only
        // after a visible report.
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            visibleToUser = true;
        } else if (visibleToUser) {
            onFragmentVisibleChange(false);
            visibleToUser = false;
        }
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    void onFragmentVisibleChange(boolean isVisible) {
        Log.w("Tag", "onFragmentVisibleChange -> isVisible: " + isVisible);
    }
}
