/*
 * Shows one historical event in detail. onCreate reads the "e_id" and "date" extras, and initData
 * shows the date and posts "e_id=..." through HttpPostTask. On success, the first element of the
 * reply's "result" array fills the title and content. An image loads from the first entry of the
 * top-level "picUrl" array when the item's picNo allows it. Offline, failed, empty or malformed
 * replies show the empty layout instead of the scroll view.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;

import java.text.SimpleDateFormat;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.DialogUtils;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

public class TodayHistoryDetailActivity extends Activity {

    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.lunar_date_text)
    TextView lunarDateText;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.des_text)
    TextView desText;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.no_data_layout)
    RelativeLayout noDataLayout;

    Dialog loadingDialog;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日");
    /**
     * Read from the "e_id" extra, with -1 when the extra is absent; that value is still sent in
     * the request.
     */
    int eId;
    String date;

    /**
     * The back view is the only click handled; it closes the screen.
     */
    @OnClick({R.id.back_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
        }
    }

    /**
     * The date is shown exactly as passed in the extra, with no reformatting.
     */
    private void initData() {

        dateText.setText(date);
        loadDetail(eId);

    }

    /**
     * Same request flow as the list screen, but it fills single text and image views instead of a
     * list.
     */
    private void loadDetail(int eId) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showEmptyState(true);
            Toast.makeText(TodayHistoryDetailActivity.this, R.string.can_not_connect_network, Toast.LENGTH_SHORT).show();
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
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    if (!StringHelper.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("result") && !StringHelper.isEmpty(obj.getString("result"))) {
                            JSONArray array = obj.getJSONArray("result");
                            // When the array is empty, no view is filled, but the code still
                            // reaches showEmptyState(false) and shows the scroll view.
                            if (array.length() > 0) {
                                JSONObject json = array.getJSONObject(0);
                                // getString throws when "content" or "title" is missing, which
                                // leads to the catch block and the empty layout. The content may
                                // already be set when that happens.
                                desText.setText(json.getString("content"));
                                titleText.setText(json.getString("title"));
                                String picNo = json.getString("picNo");
                                // An image is loaded only when picNo is present and not "0". An
                                // empty value or "0" hides the image view.
                                if (!StringHelper.isEmpty(picNo) && !picNo.equals("0")) {

                                    // The URL array is read from the top-level reply, not from the
                                    // event item. If it is missing or empty, the image view keeps
                                    // its current visibility.
                                    if (obj.has("picUrl")) {
                                        JSONArray urlArray = obj.getJSONArray("picUrl");
                                        if (urlArray.length() > 0) {
                                            JSONObject url = urlArray.getJSONObject(0);
                                            img.setVisibility(View.VISIBLE);
                                            // The image view is made visible before Glide loads
                                            // the first URL into it in the background.
                                            Glide.with(TodayHistoryDetailActivity.this).load(url.getString("url")).into(img);
                                        }
                                    }

                                } else {
                                    img.setVisibility(View.GONE);
                                }
                            }
                            showEmptyState(false);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for an empty body, a missing or empty "result", or any exception thrown
                // while parsing or filling views.
                showEmptyState(true);
                Toast.makeText(TodayHistoryDetailActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                showEmptyState(true);
                Toast.makeText(TodayHistoryDetailActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }, false).executeOnExecutor(Executors.newCachedThreadPool(),
                "", "e_id=" + eId);
    }

    /**
     * true shows the empty layout and hides the scroll view; false does the reverse.
     */
    private void showEmptyState(boolean status) {
        if (status) {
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
        setContentView(R.layout.activity_today_history_detail);
        ButterKnife.bind(this);
        // Both extras must be read before initData, which uses the date and eId fields.
        eId = getIntent().getIntExtra("e_id", -1);
        date = getIntent().getStringExtra("date");

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so a request still pending does not leave it on a destroyed
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
