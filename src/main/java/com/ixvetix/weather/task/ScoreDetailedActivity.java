/*
 * Shows a scrollable list of score records for one of three record types, loaded one month at a
 * time from TaskLoader. Each successful load is appended to a cache list for its type.
 * populateList then rebuilds the shared records list from that cache: it filters by type, inserts
 * one month-header entry per month and sorts newest first before notifying the adapter. A pull
 * from the bottom goes through RefreshTask and UiRefreshTask, which move startCalendar and
 * endCalendar back one month and call loadRecords again. Toolbar menu items switch the type and
 * reuse a cached list when it is not empty.
 */
package com.ixvetix.weather.task;

import com.ixvetix.weather.R;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.task.swipe2refresh.SwipeDirection;
import com.ixvetix.weather.task.swipe2refresh.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import task.ScoreRecord;
import task.TaskLoader;
import callback.LoadCallback;

public class ScoreDetailedActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(2131231863)
    SwipeRefreshLayout refresher;
    @BindView(2131232129)
    RecyclerView mRecyclerView;
    @BindView(2131232264)
    Toolbar mToolbar;
    @BindView(2131232208)
    TextView title;

    /**
     * Backing list handed to the adapter in setupViews; it is cleared and refilled in place, so
     * the adapter keeps seeing the same list object.
     */
    List<ScoreRecord> records = new ArrayList<>();
    ScoreRecordAdapter adapter;
    /**
     * Set to true by UiRefreshTask when a bottom pull starts, and back to false when a load ends
     * while the pull spinner is showing.
     */
    boolean loading;
    int scoreType; // 1：帐户明细；2：积分获得；3：消费的积分
    /**
     * Rebuilt on every populateList call; maps a yyyy-MM key to the first record met for that
     * month, and that record's time fixes where the month header goes.
     */
    Map<String, ScoreRecord> firstRecordByMonth = new HashMap<>();
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Query window for the latest request; UiRefreshTask moves startCalendar in place and replaces
     * endCalendar, so after a bottom pull they describe the month just requested.
     */
    Calendar startCalendar;
    Calendar endCalendar;
    /**
     * Per-type caches that grow with every successful load and are kept when the type is switched,
     * so switching back can show them without a new request.
     */
    List<ScoreRecord> accountRecords = new ArrayList<>();
    List<ScoreRecord> earnedRecords = new ArrayList<>();
    List<ScoreRecord> spentRecords = new ArrayList<>();
    /**
     * Id of the last record in the latest non-empty batch, sent with the next request; reloadMonth
     * resets it to empty so a fresh month starts from its first page.
     */
    String lastCursor = "";


    /**
     * Requests records between the two dates formatted as yyyy-MM-dd, so only the day part of each
     * Calendar matters. The callback picks the cache that receives the batch from scoreType as it
     * is when the callback runs.
     */
    final void loadRecords(Calendar start, Calendar end) {
        new TaskLoader(this).loadScoreRecords(dayFormat.format(start.getTime()), dayFormat.format(end.getTime()), lastCursor, scoreType, new LoadCallback() {
            @Override
            public void onFailure() {
                if (refresher.isRefreshing()) {
                    loading = false;
                    refresher.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(List<ScoreRecord> l) {
                if (l != null && l.size() > 0) {
                    // The last record of the batch becomes the cursor for the next page.
                    ScoreRecord tmpRecord = l.get(l.size() - 1);
                    if (scoreType == 3) {
                        lastCursor = tmpRecord.getId();
                        spentRecords.addAll(l);
                        populateList(spentRecords);
                    } else if (scoreType == 1) {
                        lastCursor = tmpRecord.getId();
                        accountRecords.addAll(l);
                        populateList(accountRecords);
                    } else {
                        lastCursor = tmpRecord.getId();
                        earnedRecords.addAll(l);
                        populateList(earnedRecords);
                    }
                } else {
                    // An empty or null batch during a bottom pull shows "no more records",
                    // otherwise "no records".
                    if (refresher.isRefreshing()) {
                        Toast.makeText(ScoreDetailedActivity.this, "暂无更多记录", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ScoreDetailedActivity.this, "暂无记录", Toast.LENGTH_LONG).show();
                    }

                }

                // Stops the pull spinner after every success, whether the batch was empty or not.
                if (refresher.isRefreshing()) {
                    loading = false;
                    refresher.setRefreshing(false);
                }
            }
        });
    }

    private void reloadMonth() {
        // The window starts on day 1 of the current month, keeping the current time of day, and
        // ends one month later; a start on the 1st of one month gives an end on the 1st of the
        // next.
        startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.DATE, 1);

        endCalendar = (Calendar) startCalendar.clone();
        endCalendar.add(Calendar.MONTH, 1);

        // The cursor and the shown list are cleared before loading, so the request starts from the
        // first page; the per-type caches are left as they are.
        lastCursor = "";
        records.clear();
        adapter.notifyDataSetChanged();
        loadRecords(startCalendar, endCalendar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131362073);
        ButterKnife.bind(this);
        // Type defaults to 1 when the intent has no score_type extra; it is read before
        // setupViews, which picks the title and toolbar visibility from it.
        scoreType = getIntent().getIntExtra("score_type", 1);
        setupViews();
        // reloadMonth uses the adapter created in setupViews, so it has to run after it.
        reloadMonth();
    }


    private void setupViews() {
        adapter = new ScoreRecordAdapter(ScoreDetailedActivity.this, records);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ScoreDetailedActivity.this, LinearLayoutManager.VERTICAL, false));


        // Only pulls from the bottom are enabled, matching the one direction UiRefreshTask acts
        // on.
        refresher.setDirection(SwipeDirection.BOTTOM);
        refresher.setColorSchemeColors(Color.parseColor("#71a7f8"),
                Color.parseColor("#71a7f8"));
        refresher.setOnRefreshListener(this);
        // The toolbar with its type menu is visible only when the screen opens as type 1; the menu
        // is inflated in every case.
        if (scoreType == 3) {
            title.setText("积分消费记录");
            mToolbar.setVisibility(View.GONE);
        } else {
            if (scoreType == 1) {
                title.setText("账户明细");
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                mToolbar.setVisibility(View.GONE);
                title.setText("获得积分记录");
            }
        }
        mToolbar.inflateMenu(2131427328);
        mToolbar.setOverflowIcon(getResources().getDrawable(2131166105));

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_spent_history) {
                    scoreType = 3;
                    title.setText("积分消费记录");
                    // A non-empty cache is shown at once and its last id is restored as the
                    // cursor; an empty one triggers a fresh load of the current month.
                    if (spentRecords == null || spentRecords.size() == 0) {
                        reloadMonth();
                    } else {
                        lastCursor = spentRecords.get(spentRecords.size() - 1).getId();
                        populateList(spentRecords);
                    }
                    return true;
                } else if (id == R.id.action_earn_history) {
                    scoreType = 2;
                    title.setText("获得积分记录");
                    if (earnedRecords == null || earnedRecords.size() == 0) {
                        reloadMonth();
                    } else {
                        lastCursor = earnedRecords.get(earnedRecords.size() - 1).getId();
                        populateList(earnedRecords);
                    }
                    return true;
                } else if (id == R.id.action_account_detail) {
                    scoreType = 1;
                    title.setText("账户明细");
                    if (accountRecords == null || accountRecords.size() == 0) {
                        reloadMonth();
                    } else {
                        lastCursor = accountRecords.get(accountRecords.size() - 1).getId();
                        populateList(accountRecords);
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Sorts newest first by getTime; a pair with a null or with equal times compares as 0, and
     * Collections.sort is stable, so such entries keep their relative order.
     */
    private void sortByDateDesc(List<ScoreRecord> l) {
        Collections.sort(l, new Comparator<ScoreRecord>() {
            @Override
            public int compare(ScoreRecord o1, ScoreRecord o2) {
                if (o1 != null && o2 != null) {
                    if (o1.getTime() > o2.getTime()) {
                        return -1;
                    } else if (o1.getTime() < o2.getTime()) {
                        return 1;
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public void onRefresh(SwipeDirection direction) {
        // Waits 2000 ms on a Handler bound to the calling thread's looper before RefreshTask runs;
        // the swipe direction is passed through to UiRefreshTask.
        new Handler().postDelayed(new RefreshTask(this, direction), 2000);
    }

    /**
     * Rebuilds records from the given cache by filtering on scoreType, collecting the first record
     * of each month, adding one header per month and sorting descending. If the result is empty, a
     * toast is shown instead and no headers are added.
     */
    public void populateList(List<ScoreRecord> tmpRecords) {
        records.clear();
        firstRecordByMonth.clear();
        if (scoreType == 2) { // 只显示获得积分的记录
            for (int i = 0; i < tmpRecords.size(); i++) {
                ScoreRecord tmpRecord = tmpRecords.get(i);
                // Nulls and records whose action is Exchange or Withdraw are skipped in the earned
                // view.
                if (tmpRecord == null || "Exchange".equals(tmpRecord.action) || "Withdraw".equals(tmpRecord.action)) {
                    continue;
                }
                // getTime is formatted into a yyyy-MM key, so records from the same calendar month
                // share one header.
                String month = monthFormat.format(tmpRecord.getTime());
                if (!firstRecordByMonth.containsKey(month)) {
                    firstRecordByMonth.put(month, tmpRecord);
                }
                records.add(tmpRecord);
            }
        } else if (scoreType == 3) { // 只显示消费积分的记录
            for (int i = 0; i < tmpRecords.size(); i++) {
                ScoreRecord tmpRecord = tmpRecords.get(i);
                if (tmpRecord == null) {
                    continue;
                }
				// A record counts as spent when its action is Exchange or Withdraw, or when
				// getStatus returns 0.
				if ("Exchange".equals(tmpRecord.action) || "Withdraw".equals(tmpRecord.action) || tmpRecord.getStatus() == 0) {
					String month = monthFormat.format(tmpRecord.getTime());
					if (!firstRecordByMonth.containsKey(month)) {
						firstRecordByMonth.put(month, tmpRecord);
					}
					records.add(tmpRecord);
				}
            }
        } else { // 显示全部积分记录
            // Every record is kept for any other type.
            for (int i = 0; i < tmpRecords.size(); i++) {
                ScoreRecord tmpRecord = tmpRecords.get(i);
                String month = monthFormat.format(tmpRecord.getTime());
                if (!firstRecordByMonth.containsKey(month)) {
                    firstRecordByMonth.put(month, tmpRecord);
                }
                records.add(tmpRecord);
            }
        }
        if (records != null && records.size() != 0) {
            if (firstRecordByMonth != null && firstRecordByMonth.size() > 0) {
                // add one entry per month, stamped at the last moment of that month
                Iterator<Map.Entry<String, ScoreRecord>> iter = firstRecordByMonth.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, ScoreRecord> entry = iter.next();
                    String key = entry.getKey();
                    ScoreRecord val = entry.getValue();
                    // The header is a new ScoreRecord with only its time and item type 0 set.
                    ScoreRecord tmpRecord = new ScoreRecord();
                    Calendar monthCaliendar = Calendar.getInstance();

                    monthCaliendar.setTimeInMillis(val.getTime());

                    // Stamping the header at 23:59:59.999 on the last day of the month places it
                    // after every record of that month and before any record of the next. After
                    // the descending sort it therefore sits directly above its month; a record on
                    // the 10th of a 30-day month gets a header on the 30th.
                    monthCaliendar.set(Calendar.DAY_OF_MONTH, monthCaliendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    monthCaliendar.set(Calendar.HOUR_OF_DAY, 23);
                    monthCaliendar.set(Calendar.MINUTE, 59);
                    monthCaliendar.set(Calendar.SECOND, 59);
                    monthCaliendar.set(Calendar.MILLISECOND, 999);

                    tmpRecord.setTime(monthCaliendar.getTimeInMillis());
                    tmpRecord.setItemType(0);
                    records.add(tmpRecord);
                }
            }
            sortByDateDesc(records);
        } else {
            // Same toast choice as in loadRecords: "no more records" during a pull, otherwise "no
            // records".
            if (refresher.isRefreshing()) {
                Toast.makeText(ScoreDetailedActivity.this, "暂无更多记录", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ScoreDetailedActivity.this, "暂无记录", Toast.LENGTH_LONG).show();
            }
        }
        // Notified in both branches, so a list that was cleared to empty is also redrawn.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_back)
    public void onClick(View v) {
        // finish is followed by overridePendingTransition so the custom exit animation plays.
        if (v.getId() == R.id.btn_back) {
            finish();
            overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same animation as the back button and returns false
        // instead of passing the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
