/*
 * Shows the same interval labels in a RecyclerView; a tap maps the position to milliseconds,
 * stores that under "auto_udpate_time" in ProviderPreferences, sends a StatService event and hands
 * the label back as the "autoTime" result extra before finishing. Because onCreate runs
 * ProviderPreferences.init before registering this activity as the adapter's click listener, every
 * click handled here happens after init.
 */
package com.ixvetix.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.adapter.StringListAdapter;
import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;

/**
 * Each position in intervalLabels maps to one interval, so reordering the labels means reordering
 * the branches in onItemClick.
 */
public class PermissionGuideDialog extends AppCompatActivity implements StringListAdapter.OnItemClickListener {

    private StringListAdapter adapter;

    /**
     * The final label reaches only the else branch and saves 0; positions below 0 or above 7 throw
     * when the label array is indexed after the branches.
     */
    private String[] intervalLabels = {"半小时", "1小时", "2小时", "4小时", "6小时", "8小时", "10小时", "不更新"};

    private int intervalMillis = 0;

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            intervalMillis = 30 * 60 * 1000;
        } else if (position == 1) {
            intervalMillis = 60 * 60 * 1000;
        } else if (position == 2) {
            // Example: position 2 yields 2*60*60*1000 = 7,200,000 ms; the 10-hour maximum,
            // 36,000,000, stays well within int range.
            intervalMillis = 2 * 60 * 60 * 1000;
        } else if (position == 3) {
            intervalMillis = 4 * 60 * 60 * 1000;
        } else if (position == 4) {
            intervalMillis = 6 * 60 * 60 * 1000;
        } else if (position == 5) {
            intervalMillis = 8 * 60 * 60 * 1000;
        } else if (position == 6) {
            intervalMillis = 10 * 60 * 60 * 1000;
        } else {
            intervalMillis = 0;
        }

        StatService.onEvent(this, "自动更新" + intervalLabels[position], "自动更新"+ intervalLabels[position]);
        ProviderPreferences.putInt("auto_udpate_time", Integer.valueOf(intervalMillis));
        Intent intent = new Intent();
        intent.putExtra("autoTime", intervalLabels[position]);
        // Called ahead of finish() so the caller receives RESULT_OK carrying the label text rather
        // than milliseconds.
        setResult(Activity.RESULT_OK, intent);
        finish();
        // Placed after finish() so these animations override the default exit transition.
        overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
    }

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361880);
        ProviderPreferences.init(this);
        adapter = new StringListAdapter(this, intervalLabels);
        recyclerView = (RecyclerView) findViewById(R.id.recycleviews);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }
}
