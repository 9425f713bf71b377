package com.ixvetix.weather.lifeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.lifeServices.view.SettingBetPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LotteryCalculatorActivityTest {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the selector, then the value in the popup it shows. */
    private static void choose(View page, int id, String value) {
        TestSupport.click(page.findViewById(id));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof SettingBetPopup);
        RecyclerView values = TestSupport.laidOut((RecyclerView) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0), 720, 2400);
        for (int i = 0; i < values.getChildCount(); i++) {
            View row = values.getChildAt(i);
            if (((TextView) row.findViewById(R.id.days_text)).getText().toString().equals(value)) {
                TestSupport.click(row);
                return;
            }
        }
        throw new AssertionError("no " + value);
    }

    @Test
    public void betCountAndCostFollowTheChosenBalls() {
        // LotteryActivity's calculator button opens it with a plain intent.
        LotteryCalculatorActivity calculator = Robolectric.buildActivity(LotteryCalculatorActivity.class).setup().get();
        ViewPager pager = calculator.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        View ssq = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        View dlt = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();

        // Single bets: 6 red + 1 blue, 5 front + 2 back; 2 yuan each.
        assertEquals("1 注，2元", text(ssq, R.id.bet_num_and_money));
        assertEquals("1 注，2元", text(dlt, R.id.bet_num_and_money));

        // 8 reds: C(8,6) = 28 bets; with 2 blues: 28 x 2 = 56 bets, 112 yuan.
        choose(ssq, R.id.bet_red_ball_num, "8个");
        assertEquals("8个", text(ssq, R.id.bet_red_ball_num));
        assertEquals("28 注，56元", text(ssq, R.id.bet_num_and_money));
        choose(ssq, R.id.bet_blue_ball_num, "2个");
        assertEquals("56 注，112元", text(ssq, R.id.bet_num_and_money));

        // dlt: 7 front C(7,5) = 21, 3 back C(3,2) = 3: 63 bets, 126 yuan.
        choose(dlt, R.id.bet_red_ball_num, "7个");
        choose(dlt, R.id.bet_blue_ball_num, "3个");
        assertEquals("63 注，126元", text(dlt, R.id.bet_num_and_money));
    }

    @Test
    public void eachPageKeepsItsGameAfterTheScreenIsRecreated() {
        LotteryCalculatorActivity calculator = Robolectric.buildActivity(LotteryCalculatorActivity.class).setup().recreate().get();
        ViewPager pager = calculator.findViewById(R.id.view_pager);
        View ssq = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals("6个", text(ssq, R.id.bet_red_ball_num));
        assertEquals("1个", text(ssq, R.id.bet_blue_ball_num));
    }
}
