/*
 * Records that a life service was opened, moves its id to the end of the caller's recent list, and
 * then starts the screen that matches the id. openLifeService calls saveRecentService first, edits
 * lifeServicesOfRecent in place, and then picks a destination by comparing the id against fixed
 * strings in an if-else chain. Most ids open an activity with the service name as a "title" extra.
 * "more" instead passes the full item and type lists, and an id with no match shows a toast.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixvetix.weather.lifeServices.CrazyDreamActivity;
import com.ixvetix.weather.lifeServices.FontSwitchActivity;
import com.ixvetix.weather.lifeServices.GoldenDataActivity;
import com.ixvetix.weather.lifeServices.HoroscopeFortuneActivity;
import com.ixvetix.weather.lifeServices.HoroscopePairingActivity;
import com.ixvetix.weather.lifeServices.HuangLiActivity;
import com.ixvetix.weather.lifeServices.IPLocationActivity;
import com.ixvetix.weather.lifeServices.IdiomActivity;
import com.ixvetix.weather.lifeServices.LotteryActivity;
import com.ixvetix.weather.lifeServices.MoreLifeActivity;
import com.ixvetix.weather.lifeServices.NewDreamActivity;
import com.ixvetix.weather.lifeServices.OilPriceActivity;
import com.ixvetix.weather.lifeServices.PhoneLocationActivity;
import com.ixvetix.weather.lifeServices.QueryPostCodeActivity;
import com.ixvetix.weather.lifeServices.QueryQQActivity;
import com.ixvetix.weather.lifeServices.QueryWordActivity;
import com.ixvetix.weather.lifeServices.view.TaxExchangeActivity;
import com.ixvetix.weather.lifeServices.TodayHistoryActivity;
import com.ixvetix.weather.lifeServices.ZodiacPairingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.lifeservice.LifeApp;
import app.lifeservice.LifeAppEventReporter;

/**
 * 各种路由跳转类
 */
public class ServiceRouter {
    /**
     * Creates a new LifeAppEventReporter on each call and passes it the id. Nothing is kept
     * between calls.
     */
    public static void saveRecentService(String id, Context context) {
        LifeAppEventReporter reporter = new LifeAppEventReporter(context);
        reporter.reportOpenEvent(id);
    }

    /**
     * 1、如果该服务是最近打开的，先将其移除，再添加到列表末尾（"more"除外）
     * 2、打开该服务
     */
    public static void openLifeService(Context context, LifeApp lifeApp, ArrayList<String> lifeServicesOfRecent,
                                       List<LifeApp> lifeServicesItems, List<String> typeList) {
        // The report comes before any list edit or navigation, so "more" and ids with no screen
        // are recorded too.
        saveRecentService(lifeApp.getId(), context);
        //判断是否是最近使用的
        if (lifeServicesOfRecent.contains(lifeApp.getId())) {
            // ArrayList.remove(Object) drops only the first match, so the list should hold each id
            // at most once. Together with the add below, a reopened id moves to the end: with [a,
            // b, c], opening a gives [b, c, a], while "more" is removed and not added back.
            lifeServicesOfRecent.remove(lifeApp.getId());
        }
        //将该服务添加到最近使用列表末尾
        if (!lifeApp.getId().equals("more"))
            lifeServicesOfRecent.add(lifeApp.getId());

        //开始跳转
        String id = lifeApp.getId();
        // The comparisons are exact and case-sensitive; an id differing only in case falls through
        // to the toast.
        if (id.equals("lshjt")) {
            context.startActivity(new Intent(context, TodayHistoryActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("zhgjm")) {
            context.startActivity(new Intent(context, CrazyDreamActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("lhl")) {
            // The only activity branch that sends no title extra.
            context.startActivity(new Intent(context, HuangLiActivity.class));
        } else if (id.equals("xzysh")) {
            context.startActivity(new Intent(context, HoroscopeFortuneActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("shxpd")) {
            context.startActivity(new Intent(context, ZodiacPairingActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("xzpd")) {
            context.startActivity(new Intent(context, HoroscopePairingActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("cp")) {
            context.startActivity(new Intent(context, LotteryActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("hjshj")) {
            context.startActivity(new Intent(context, GoldenDataActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("qqhmcjx")) {
            context.startActivity(new Intent(context, QueryQQActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("chycd")) {
            context.startActivity(new Intent(context, IdiomActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("ztzhh")) {
            context.startActivity(new Intent(context, FontSwitchActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("shjhgshd")) {
            context.startActivity(new Intent(context, PhoneLocationActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("ipdzh")) {
            context.startActivity(new Intent(context, IPLocationActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("hzchx")) {
            context.startActivity(new Intent(context, QueryWordActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("ybchx")) {
            context.startActivity(new Intent(context, QueryPostCodeActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("gnyj")) {
            context.startActivity(new Intent(context, OilPriceActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("hl")) {
            context.startActivity(new Intent(context, TaxExchangeActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("xxjm")) {
            context.startActivity(new Intent(context, NewDreamActivity.class)
                    .putExtra("title", lifeApp.getName()));
        } else if (id.equals("more")) {
            // For "more", the intent carries the caller's full item and type lists in a Bundle
            // rather than a title.
            Intent intent1 = new Intent(context, MoreLifeActivity.class);
            Bundle bundle1 = new Bundle();
            // The casts require both lists to be Serializable at runtime; a list type that is not
            // throws ClassCastException here, after the id has already been reported and added to
            // recents.
            bundle1.putSerializable("lifeServicesItems", (Serializable) lifeServicesItems);
            bundle1.putSerializable("typeList", (Serializable) typeList);
            intent1.putExtras(bundle1);
            context.startActivity(intent1);
        } else {
            // Fallback for every id without a branch. A long toast is shown and no screen opens,
            // although the id has already been reported and added to the recent list.
            Toast.makeText(context, "该服务暂未开放", Toast.LENGTH_LONG).show();
        }
    }

}
