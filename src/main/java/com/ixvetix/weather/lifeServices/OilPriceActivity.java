/*
 * Shows a list of per-city fuel price rows fetched over HTTP. onCreate binds the views and builds
 * an empty list wired to the RecyclerView adapter, then calls loadOilPrices. The request runs on
 * an executor, and its listener refills that same list, refreshes the adapter, and switches
 * between the price table and a no-data panel. The list is owned by the activity and shared by
 * reference with the adapter, so it is changed in place and never replaced. One progress dialog is
 * created on first load and reused by later loads.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.ixvetix.weather.lifeServices.adapter.LifeIndexDetailAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.lifeservice.AddressInfo;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import app.util2.DialogUtils;

public class OilPriceActivity extends Activity {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.oilPriceDate)
    TextView oilPriceDate;
    @BindView(R.id.oilPriceTitle)
    LinearLayout oilPriceTitle;
    @BindView(R.id.line)
    FrameLayout line;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    LifeIndexDetailAdapter adapter;
    /**
     * Created once in initViews and handed to the adapter; loads clear and refill this same
     * object, so assigning a new list here would leave the adapter showing stale rows.
     */
    private List<AddressInfo> oilPrices;
    /**
     * Month and day are unpadded (M, d) while hours are 24-hour (HH); it stamps the local time at
     * which a load succeeded, not a time taken from the response.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
    /**
     * Created lazily on the first online load and reused afterwards; both listener callbacks
     * dismiss it.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_prices);
        ButterKnife.bind(this);
        initViews();
        loadOilPrices();
    }

    private void initViews() {

        Intent intent=getIntent();
        // The title extra is optional; without it the layout's own title text stays.
        if (intent.hasExtra("title")){
            tvTitle.setText(intent.getStringExtra("title"));
        }

        oilPrices=new ArrayList<>();
        adapter=new LifeIndexDetailAdapter(this,oilPrices);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // The list's size does not depend on its row contents, so RecyclerView can skip
        // re-measuring itself when rows change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }



    /**
     * true hides the header and list and shows the empty panel; false reverses all three. The
     * divider line is not touched here and is set separately on success.
     */
    private void showNoDataLayout(boolean show) {
        if (show) {
            noDataLayout.setVisibility(View.VISIBLE);
            oilPriceTitle.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }else {
            noDataLayout.setVisibility(View.GONE);
            oilPriceTitle.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void loadOilPrices() {
        // Checked before the dialog is created, so an offline start shows the empty panel and a
        // toast with no spinner.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNoDataLayout(true);
            Toast.makeText(this, R.string.network_not_work, Toast.LENGTH_SHORT).show();
            return;
        }
        if (progressDialog == null) {
            progressDialog = DialogUtils.createDialog(this);
        }
        // Guarded so a repeated load while a request is pending does not call show on a dialog
        // already on screen.
        if (!progressDialog.isShowing())
            progressDialog.show();
        HttpPostTask httpTask = new HttpPostTask(OilPriceActivity.this, new HttpPostTask.ResultListener() {
            @Override
            public void onSuccess(String results) {
                progressDialog.dismiss();
                try {
                    if (!StringHelper.isEmpty(results)) {
                        JSONObject jsonObject0 = new JSONObject(results);
                        // Rejects a missing or blank result; if result is present but not a JSON
                        // array, getJSONArray throws and the catch below shows the no-data panel.
                        if (jsonObject0.has("result") && !StringHelper.isEmpty(jsonObject0.getString("result"))) {
                            // Old rows are dropped only once a usable result has arrived, so a
                            // failed reload never empties the list first.
                            oilPrices.clear();
                            JSONArray array = jsonObject0.getJSONArray("result");
                            // Each element becomes one AddressInfo whose fields take the listed
                            // keys as they are; optString yields "" for an absent key, so
                            // {"city":"X"} still becomes a row with name X and four empty price
                            // fields.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                AddressInfo info = new AddressInfo();
                                info.setName(jsonObject.optString("city"));
                                info.setProvince(jsonObject.optString("92h"));
                                info.setDistrict(jsonObject.optString("95h"));
                                info.setStreet(jsonObject.optString("98h"));
                                info.setCode(jsonObject.optString("0h"));
                                oilPrices.add(info);
                            }
                            // Notified once after the whole batch rather than per row.
                            adapter.notifyDataSetChanged();
                            if (oilPrices != null && oilPrices.size() > 0) {
                                oilPriceTitle.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                // The date line and divider are shown only when at least one row
                                // was parsed.
                                oilPriceDate.setText("价格表最新数据时间：" + dateFormat.format(new Date()));
                            } else {
                                oilPriceTitle.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                            }
                            showNoDataLayout(false);
                        } else {
                            showNoDataLayout(true);
                            Toast.makeText(OilPriceActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        showNoDataLayout(true);
                        Toast.makeText(OilPriceActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNoDataLayout(true);
                    Toast.makeText(OilPriceActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure() {
                // The dialog is dismissed on both paths, so a failed request never leaves the
                // spinner up.
                progressDialog.dismiss();
                showNoDataLayout(true);
                Toast.makeText(OilPriceActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }, false);
        // A new cached pool is used for this task; the empty second argument means no query
        // parameters are sent.
        httpTask.executeOnExecutor(Executors.newCachedThreadPool(), "", "");



    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
