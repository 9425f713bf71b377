// Stand-in for the androidx.databinding runtime's DataBindingUtil (data binding's runtime is not
// served to this build). It sets the layout as the activity's content and hands its root to the
// binding class that the layout names, as a data-binding layout's <data class="..."> does: here the
// layout root's android:tag holds that class's full name.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(content.getChildCount() - 1));
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalStateException("The layout root's tag must name its binding class");
        }
        try {
            Class<?> bindingClass = Class.forName((String) tag, true, root.getContext().getClassLoader());
            return (T) bindingClass.getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create binding " + tag, e);
        }
    }
}
