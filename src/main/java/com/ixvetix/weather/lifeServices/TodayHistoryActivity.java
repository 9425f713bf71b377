/*
 * Lists historical events for a chosen month and day and opens a detail screen for a tapped row.
 * onCreate binds the views, initViews sets the calendar to today and connects the adapter to
 * historyList, and then today's list is loaded. The month and day labels open a date picker that
 * replaces the calendar; the query view posts "date=M/D" through HttpPostTask. The success
 * callback rebuilds historyList from the JSON "result" array. Any other outcome shows the empty
 * layout and a toast. Tapping a row starts TodayHistoryDetailActivity with that row's date and
 * e_id.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.lifeServices.adapter.DateListAdapter;
import com.ixvetix.weather.lifeServices.picker.DatePickerDialog;

import app.util2.DialogUtils;
import app.lifeservice.SettingEntry;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayHistoryActivity extends Activity {

    @BindView(R.id.month_text)
    TextView monthText;
    @BindView(R.id.day_text)
    TextView dayText;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_layout)
    RelativeLayout noDataLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The selected query date. initViews sets it, and a picker confirm replaces it. onClick and
     * onCreate read it, so it must be set before the first click.
     */
    Calendar calendar;
    Dialog loadingDialog;
    /**
     * The adapter is built over this list, and the row-click handler indexes into it. The code
     * clears and refills it in place and notifies the adapter after each change.
     */
    List<SettingEntry> historyList = new ArrayList<>();

    DateListAdapter adapter;

    /**
     * The back, month, day and query views all route here through the click binding.
     */
    @OnClick({R.id.back_view, R.id.month_text, R.id.day_text, R.id.query_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month_text:
            case R.id.day_text:
                //日期选择器
                DatePickerDialog dpd = new DatePickerDialog(this, false, true, this.calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dpd.setOnConfirmListener(new DatePickerDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm(DatePickerDialog datePickerDialog) {
                        // Only the labels are refreshed here; no request is sent until the query
                        // view is tapped. Calendar.MONTH is zero-based, so March (2) is shown as
                        // "3".
                        TodayHistoryActivity.this.calendar = datePickerDialog.getCalendar();
                        TodayHistoryActivity.this.monthText.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
                        dayText.setText(String.valueOf(TodayHistoryActivity.this.calendar.get(Calendar.DAY_OF_MONTH)));
                    }
                });
                dpd.show();
                break;
            case R.id.back_view:
                finish();
                break;
            case R.id.query_view:
                // Builds an unpadded month/day string from the calendar. For 5 March, MONTH is 2,
                // which gives "3/5".
                loadHistory((calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
                break;
        }
    }


    /**
     * Sends the date to the service and turns the reply into list rows. Every outcome dismisses
     * the loading dialog and picks either the list or the empty layout.
     */
    private void loadHistory(String date) {
        // When offline, no request is sent; the empty layout is shown and the current list
        // contents are left as they are.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showEmptyState(true);
            Toast.makeText(TodayHistoryActivity.this, R.string.can_not_connect_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is created once and reused by every later query. It is shown only if it is
        // not already visible, so repeated queries do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The listener's callbacks touch views, the dialog and historyList. The request body is
        // the single "date=..." parameter.
        new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                // The old rows are removed before parsing, so a failed parse further down never
                // leaves the previous date's events on screen.
                historyList.clear();
                adapter.notifyDataSetChanged();
                try {
                    if (!StringHelper.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        // Both a missing key and an empty string value fall through to the failure
                        // path below. A malformed body makes a JSON method throw, which the catch
                        // block handles.
                        if (obj.has("result") && !StringHelper.isEmpty(obj.getString("result"))) {
                            JSONArray array = obj.getJSONArray("result");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                // Each event goes into a SettingEntry: "date" becomes the key,
                                // "title" the value and "e_id" the count, and "day" is passed to
                                // ignore(). Missing fields become "" or 0 through the opt getters.
                                SettingEntry entry = new SettingEntry();
                                entry.ignore(json.optString("day"));
                                entry.setKey(json.optString("date"));
                                entry.setValue(json.optString("title"));
                                entry.setCount(json.optInt("e_id"));
                                historyList.add(entry);
                            }
                            adapter.notifyDataSetChanged();
                            // The return skips the failure toast below. An empty array still lands
                            // here, so the list view is shown with no rows.
                            showEmptyState(false);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the result is empty, when "result" is missing or empty, or after a
                // parse exception.
                showEmptyState(true);
                Toast.makeText(TodayHistoryActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure() {
                // A failed request also empties the list, so stale rows are never left behind the
                // empty layout.
                historyList.clear();
                adapter.notifyDataSetChanged();
                loadingDialog.dismiss();
                showEmptyState(true);
                Toast.makeText(TodayHistoryActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }, false).executeOnExecutor(Executors.newCachedThreadPool(),
                "", "date=" + date);
    }

    /**
     * Uses the bound views, so it must run after ButterKnife.bind in onCreate.
     */
    private void initViews() {

        // The screen title comes from the optional "title" extra; without it the layout's own text
        // stays.
        if (getIntent().hasExtra("title")) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }
        calendar = Calendar.getInstance();
        monthText.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        dayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

        adapter = new DateListAdapter(this, historyList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnDateClickListener(new DateListAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(int position) {
                // The position indexes historyList directly. The extra names "date" and "e_id"
                // match the ones the detail screen reads.
                SettingEntry entry = historyList.get(position);
                Intent intent = new Intent(TodayHistoryActivity.this, TodayHistoryDetailActivity.class);
                intent.putExtra("date", entry.getKey());
                intent.putExtra("e_id", entry.getCount());
                startActivity(intent);
            }
        });
    }


    /**
     * Exactly one of the two views is visible: true shows the empty layout and hides the list,
     * false does the reverse.
     */
    private void showEmptyState(boolean status) {
        if (status) {
            noDataLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_history);
        // Binding must come before initViews, because initViews writes to the bound views.
        ButterKnife.bind(this);
        initViews();
        // The first load uses today's date from the calendar that initViews just set.
        loadHistory((calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so a request that is still pending does not leave it
        // attached to the destroyed activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
