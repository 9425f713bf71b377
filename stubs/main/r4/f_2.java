// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): ILineDataSet, under the obfuscated name the app lists its
// lines as; the LineDataSet (data.l_2) is it.
package r4;

public interface f_2 {
}
