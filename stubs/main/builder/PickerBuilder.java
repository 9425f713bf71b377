// Stand-in for Android-PickerView's options picker builder (imported by the app under this name; the
// library is not served): makes an OptionsPicker that reports to the given listener.
package builder;

import android.content.Context;

import listener.OnOptionsSelectListener;
import picker.OptionsPicker;

public class PickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;

    public PickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPicker build() {
        return new OptionsPicker(context, listener);
    }
}
