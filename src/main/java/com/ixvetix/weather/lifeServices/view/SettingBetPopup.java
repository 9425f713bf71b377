package com.ixvetix.weather.lifeServices.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.lifeServices.LotteryActivity;
import com.ixvetix.weather.lifeServices.adapter.ForecastDaysAdapter;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩票计算器的选择弹窗。mode 1–5 为双色球，6–10 为大乐透，依次选择：期次、投注红球（前区）个数、
 * 投注蓝球（后区）个数、命中红球个数、命中蓝球个数。点中一项后回调 onValueSelected 并关闭。
 */
public abstract class SettingBetPopup extends Dialog {

    /**
     * How many issues, counting back from the current one, the issue list offers.
     */
    private static final int ISSUE_COUNT = 10;

    private final String[] values;

    public SettingBetPopup(Context context, int mode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        values = valuesOf(mode);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ForecastDaysAdapter adapter = new ForecastDaysAdapter((Activity) context, 0, values);
        adapter.setOnDayClickListener(new ForecastDaysAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(View view, int position) {
                dismiss();
                onValueSelected(position, values[position]);
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    /**
     * id is the position of the chosen value in the list.
     */
    public abstract void onValueSelected(int id, String value);

    private static String[] valuesOf(int mode) {
        switch (mode) {
            case 1:
                return issues(LotteryActivity.ssqNumbers);
            case 2:
                return range(6, 20);
            case 3:
                return range(1, 16);
            case 4:
                return range(0, 6);
            case 5:
                return range(0, 1);
            case 6:
                return issues(LotteryActivity.dltNumbers);
            case 7:
                return range(5, 18);
            case 8:
                return range(2, 12);
            case 9:
                return range(0, 5);
            case 10:
                return range(0, 2);
            default:
                return new String[0];
        }
    }

    private static String[] range(int from, int to) {
        String[] range = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            range[i - from] = String.valueOf(i);
        }
        return range;
    }

    /**
     * The current issue and those before it in the same year; an issue number ends in its
     * three-digit number within the year, e.g. 2021056.
     */
    private static String[] issues(String current) {
        List<String> issues = new ArrayList<>();
        if (!StringHelper.isEmpty(current) && current.matches("\\d{4,9}")) {
            int issue = Integer.parseInt(current);
            for (int i = 0; i < ISSUE_COUNT && issue % 1000 > 0; i++, issue--) {
                issues.add(String.format("%0" + current.length() + "d", issue));
            }
        }
        return issues.toArray(new String[0]);
    }
}
