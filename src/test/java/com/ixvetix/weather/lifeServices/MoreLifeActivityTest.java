package com.ixvetix.weather.lifeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;
import com.ixvetix.weather.lifeServices.view.TaxExchangeActivity;
import com.ixvetix.weather.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.lifeservice.LifeApp;
import app.util2.ServiceRouter;
import cache.LifeCacheStore;

@RunWith(RobolectricTestRunner.class)
public class MoreLifeActivityTest extends TestSupport {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A service as the life-app list gives it (id and icon have no setters). */
    private static LifeApp app(String id, String name, String type) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"appType\":\"" + type + "\"}", LifeApp.class);
    }

    private Intent open(LifeApp app, ArrayList<String> recent, ArrayList<LifeApp> all, ArrayList<String> types) {
        ServiceRouter.openLifeService(host, app, recent, all, types);
        return shadowOf(host).getNextStartedActivity();
    }

    private static String rowText(RecyclerView list, int position) {
        TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_text);
        return title != null ? title.getText().toString()
                : ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    /** Waits for the open event of the id, which the reporter sends to the stand-in encrypted. */
    private void awaitOpenReport(String id) throws Exception {
        waitFor(() -> {
            synchronized (server.requests) {
                for (StandInServer.Request request : server.requests) {
                    if (request.path.endsWith("/auth/api/sendLifeAppEvent") && id.equals(request.param("lifeAppId"))
                            && "open".equals(request.param("eventType"))) return true;
                }
            }
            return false;
        });
    }

    @Test
    public void hubShowsRecentThenEachTypeAndATapOpensTheServiceAndIsRemembered() throws Exception {
        new LifeCacheStore(host).saveLifeIds("[cp, lshjt]");
        ArrayList<LifeApp> all = new ArrayList<>(Arrays.asList(app("lshjt", "历史上的今天", "查询"),
                app("cp", "彩票", "查询"), app("hl", "汇率", "工具")));
        ArrayList<String> types = new ArrayList<>(Arrays.asList("查询", "工具"));

        Intent hubIntent = open(app("more", "更多", "工具"), new ArrayList<>(), all, types);
        assertEquals(MoreLifeActivity.class.getName(), hubIntent.getComponent().getClassName());
        awaitOpenReport("more");
        MoreLifeActivity hub = Robolectric.buildActivity(MoreLifeActivity.class, hubIntent).setup().get();

        RecyclerView list = laidOut((RecyclerView) hub.findViewById(R.id.recycler_view), 720, 2400);
        String[] rows = {"最近使用", "历史上的今天", "彩票", "查询", "历史上的今天", "彩票", "工具", "汇率"};
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], rowText(list, i));
        }

        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent service = shadowOf(hub).getNextStartedActivity();
        assertEquals(TaxExchangeActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("汇率", service.getStringExtra("title"));
        awaitOpenReport("hl");

        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[cp, lshjt, hl]", new LifeCacheStore(host).getLifeIds());
    }

    @Test
    public void eachRouteOpensItsScreen() {
        Map<String, Class<? extends Activity>> routes = new LinkedHashMap<>();
        routes.put("lshjt", TodayHistoryActivity.class);
        routes.put("zhgjm", CrazyDreamActivity.class);
        routes.put("lhl", HuangLiActivity.class);
        routes.put("xzysh", HoroscopeFortuneActivity.class);
        routes.put("shxpd", ZodiacPairingActivity.class);
        routes.put("xzpd", HoroscopePairingActivity.class);
        routes.put("cp", LotteryActivity.class);
        routes.put("hjshj", GoldenDataActivity.class);
        routes.put("qqhmcjx", QueryQQActivity.class);
        routes.put("chycd", IdiomActivity.class);
        routes.put("ztzhh", FontSwitchActivity.class);
        routes.put("shjhgshd", PhoneLocationActivity.class);
        routes.put("ipdzh", IPLocationActivity.class);
        routes.put("hzchx", QueryWordActivity.class);
        routes.put("ybchx", QueryPostCodeActivity.class);
        routes.put("gnyj", OilPriceActivity.class);
        routes.put("hl", TaxExchangeActivity.class);
        routes.put("xxjm", NewDreamActivity.class);
        ArrayList<String> recent = new ArrayList<>();
        for (Map.Entry<String, Class<? extends Activity>> route : routes.entrySet()) {
            Intent intent = open(app(route.getKey(), "服务" + route.getKey(), "查询"), recent, new ArrayList<>(), new ArrayList<>());
            assertEquals(route.getKey(), route.getValue().getName(), intent.getComponent().getClassName());
            // The almanac alone is opened without a title.
            assertEquals(route.getKey().equals("lhl") ? null : "服务" + route.getKey(), intent.getStringExtra("title"));
            assertFalse(Robolectric.buildActivity(route.getValue(), intent).setup().get().isFinishing());
        }
        // Reopening a service moves it to the end of the recent list.
        open(app("lshjt", "服务lshjt", "查询"), recent, new ArrayList<>(), new ArrayList<>());
        assertEquals("xxjm", recent.get(recent.size() - 2));
        assertEquals("lshjt", recent.get(recent.size() - 1));
        assertEquals(routes.size(), recent.size());

        assertNull(open(app("unknown", "未知", "查询"), recent, new ArrayList<>(), new ArrayList<>()));
        assertEquals("该服务暂未开放", ShadowToast.getTextOfLatestToast());
        assertNotNull(recent.get(recent.size() - 1));
    }
}
