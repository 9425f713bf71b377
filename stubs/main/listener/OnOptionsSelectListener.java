// Stand-in for Android-PickerView's OnOptionsSelectListener (imported by the app under this package;
// the library is not served): told the chosen index of each of the three option columns.
package listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
