package com.ixvetix.weather.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.WebViewActivity;
import com.ixvetix.weather.vip.BuyVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest extends TestSupport {

    @Test
    public void scoreCentreFollowsTheMembersTasks() throws Exception {
        ScoreTesting.logIn(server);
        final TaskActivity centre = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals("我的金币", text(centre, R.id.name));
        assertEquals("0", text(centre, R.id.score_text1));

        // The invite task of the list becomes the share entry, opening its page for the member.
        waitFor(() -> centre.findViewById(R.id.share_friend).getVisibility() == View.VISIBLE);
        centre.findViewById(R.id.share_friend).performClick();
        Intent invite = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getStringExtra("KEY_URL").startsWith(server.base() + "/score/invite.html?key="));
        assertEquals("1", invite.getStringExtra("task_id"));

        // Signing in finishes a task: the centre reloads the member and shows the reward.
        Robolectric.buildActivity(SignInActivity.class).setup();
        waitFor(() -> "10".equals(text(centre, R.id.score_text1)));

        centre.findViewById(R.id.score_detail).performClick();
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("score_type", 0));
        final ScoreDetailedActivity records = Robolectric.buildActivity(ScoreDetailedActivity.class, detail).setup().get();
        final RecyclerView list = records.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("每日签到", text(list.getChildAt(1), R.id.text2));
        assertEquals("+10", text(list.getChildAt(1), R.id.amount_text));
    }

    @Test
    public void levelBackgroundAndYuanTipFollowTheScore() throws Exception {
        JsonObject member = ScoreTesting.logIn(server);
        TaskActivity beginner = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals(R.drawable.score_level_bg1, background(beginner));
        assertEquals(View.GONE, beginner.findViewById(R.id.score_tip).getVisibility());

        // 25000 coins at 10000 a yuan, and the second level.
        member.getAsJsonObject("scoreObj").addProperty("withdrawScore", "25000");
        member.getAsJsonObject("scoreObj").addProperty("level", 2);
        ScoreTesting.refresh();
        TaskActivity silver = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals("25000", text(silver, R.id.score_text1));
        assertEquals("约2.50元", text(silver, R.id.score_tip));
        assertEquals(R.drawable.score_level_bg2, background(silver));
    }

    @Test
    public void withdrawalSpendsOnlyWhatTheScoreCovers() throws Exception {
        JsonObject member = ScoreTesting.logIn(server);
        member.getAsJsonObject("scoreObj").addProperty("withdrawScore", "25000");
        ScoreTesting.refresh();
        TaskActivity centre = Robolectric.buildActivity(TaskActivity.class).setup().get();
        centre.findViewById(R.id.withdraw).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        final CashWithdrawalActivity cash = Robolectric.buildActivity(CashWithdrawalActivity.class, next).setup().get();
        RecyclerView amounts = cash.findViewById(R.id.task_recycler_view);
        assertEquals("售价:200000金币", text(amounts.getChildAt(3), R.id.score_text));

        amounts.getChildAt(3).performClick();
        cash.findViewById(R.id.withdraw).performClick();
        assertEquals("可提现积分不足", ShadowToast.getTextOfLatestToast());

        // One yuan, paid to the WeChat account WXEntryActivity reports as authorised.
        amounts.getChildAt(0).performClick();
        cash.sendBroadcast(new Intent("com.ixvetix.weather.action.wx.empower.success")
                .putExtra("response", "{\"openid\":\"WXOPENID0001\"}"));
        waitFor(cash::isFinishing);
        assertEquals("15000", member.getAsJsonObject("scoreObj").get("withdrawScore").getAsString());

        // The withdrawal is listed as pending, among the spent records only.
        centre.findViewById(R.id.score_detail).performClick();
        ScoreDetailedActivity records = Robolectric.buildActivity(ScoreDetailedActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        final RecyclerView list = records.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("-10000", text(list.getChildAt(1), R.id.amount_text));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.pending_layout).getVisibility());
        Toolbar toolbar = records.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_earn_history, 0);
        waitFor(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        toolbar.getMenu().performIdentifierAction(R.id.action_spent_history, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void pointsMallLeadsToVipAndCash() throws Exception {
        ScoreTesting.logIn(server);
        IntegralExchangeActivity mall = Robolectric.buildActivity(IntegralExchangeActivity.class).setup().get();
        assertEquals("我的金币", text(mall, R.id.my_integral));
        RecyclerView items = mall.findViewById(R.id.task_recycler_view);
        assertEquals(3, items.getAdapter().getItemCount());
        items.getChildAt(0).findViewById(R.id.exchange_bt).performClick();
        assertEquals(BuyVipActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        items.getChildAt(1).findViewById(R.id.exchange_bt).performClick();
        assertEquals(CashWithdrawalActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        mall.findViewById(R.id.exchange_record).performClick();
        assertEquals(ScoreDetailedActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        mall.findViewById(R.id.back_bt).performClick();
        assertTrue(mall.isFinishing());
    }

    private static int background(Activity activity) {
        return shadowOf(activity.findViewById(R.id.score_level_bg).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
