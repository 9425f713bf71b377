// Stand-in for the androidx.databinding runtime's ViewDataBinding (data binding's runtime is not
// served to this build): the base of a binding class, holding the root of its layout. A binding
// class gives a public constructor taking that root View.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
