// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): LineData, under the obfuscated name the app calls: the
// lines the chart draws.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import r4.f_2;

public class k_2 {

    private final List<f_2> dataSets;

    public k_2(List<f_2> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<f_2> getDataSets() {
        return dataSets;
    }
}
