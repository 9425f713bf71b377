// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the base of the chart's parts that can be switched off
// (the app calls them by the obfuscated names of the n4 package; this base it never names).
package n4;

public class ComponentBase {

    private boolean enabled = true;

    /** setEnabled. */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
