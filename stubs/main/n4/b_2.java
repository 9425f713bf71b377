// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the chart's Description, under the obfuscated name the app
// calls. This plain chart draws no description text, so only its switch is kept.
package n4;

public class b_2 extends ComponentBase {
}
