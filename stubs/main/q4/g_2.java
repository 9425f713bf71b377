// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): LineDataProvider, under the obfuscated name the app's fill
// formatter receives; the LineChart is it.
package q4;

public interface g_2 {
}
