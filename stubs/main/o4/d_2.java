// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): IFillFormatter, under the obfuscated name the app
// implements: where the area under a line is filled down to, in data units.
package o4;

import q4.g_2;
import r4.f_2;

public interface d_2 {

    /** getFillLinePosition. */
    float a(f_2 dataSet, g_2 dataProvider);
}
