// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): IndexAxisValueFormatter, under the obfuscated name the app
// calls: the label of x value i is the i-th given label, "" outside them.
package o4;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class e_2 {

    private final List<String> labels;

    public e_2(Collection<String> labels) {
        this.labels = new ArrayList<>(labels);
    }

    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
