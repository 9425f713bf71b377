package animation;

import android.os.Build;
import android.view.View;

/**
 * Scroll and translation offsets for views: before API 11 a View had no setters for them and took
 * them through a proxy; from API 11 on the View takes them itself.
 */
public final class ViewAnimationCompat {

    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    private ViewAnimationCompat() {
    }

    /**
     * The object that takes the offsets for view: the view itself, which has the setters on every
     * API this app runs on (minSdk 21).
     */
    public static View wrap(View view) {
        return view;
    }
}
