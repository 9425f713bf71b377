package databinding;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.ixvetix.weather.R;
import com.ixvetix.weather.lifeServices.HoroscopeData;

/**
 * Binding of the layout exchange_rate2, written by hand in place of the class data binding would
 * generate (the layout root's android:tag names this class for DataBindingUtil). It holds the
 * views TaxExchangeActivity uses, sets the click handler on every key and selector, and shows the
 * three currencies of a HoroscopeData (code, name and amount of each), each view following its
 * property's changes.
 */
public class TaxExchangeBinding extends ViewDataBinding {

    private static final int[] CLICK_IDS = {R.id.back, R.id.c, R.id.d, R.id.dot,
            R.id.layout_choose, R.id.layout_choose2, R.id.layout_choose3,
            R.id.num0, R.id.num00, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9,
            R.id.select1, R.id.select2, R.id.select3};

    public final TextView amount1;
    public final TextView amount2;
    public final TextView amount3;
    public final TextView marqueeText1;
    public final TextView marqueeText2;
    public final TextView marqueeText3;
    public final ImageView cursor1;
    public final ImageView cursor2;
    public final ImageView cursor3;
    private final TextView code1;
    private final TextView code2;
    private final TextView code3;

    private HoroscopeData data;

    public TaxExchangeBinding(View root) {
        super(root);
        amount1 = root.findViewById(R.id.amount1);
        amount2 = root.findViewById(R.id.amount2);
        amount3 = root.findViewById(R.id.amount3);
        marqueeText1 = root.findViewById(R.id.marquee_text1);
        marqueeText2 = root.findViewById(R.id.marquee_text2);
        marqueeText3 = root.findViewById(R.id.marquee_text3);
        cursor1 = root.findViewById(R.id.cursor_1);
        cursor2 = root.findViewById(R.id.cursor_2);
        cursor3 = root.findViewById(R.id.cursor_3);
        code1 = root.findViewById(R.id.code1);
        code2 = root.findViewById(R.id.code2);
        code3 = root.findViewById(R.id.code3);
    }

    public void setClickHandler(View.OnClickListener clickHandler) {
        for (int id : CLICK_IDS) {
            getRoot().findViewById(id).setOnClickListener(clickHandler);
        }
    }

    public void setData(HoroscopeData data) {
        this.data = data;
        data.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, final int propertyId) {
                // Rate requests run on worker threads and may change the data there.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    bind(propertyId);
                } else {
                    getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            bind(propertyId);
                        }
                    });
                }
            }
        });
        for (int id = 3; id <= 11; id++) {
            bind(id);
        }
    }

    /**
     * Shows one property, by the ids HoroscopeData's setters report.
     */
    private void bind(int propertyId) {
        switch (propertyId) {
            case 3:
                amount1.setText(data.getAmount1());
                break;
            case 4:
                amount2.setText(data.getAmount2());
                break;
            case 5:
                amount3.setText(data.getAmount3());
                break;
            case 6:
                code1.setText(data.getCode1());
                break;
            case 7:
                marqueeText1.setText(data.getName1());
                break;
            case 8:
                code2.setText(data.getCode2());
                break;
            case 9:
                marqueeText2.setText(data.getName2());
                break;
            case 10:
                code3.setText(data.getCode3());
                break;
            case 11:
                marqueeText3.setText(data.getName3());
                break;
        }
    }
}
