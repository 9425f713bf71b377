// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): OnChartValueSelectedListener, under the obfuscated name the
// app implements: told the entry a touch lands on, or that it lands on none.
package s4;

import com.github.mikephil.charting.data.Entry;

public interface d_2 {

    /** onValueSelected. */
    void a(Entry e, p4.d_2 h);

    /** onNothingSelected. */
    void b();
}
