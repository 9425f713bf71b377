package com.ixvetix.weather.lifeServices.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.lifeServices.TaxChoose;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaxExchangeActivityTest {

    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void keypadConvertsTheActiveAmountWithTheSavedRates() throws Exception {
        // As ServiceRouter opens it for the id "hl"; the rate requests (blank address) fail, so the
        // saved rates stay: 1 CNY = 0.1557 USD = 0.1341 EUR.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxExchangeActivity.class).putExtra("title", "汇率");
        TaxExchangeActivity exchange = Robolectric.buildActivity(TaxExchangeActivity.class, intent).setup().get();
        assertEquals("CNY", text(exchange, R.id.code1));
        assertEquals("USD", text(exchange, R.id.code2));
        assertEquals("15.57", ((TextView) exchange.findViewById(R.id.amount2)).getHint().toString());

        press(exchange, R.id.num1, R.id.num2);
        assertEquals("12", text(exchange, R.id.amount1));
        assertEquals(String.valueOf(12 * 0.1557), text(exchange, R.id.amount2));
        assertEquals(String.valueOf(12 * 0.1341), text(exchange, R.id.amount3));

        // Backspace, a leading dot and a second dot.
        press(exchange, R.id.d);
        assertEquals("1", text(exchange, R.id.amount1));
        press(exchange, R.id.c, R.id.dot, R.id.num5, R.id.dot);
        assertEquals("0.", text(exchange, R.id.amount1));
        assertEquals("0.0", text(exchange, R.id.amount2));

        // Typing into the second slot converts back through its rate.
        press(exchange, R.id.layout_choose2);
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.cursor_2).getVisibility());
        assertEquals(View.INVISIBLE, exchange.findViewById(R.id.cursor_1).getVisibility());
        press(exchange, R.id.num1, R.id.num00);
        assertEquals("100", text(exchange, R.id.amount2));
        assertEquals(String.valueOf(100 * (1 / 0.1557)), text(exchange, R.id.amount1));
        assertEquals(String.valueOf(100 * (0.1341 / 0.1557)), text(exchange, R.id.amount3));

        // A currency picked for the third slot needs its rate; that request fails (as the one at
        // the start did), so the slot keeps its currency.
        press(exchange, R.id.select3);
        ShadowActivity.IntentForResult choose = shadowOf(exchange).getNextStartedActivityForResult();
        assertEquals(TaxChoose.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(897, choose.requestCode);
        String anomaly = exchange.getString(R.string.network_anomaly);
        TestSupport.waitFor(() -> ShadowToast.showedToast(anomaly));
        ShadowToast.reset();
        shadowOf(exchange).receiveResult(choose.intent, 65, new Intent().putExtra("code", "JPY").putExtra("name", "日元"));
        TestSupport.waitFor(() -> ShadowToast.showedToast(anomaly));
        assertEquals("EUR", text(exchange, R.id.code3));
    }

    @Test
    public void rateChangeRecomputesFromTheActiveSecondSlot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxExchangeActivity.class).putExtra("title", "汇率");
        TaxExchangeActivity exchange = Robolectric.buildActivity(TaxExchangeActivity.class, intent).setup().get();
        press(exchange, R.id.layout_choose2, R.id.num1, R.id.num00);
        assertEquals("100", text(exchange, R.id.amount2));

        // Slot 2 switched to the base currency: the rate becomes 1 without a request.
        press(exchange, R.id.select2);
        ShadowActivity.IntentForResult choose = shadowOf(exchange).getNextStartedActivityForResult();
        assertEquals(987, choose.requestCode);
        shadowOf(exchange).receiveResult(choose.intent, 65, new Intent().putExtra("code", "CNY").putExtra("name", "人民币"));
        TextView amount1 = exchange.findViewById(R.id.amount1);
        TestSupport.waitFor(() -> "100.0".equals(String.valueOf(amount1.getHint())));
        assertEquals("100", text(exchange, R.id.amount2));
        assertEquals("100.0", text(exchange, R.id.amount1));
        assertEquals(String.valueOf(100 * 0.1341), text(exchange, R.id.amount3));
    }
}
