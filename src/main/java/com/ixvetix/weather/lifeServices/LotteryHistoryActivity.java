/*
 * Shows a paged list of past draws for one lottery, given by the lottery_id and lottery_name
 * extras. onCreate binds views, builds the adapter over lotteryList and requests page 1; each
 * response appends its lotteryResList rows to that list and may update totalPage. A bottom swipe
 * calls onRefresh, which after one second runs RefreshRunnable and LoadMoreRunnable to advance
 * page and call loadHistory again. No network, a failed request or an unreadable response swaps
 * the list for the no-data layout, and tapping a row opens LotteryResultActivity for that draw.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixvetix.weather.lifeServices.adapter.LotteryIssueAdapter;
import com.ixvetix.weather.task.swipe2refresh.SwipeDirection;
import com.ixvetix.weather.task.swipe2refresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.lifeservice.IndexItem;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import app.util2.DialogUtils;

/**
 * 彩票历史开奖记录
 */
public class LotteryHistoryActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in setupViews over lotteryList, so it must exist before the first response calls
     * notifyDataSetChanged.
     */
    LotteryIssueAdapter adapter;
    /**
     * Backing list shared with the adapter; responses only append to it, so rows accumulate across
     * pages.
     */
    List<IndexItem> lotteryList = new ArrayList<IndexItem>();
    Dialog loadingDialog;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;

    /**
     * 1-based page number sent with each request; LoadMoreRunnable increments it before calling
     * loadHistory.
     */
    int page = 1;
    /**
     * Upper bound for load-more; it stays 1 until a response carries totalPage, so load-more stops
     * after page 1 until then.
     */
    int totalPage = 1;

    String lotteryId = "";
    String lotteryName = "";

    /**
     * Package-private so LoadMoreRunnable can call it. Without network it shows the empty state
     * and sends nothing; otherwise it reuses one loading dialog and posts lottery_id, page_size 20
     * and the current page.
     */
    final void loadHistory() {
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
        int pageNum = this.page;
        new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onFailure() {
                // Failure clears both the dialog and the swipe spinner before showing the empty
                // state.
                loadingDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                showEmptyState(true);
                Toast.makeText(LotteryHistoryActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                try {
                    if (!StringHelper.isEmpty(result)) {
                        JSONObject resultObject = new JSONObject(result);
                        // The payload sits as a string under result and is parsed a second time
                        // into its own object.
                        if (resultObject.has("result") && !StringHelper.isEmpty(resultObject.getString("result"))) {
                            JSONObject lotteryObject = new JSONObject(resultObject.getString("result"));
                            // Without totalPage the previous bound is kept.
                            if (lotteryObject.has("totalPage")) {
                                totalPage = lotteryObject.getInt("totalPage");
                            }
                            // getJSONArray throws when lotteryResList is missing, which lands in
                            // the catch and then the failure path below.
                            JSONArray lotteryListArray = lotteryObject.getJSONArray("lotteryResList");
                            for (int i = 0; i < lotteryListArray.length(); i++) {
                                JSONObject itemObject = lotteryListArray.getJSONObject(i);
                                IndexItem item = new IndexItem();
                                // The IndexItem setters carry the draw columns: name holds
                                // lottery_id and type holds lottery_no, which the row click later
                                // reads back.
                                item.setName(itemObject.optString("lottery_id"));
                                item.setDescription(itemObject.optString("lottery_res"));
                                item.setType(itemObject.optString("lottery_no"));
                                item.setValue(itemObject.optString("lottery_date"));
                                item.setUnit(itemObject.optString("lottery_exdate"));
                                item.setUrl(itemObject.optString("lottery_sale_amount"));
                                item.setLevel(itemObject.optString("lottery_pool_amount"));
                                // Appended, not replaced, so page 2 rows follow page 1 rows.
                                lotteryList.add(item);
                            }
                            adapter.notifyDataSetChanged();

                            showEmptyState(false);
                            // Returning here is the only way to skip the failure toast below.
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reached for an empty body, a missing or empty result, or any parse exception.
                showEmptyState(true);
                Toast.makeText(LotteryHistoryActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }, false).executeOnExecutor(Executors.newCachedThreadPool(), "", "lottery_id=" + lotteryId + "&page_size=20&page=" + pageNum);
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound views.
     */
    private void setupViews() {
        titleText.setText(lotteryName + "历史开奖");
        adapter = new LotteryIssueAdapter(this, lotteryList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // Only bottom swipes are enabled, so a refresh here means loading the next page.
        swipeRefreshLayout.setDirection(SwipeDirection.BOTTOM);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#71a7f8"),
                Color.parseColor("#71a7f8"));
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter.setOnItemClickListener(new LotteryIssueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                IndexItem item = lotteryList.get(position);
                Intent intent = new Intent(LotteryHistoryActivity.this, LotteryResultActivity.class);
                intent.putExtra("lottery_id", item.getName());
                intent.putExtra("lottery_no", item.getType());
                intent.putExtra("lottery_name", lotteryName);
                startActivity(intent);
            }
        });
    }

    private void showEmptyState(boolean show) {
        if (show) {
            noDataLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(SwipeDirection direction) {
        // Waits one second before RefreshRunnable hands off to LoadMoreRunnable on the UI thread.
        new Handler().postDelayed(new RefreshRunnable(this, direction), 1000);
    }

    @OnClick({R.id.backView})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backView) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_history);
        ButterKnife.bind(this);

        // Set before setupViews, which puts lotteryName into the title; loadHistory then runs once
        // the adapter exists.
        lotteryId = getIntent().getStringExtra("lottery_id");
        lotteryName = getIntent().getStringExtra("lottery_name");

        setupViews();
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing loading dialog so it does not outlive the activity window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
