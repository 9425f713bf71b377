/*
 * Shows one lottery draw, chosen by the lottery_id and lottery_no extras, with its numbers, dates,
 * sales, pool and prize table. onCreate binds views and sets up the prize list adapter, then
 * loadResult posts the id and draw number; on success the response's fields go into a
 * ForecastDetail held in lotteryResult, the prize rows refill prizeList, and bindResult copies
 * everything onto the screen. No network, a failed request or an unreadable response shows the
 * no-data layout instead of the scroll view. Tapping the result text opens
 * LotteryCalculatorActivity.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.lifeServices.adapter.LifeIndexAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.lifeservice.ForecastDetail;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import app.util2.DialogUtils;

public class LotteryResultActivity extends Activity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Query values from the launching intent; lotteryTypeName only feeds the title.
     */
    String lotteryId;
    String lotteryNo;
    String lotteryTypeName;

    /**
     * Set only by a successful parse; bindResult does nothing while it is null.
     */
    ForecastDetail lotteryResult;
    Dialog loadingDialog;
    LifeIndexAdapter adapter;
    /**
     * Shared with the adapter; each response with lottery_prize clears and refills it.
     */
    List<ForecastDetail.ForecastItem> prizeList = new ArrayList<ForecastDetail.ForecastItem>();
    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * Eight ball slots; result4 to result8 are hidden unless the draw has that many numbers.
     */
    @BindView(R.id.result1)
    TextView result1;
    @BindView(R.id.result2)
    TextView result2;
    @BindView(R.id.result3)
    TextView result3;
    @BindView(R.id.result4)
    TextView result4;
    @BindView(R.id.result5)
    TextView result5;
    @BindView(R.id.result6)
    TextView result6;
    @BindView(R.id.result7)
    TextView result7;
    @BindView(R.id.result8)
    TextView result8;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;

    /**
     * Both the back view and the result text route here through the generated binding.
     */
    @OnClick({R.id.backView, R.id.result_text})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backView) {
            finish();
        } else if (id == R.id.result_text) {
            startActivity(new Intent(LotteryResultActivity.this, LotteryCalculatorActivity.class));
        }
    }

    @BindView(R.id.lottery_name)
    TextView lotteryName;
    @BindView(R.id.lottery_date)
    TextView lotteryDate;
    @BindView(R.id.lottery_sale_amount)
    TextView lotterySaleAmount;
    @BindView(R.id.lottery_pool_amount)
    TextView lotteryPoolAmount;
    @BindView(R.id.lottery_exdate)
    TextView lotteryExdate;

    /**
     * Mirrors the history screen's loader without paging: no network means the empty state and no
     * request, otherwise one reused loading dialog stays up until the callback.
     */
    private void loadResult() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showEmptyState(true);
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        String lotteryId = this.lotteryId;
        String lotteryNo = this.lotteryNo;
        new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onFailure() {
                // Only the dialog and the empty state change; this screen has no swipe spinner to
                // stop.
                loadingDialog.dismiss();
                showEmptyState(true);
                Toast.makeText(LotteryResultActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    if (!StringHelper.isEmpty(result)) {
                        JSONObject resultObject = new JSONObject(result);
                        // The draw sits as a JSON string under result and is parsed again into its
                        // own object.
                        if (resultObject.has("result") && !StringHelper.isEmpty(resultObject.getString("result"))) {
                            JSONObject lotteryObject = new JSONObject(resultObject.getString("result"));
                            // A fresh holder per response; the ForecastDetail setters carry draw
                            // columns, for example weekday holds lottery_name, weather holds
                            // lottery_res and wind holds lottery_no, which bindResult reads back
                            // through the same getters.
                            lotteryResult = new ForecastDetail();
                            lotteryResult.setDate(lotteryObject.optString("lottery_id"));
                            lotteryResult.setWeekday(lotteryObject.optString("lottery_name"));
                            lotteryResult.setWeather(lotteryObject.optString("lottery_res"));
                            lotteryResult.setWind(lotteryObject.optString("lottery_no"));
                            lotteryResult.setAqi(lotteryObject.optString("lottery_date"));
                            lotteryResult.setHumidity(lotteryObject.optString("lottery_exdate"));
                            lotteryResult.setPressure(lotteryObject.optString("lottery_sale_amount"));
                            lotteryResult.setUv(lotteryObject.optString("lottery_pool_amount"));
                            // Without lottery_prize the previous prize rows and adapter state stay
                            // as they were.
                            if (lotteryObject.has("lottery_prize")) {
                                JSONArray prizeArray = lotteryObject.getJSONArray("lottery_prize");
                                // Cleared first so repeated loads do not duplicate rows.
                                prizeList.clear();
                                for (int i = 0; i < prizeArray.length(); i++) {
                                    JSONObject prizeObject = prizeArray.getJSONObject(i);
                                    ForecastDetail.ForecastItem item = new ForecastDetail.ForecastItem();
                                    item.setTime(prizeObject.optString("prize_name"));
                                    item.setTemperature(prizeObject.optString("prize_num"));
                                    item.setWeatherIcon(prizeObject.optString("prize_amount"));
                                    item.setDescription(prizeObject.optString("prize_require"));
                                    prizeList.add(item);
                                }
                                lotteryResult.ignore(prizeList);
                                adapter.notifyDataSetChanged();
                            }
                            // Screen fields are filled only after lotteryResult is fully set.
                            bindResult();
                            showEmptyState(false);
                            // The only path that skips the failure toast below.
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reached for an empty body, a missing or empty result, or any JSON exception such
                // as a bad prize entry.
                showEmptyState(true);
                Toast.makeText(LotteryResultActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }, false).executeOnExecutor(Executors.newCachedThreadPool(), "", "lottery_id=" + lotteryId + "&lottery_no=" + lotteryNo);
    }

    /**
     * Copies lotteryResult onto the header views and ball slots.
     */
    private void bindResult() {
        if (lotteryResult != null) {
            // For name X and number 105 the header reads "X  [105期]".
            lotteryName.setText(lotteryResult.getWeekday() + "  [" + lotteryResult.getWind() + "期]");
            lotteryDate.setText(lotteryResult.getAqi());
            lotteryExdate.setText(lotteryResult.getHumidity());

            // An empty value or the literal string 0 hides the line rather than showing a zero
            // amount.
            if (StringHelper.isEmpty(lotteryResult.getPressure()) || lotteryResult.getPressure().equals("0")) {
                lotterySaleAmount.setVisibility(View.GONE);
            } else {
                lotterySaleAmount.setText("本期销售额：" + lotteryResult.getPressure() + "元");
                lotterySaleAmount.setVisibility(View.VISIBLE);
            }

            if (StringHelper.isEmpty(lotteryResult.getUv()) || lotteryResult.getUv().equals("0")) {
                lotteryPoolAmount.setVisibility(View.GONE);
            } else {
                lotteryPoolAmount.setText("奖池：" + lotteryResult.getUv() + "元");
                lotteryPoolAmount.setVisibility(View.VISIBLE);
            }

            String res = lotteryResult.getWeather();
            // A result without a comma leaves every ball slot untouched.
            if (!StringHelper.isEmpty(res) && res.contains(",")) {
                String[] result = res.split(",");

                // Slots 4 to 8 are hidden first, so fewer numbers than last time leave no stale
                // slots; slots 1 to 3 stay visible and keep old text when fewer than three parts
                // arrive.
                result4.setVisibility(View.GONE);
                result5.setVisibility(View.GONE);
                result6.setVisibility(View.GONE);
                result7.setVisibility(View.GONE);
                result8.setVisibility(View.GONE);

                // Parts past the eighth are ignored. Example: "1,2,3,4,5,6,7" fills slots 1 to 7
                // and leaves result8 hidden.
                for (int i = 0; i < result.length; i++) {
                    if (i == 0) {
                        result1.setText(result[i]);
                        result1.setBackground(getResources().getDrawable(R.drawable.img_result_bg_blue));
                    }
                    if (i == 1) {
                        result2.setText(result[i]);
                        result2.setBackground(getResources().getDrawable(R.drawable.img_result_bg_blue));
                    }
                    if (i == 2) {
                        result3.setText(result[i]);
                        result3.setBackground(getResources().getDrawable(R.drawable.img_result_bg_blue));
                    }
                    if (i == 3) {
                        result4.setVisibility(View.VISIBLE);
                        result4.setText(result[i]);
                        result4.setBackground(getResources().getDrawable(R.drawable.img_result_bg_blue));
                    }
                    if (i == 4) {
                        result5.setVisibility(View.VISIBLE);
                        result5.setText(result[i]);
                        result5.setBackground(getResources().getDrawable(R.drawable.img_result_bg_blue));
                    }
                    // Slot 6 turns red only when the lottery name contains 大乐透.
                    if (i == 5) {
                        result6.setVisibility(View.VISIBLE);
                        result6.setText(result[i]);
                        result6.setBackground(getResources().getDrawable(R.drawable.img_result_bg_blue));
                        if (lotteryResult.getWeekday().contains("大乐透")) {
                            result6.setBackground(getResources().getDrawable(R.drawable.img_result_bg_red));
                        }
                    }
                    // Slot 7 turns red when the name contains 双色球 or 大乐透, so those draws show red
                    // trailing numbers.
                    if (i == 6) {
                        result7.setVisibility(View.VISIBLE);
                        result7.setText(result[i]);
                        result7.setBackground(getResources().getDrawable(R.drawable.img_result_bg_blue));
                        if (lotteryResult.getWeekday().contains("双色球") || lotteryResult.getWeekday().contains("大乐透")) {
                            result7.setBackground(getResources().getDrawable(R.drawable.img_result_bg_red));
                        }
                    }
                    // Slot 8 is always red.
                    if (i == 7) {
                        result8.setVisibility(View.VISIBLE);
                        result8.setText(result[i]);
                        result8.setBackground(getResources().getDrawable(R.drawable.img_result_bg_red));
                    }
                }
            }
        }
    }

    /**
     * Needs the bound views, so it runs after ButterKnife.bind in onCreate.
     */
    private void setupViews() {
        titleText.setText(lotteryTypeName + "开奖结果查询");
        adapter = new LifeIndexAdapter(this, prizeList);
        // The list sits inside a ScrollView, so it must not scroll by itself
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The scroll view and the no-data layout are never both visible.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            noDataLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_result);
        ButterKnife.bind(this);

        // Read before setupViews, whose title uses lotteryTypeName.
        lotteryId = getIntent().getStringExtra("lottery_id");
        lotteryNo = getIntent().getStringExtra("lottery_no");
        lotteryTypeName = getIntent().getStringExtra("lottery_name");

        setupViews();

        // Runs after setupViews so the adapter exists when prize rows arrive.
        loadResult();
    }
}
