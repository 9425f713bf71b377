package com.ixvetix.weather.lifeServices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.standin.StandInServer;
import com.ixvetix.weather.task.swipe2refresh.SwipeDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NewDreamActivityTest extends TestSupport {

    @Test
    public void searchListsTheServersDreamsAndOpensTheInterpretation() throws Exception {
        // As ServiceRouter opens it for the id "xxjm".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDreamActivity.class).putExtra("title", "新解梦");
        NewDreamActivity dream = Robolectric.buildActivity(NewDreamActivity.class, intent).setup().get();
        assertEquals("新解梦", ((TextView) dream.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, dream.findViewById(R.id.linear_img_null).getVisibility());

        ((EditText) dream.findViewById(R.id.et_dream)).setText("蛇");
        click(dream.findViewById(R.id.btn_oneiromancy));
        ListView list = dream.findViewById(R.id.dream_lv);
        waitFor(() -> list.getAdapter().getCount() > 0);

        StandInServer.Request request = server.last("/auth/api/explainDream");
        assertEquals("蛇", request.param("searchKey"));
        assertEquals("0", request.param("start"));
        assertEquals("xxjm", request.param("lifeAppId"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, dream.findViewById(R.id.frame_parse).getVisibility());
        assertEquals(View.GONE, dream.findViewById(R.id.linear_img_null).getVisibility());
        assertEquals("蛇", ((TextView) dream.findViewById(R.id.tv_dream_title)).getText().toString());

        // A pull at the bottom past the total (3) loads nothing more.
        dream.onRefresh(SwipeDirection.BOTTOM);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests.stream().filter(r -> r.path.endsWith("/auth/api/explainDream")).count());

        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(dream).getNextStartedActivity();
        DreamDetailsActivity details = Robolectric.buildActivity(DreamDetailsActivity.class, detail).setup().get();
        assertEquals("【梦见蛇咬人】", ((TextView) details.findViewById(R.id.dream_Title)).getText().toString());
        assertEquals("梦见蛇咬人，预示着会有意外的收获。", ((TextView) details.findViewById(R.id.dream_details)).getText().toString());
    }
}
