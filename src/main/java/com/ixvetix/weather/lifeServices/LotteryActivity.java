/*
 * Shows a list of lottery types that is fetched in two stages. loadLotteries requests the list and
 * rebuilds the lotteries list from its "result" array. It then adds two entries with types "3" and
 * "4" and no id, sorts by type, and calls loadLotteryDetail for every entry that has an id. Each
 * detail response fills that same ForecastDetail object in place and refreshes the adapter, so
 * rows fill in as the responses arrive. The ssq and dlt numbers are kept in static fields that
 * LotteryCalculatorActivity reads, and item clicks open LotteryHistoryActivity with the row's id
 * and name.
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
import com.ixvetix.weather.lifeServices.adapter.LotteryRecordAdapter;

import app.util2.DialogUtils;
import app.lifeservice.ForecastDetail;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 彩票界面
 */
public class LotteryActivity extends Activity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_layout)
    RelativeLayout noDataLayout;
    @BindView(R.id.lottery_cal)
    TextView lotteryCal;

    /**
     * Static, so they outlive this activity and can be read by LotteryCalculatorActivity when it
     * builds its pages. Each is set from the "lottery_no" of the matching detail response and
     * stays empty until that response arrives.
     */
    public static String ssqNumbers = "";
    public static String dltNumbers = "";

    LotteryRecordAdapter adapter;
    /**
     * Backs the adapter. It is cleared and refilled on a list response, and its elements are then
     * changed by the detail callbacks, so the adapter must be notified after either change.
     */
    List<ForecastDetail> lotteries = new ArrayList<>();

    /**
     * Created lazily on the first load and reused afterwards. The list callbacks and every detail
     * callback dismiss it.
     */
    Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        ButterKnife.bind(this);
        // initViews must run before loadLotteries because the response callbacks use the adapter
        // and the bound layouts.
        initViews();
        loadLotteries();
    }

    private void initViews() {
        if (getIntent().hasExtra("title")) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }
        // The adapter gets the same list instance that the callbacks clear and refill, so
        // notifyDataSetChanged is enough to show new data; assigning a new list to the field would
        // leave the adapter on the old one.
        adapter = new LotteryRecordAdapter(this, lotteries);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LotteryRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // The position indexes the sorted list, so it matches the row shown. The row's
                // date field holds the lottery id and its weekday field holds the name, as set in
                // the callbacks.
                ForecastDetail forecastDetail = lotteries.get(postion);
                Intent intent = new Intent(LotteryActivity.this, LotteryHistoryActivity.class);
                intent.putExtra("lottery_id", forecastDetail.getDate());
                intent.putExtra("lottery_name", forecastDetail.getWeekday());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity when the activity
        // closes while a request is still pending.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Exactly one of the empty-state layout and the list is visible at a time.
     */
    private void setNoDataVisible(boolean visible) {
        if (visible) {
            noDataLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void loadLotteries() {
        // Without a network the request is never started: the empty state and a toast are shown,
        // and the dialog is not created.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            setNoDataVisible(true);
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog(this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                setNoDataVisible(true);
                Toast.makeText(LotteryActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    loadingDialog.dismiss();
                    // A missing or empty body, a missing or empty "result", or any JSON error
                    // falls through to the shared failure handling after the try block. Only a
                    // parsed list returns early.
                    if (!StringHelper.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        // getString returns the value's text, so this check only rejects an absent
                        // or empty "result". A value that is not an array makes getJSONArray throw
                        // and ends in the failure toast.
                        if (json.has("result") && !StringHelper.isEmpty(json.getString("result"))) {
                            // Clearing first makes a repeated load replace the rows rather than
                            // append to them.
                            lotteries.clear();
                            JSONArray lotteryJsonArray = json.getJSONArray("result");
                            for (int i = 0; i < lotteryJsonArray.length(); i++) {
                                JSONObject lottery = lotteryJsonArray.getJSONObject(i);
                                ForecastDetail forecastDetail = new ForecastDetail();
                                // ForecastDetail fields are reused to hold lottery data: date
                                // holds "lottery_id", weekday the name, high "lottery_type_id" and
                                // low "remarks". optString yields an empty string for a missing
                                // key, so getHigh never returns null in the comparator.
                                forecastDetail.setDate(lottery.optString("lottery_id"));
                                forecastDetail.setWeekday(lottery.optString("lottery_name"));
                                forecastDetail.setHigh(lottery.optString("lottery_type_id"));
                                forecastDetail.setLow(lottery.optString("remarks"));
                                lotteries.add(forecastDetail);
                            }

                            // The two entries below are added only when the response had at least
                            // one lottery. They carry a type and a name but no id, so the detail
                            // loop skips them.
                            if (lotteries != null && lotteries.size() > 0) {
                                ForecastDetail welfare = new ForecastDetail();
                                welfare.setHigh("3");
                                welfare.setWeekday("福利彩票");
                                lotteries.add(welfare);

                                ForecastDetail sports = new ForecastDetail();
                                sports.setHigh("4");
                                sports.setWeekday("体育彩票");
                                lotteries.add(sports);

                                //按type排序
                                Collections.sort(lotteries, new Comparator<ForecastDetail>() {
                                    @Override
                                    public int compare(ForecastDetail o1, ForecastDetail o2) {
                                        // Orders by type: "3" first, then "1", then "4" ahead of
                                        // "2"; any other pair compares equal. For types [2, 1, 4,
                                        // 3] the result is [3, 1, 4, 2]. Collections.sort is
                                        // stable, so entries of equal type keep the order the
                                        // response gave them.
                                        if (o1.getHigh().equals("3") && !o2.getHigh().equals("3")) {
                                            return -1;
                                        } else if (!o1.getHigh().equals("3") && o2.getHigh().equals("3")) {
                                            return 1;
                                        } else if (o1.getHigh().equals("1") && !o2.getHigh().equals("1")) {
                                            return -1;
                                        } else if (!o1.getHigh().equals("1") && o2.getHigh().equals("1")) {
                                            return 1;
                                        } else if (o1.getHigh().equals("4") && o2.getHigh().equals("2")) {
                                            return -1;
                                        } else if (o1.getHigh().equals("2") && o2.getHigh().equals("4")) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });

                                // Details are requested only for entries with an id, which leaves
                                // out the two added entries. One request starts per entry, all at
                                // once, and rows are filled as each one answers.
                                for (int i = 0; i < lotteries.size(); i++) {
                                    ForecastDetail lottery = lotteries.get(i);
                                    if (!StringHelper.isEmpty(lottery.getDate())) {
                                        loadLotteryDetail(lottery);
                                    }
                                }
                            } else {
                                // The adapter is notified here because the list was cleared above.
                                // In the non-empty branch, the notify happens in each detail
                                // callback instead.
                                setNoDataVisible(true);
                                adapter.notifyDataSetChanged();
                            }
                            // Returning here skips the failure toast below, which runs for every
                            // path that did not parse a list.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setNoDataVisible(true);
                Toast.makeText(LotteryActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }, false).executeOnExecutor(Executors.newCachedThreadPool(), "", "");
    }

    private void loadLotteryDetail(ForecastDetail forecastDetail) {
        // The request sends "lottery_id=" plus this id as its second argument, e.g.
        // "lottery_id=ssq".
        final String detailId = forecastDetail.getDate();
        new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onFailure() {
                // A failed detail request hides the whole list and shows the toast, even when
                // other details have already filled their rows.
                loadingDialog.dismiss();
                setNoDataVisible(true);
                Toast.makeText(LotteryActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                // Each detail callback dismisses the shared dialog, so it closes at the first
                // response to arrive.
                loadingDialog.dismiss();
                try {
                    if (!StringHelper.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        if (json.has("result") && !StringHelper.isEmpty(json.getString("result"))) {
                            // Here "result" is a single object parsed from its string form. Its
                            // values overwrite the fields of the same list element, which is why
                            // notifying the adapter updates the row.
                            JSONObject lottery = new JSONObject(json.getString("result"));
                            forecastDetail.setDate(lottery.optString("lottery_id"));
                            forecastDetail.setWeekday(lottery.optString("lottery_name"));
                            // weather holds "lottery_res", wind "lottery_no", aqi "lottery_date",
                            // humidity "lottery_exdate", pressure the sale amount and uv the pool
                            // amount.
                            forecastDetail.setWeather(lottery.optString("lottery_res"));
                            forecastDetail.setWind(lottery.optString("lottery_no"));
                            forecastDetail.setAqi(lottery.optString("lottery_date"));
                            forecastDetail.setHumidity(lottery.optString("lottery_exdate"));
                            forecastDetail.setPressure(lottery.optString("lottery_sale_amount"));
                            forecastDetail.setUv(lottery.optString("lottery_pool_amount"));
                            // Ids "ssq" and "dlt" feed the calculator, and their numbers are taken
                            // from the wind field set just above.
                            if (forecastDetail.getDate().equals("ssq")) {
                                ssqNumbers = forecastDetail.getWind();
                            } else if (forecastDetail.getDate().equals("dlt")) {
                                dltNumbers = forecastDetail.getWind();
                            }

                            if (lottery.has("lottery_prize")) {
                                // Each prize becomes a ForecastItem: time holds "prize_name",
                                // temperature "prize_num", weatherIcon "prize_amount" and
                                // description "prize_require". When "lottery_prize" is absent,
                                // this step is skipped.
                                JSONArray hours = lottery.getJSONArray("lottery_prize");
                                List<ForecastDetail.ForecastItem> forecastHours = new ArrayList<>();
                                for (int i = 0; i < hours.length(); i++) {
                                    JSONObject hour = hours.getJSONObject(i);
                                    ForecastDetail.ForecastItem forecastItem = new ForecastDetail.ForecastItem();
                                    forecastItem.setTime(hour.optString("prize_name"));
                                    forecastItem.setTemperature(hour.optString("prize_num"));
                                    forecastItem.setWeatherIcon(hour.optString("prize_amount"));
                                    forecastItem.setDescription(hour.optString("prize_require"));
                                    forecastHours.add(forecastItem);
                                }
                                forecastDetail.ignore(forecastHours);
                            }

                            adapter.notifyDataSetChanged();

                            // The calculator button stays hidden until both the ssq and dlt
                            // numbers are known. Because the fields are static, numbers from an
                            // earlier visit also count.
                            if(!StringHelper.isEmpty(ssqNumbers) && !StringHelper.isEmpty(dltNumbers)){
                                lotteryCal.setVisibility(View.VISIBLE);
                            }

                            // Any successful detail response shows the list again, even after an
                            // earlier detail failure hid it.
                            setNoDataVisible(false);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setNoDataVisible(true);
                Toast.makeText(LotteryActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }, false).executeOnExecutor(Executors.newCachedThreadPool(), "", "lottery_id=" + detailId);
    }

    /**
     * Back closes the screen. The calculator button opens LotteryCalculatorActivity, which reads
     * the static numbers set above.
     */
    @OnClick({R.id.back, R.id.lottery_cal})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lottery_cal:
                Intent intent = new Intent(LotteryActivity.this, LotteryCalculatorActivity.class);
                startActivity(intent);
                break;
        }
    }
}
