/*
 * Lists the alarms returned by AlarmScheduler.getAlarms in a RecyclerView through AlarmAdapter.
 * The add button opens VoiceAlarmSetting for a result with request code 1. When that screen
 * returns RESULT_OK, the list is refilled and the adapter is notified. Both the back button and
 * system Back close the screen with RESULT_OK and the slide-to-bottom animation.
 */
package com.ixvetix.weather;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.adapter.AlarmAdapter;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.voice.Alarm;
import com.ixvetix.weather.voice.AlarmScheduler;

import java.util.ArrayList;
import java.util.List;

public class VoiceAlarmActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    AlarmAdapter adapter;

    /**
     * Shared by reference with the adapter, so it is refilled in place rather than replaced.
     */
    List<Alarm> alarms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        AppUtils.setTranslucentStatusBar(this, Color.parseColor("#50000000"));
        setContentView(R.layout.activity_voice_alarm);
        ButterKnife.bind(this);
        setupRecyclerView();
        reloadAlarms();
    }

    private void reloadAlarms() {
        if (this.alarms == null)
            this.alarms = new ArrayList();
        // Using clear and addAll keeps the list instance the adapter holds; the notify only runs
        // once setupRecyclerView has created the adapter.
        this.alarms.clear();
        this.alarms.addAll(AlarmScheduler.getAlarms(this));
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        this.adapter = new AlarmAdapter(this, this.alarms);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
    }

    @OnClick({R.id.back_bt, R.id.add_alarm})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;

            case R.id.add_alarm:
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(new Intent(this, VoiceAlarmSetting.class), 1);
                overridePendingTransition(R.anim.mh_host_no_anim, R.anim.mh_host_out_to_bottom);
                break;
            case R.id.back_bt:
                setResult(-1);
                finish();
                overridePendingTransition(R.anim.mh_host_no_anim, R.anim.mh_host_out_to_bottom);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK, which VoiceAlarmSetting sets on save, delete and system Back. Its own
        // back button sets no result, so that case leaves the list as it is.
        if ((requestCode == 1) && (resultCode == -1))
            reloadAlarms();
    }

    @Override
    public void onBackPressed() {
        setResult(-1);
        finish();
        overridePendingTransition(R.anim.mh_host_no_anim, R.anim.mh_host_out_to_bottom);
        super.onBackPressed();
    }
}
