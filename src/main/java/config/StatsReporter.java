package config;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Counts which news channel page the user turns to, through the statistics service.
 */
public class StatsReporter {
    private final Context context;

    public StatsReporter(Context context) {
        this.context = context;
    }

    public void reportPageSelected(int position) {
        StatService.onEvent(context, "新闻频道", "新闻频道" + position);
    }
}
