// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): MarkerView, under the obfuscated name the app extends: the
// app's layout, drawn by the chart at the touched point moved by getOffset().
package n4;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import w4.e_2;

public class h_2 extends RelativeLayout {

    public h_2(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** The chart that draws this marker; it hands itself over when drawing, so nothing is kept. */
    public void setChartView(LineChart chart) {
    }

    public e_2 getOffset() {
        return new e_2(0, 0);
    }

    /** refreshContent: lays the marker out again after the app has updated its views. */
    public void a(Entry e, p4.d_2 highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void drawAt(Canvas canvas, float x, float y) {
        e_2 offset = getOffset();
        int saved = canvas.save();
        canvas.translate(x + offset.x, y + offset.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
