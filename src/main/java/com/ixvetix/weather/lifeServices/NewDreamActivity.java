/*
 * Searches dream interpretations for the text typed into etDream and lists them, loading further
 * pages of twenty with a bottom swipe. requestDreams builds a form-encoded query with the search
 * key, paging offset, device details and, when logged in, an access token, and sends it through
 * EncryptedPostTask; onDreamResponse or the failure callback then updates the list and views.
 * startIndex and totalCount are shared by the search button, the paging runnables and both
 * callbacks: a swipe advances startIndex before requesting, and a failed or empty paging request
 * steps it back. Tapping a list row or the psychology panel opens DreamDetailsActivity with a
 * DreamItem.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.view.ListViewForScrollView;
import com.ixvetix.weather.lifeServices.adapter.DreamListAdapter;
import com.ixvetix.weather.task.swipe2refresh.SwipeDirection;
import com.ixvetix.weather.task.swipe2refresh.SwipeRefreshLayout;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.StatsRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountInfo;
import app.account.AccountRepository;
import app.account.EncryptedPostTask;

import app.lifeservice.ApiConstants;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import app.util.ToastUtil;

import app.util2.DialogUtils;

public class NewDreamActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_dream)
    EditText etDream;
    @BindView(R.id.btn_oneiromancy)
    Button btnOneiromancy;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.dream_lv)
    ListViewForScrollView dreamLv;
    @BindView(R.id.relative_psychology_parse)
    RelativeLayout relativePsychologyParse;
    @BindView(R.id.tv_dream_title)
    TextView tvDreamTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_img)
    ImageView tvImg;
    @BindView(R.id.linear_psychology_parse)
    LinearLayout linearPsychologyParse;
    @BindView(R.id.frame_parse)
    RelativeLayout frameParse;
    @BindView(R.id.linear_img_null)
    LinearLayout linearImgNull;
    @BindView(R.id.relative_dream_parse)
    RelativeLayout relativeDreamParse;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private DreamListAdapter dreamAdapter;
    /**
     * Shared with dreamAdapter, which was built on this list, so appends show after
     * notifyDataSetChanged.
     */
    private List<DreamItem> dreamItems;
    private Dialog loadingDialog;
    int pageSize = 20;
    /**
     * Offset of the page being requested, moved in steps of pageSize.
     */
    int startIndex = 0;
    /**
     * Starts at 1, so until a response reports a total, the first bottom swipe (offset 20) is not
     * below it and only shows the no-more toast.
     */
    int totalCount = 1;

    @OnClick({R.id.img_back, R.id.btn_oneiromancy, R.id.linear_psychology_parse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.slide_open_enter, R.anim.slide_open_exit);
                break;
            case R.id.btn_oneiromancy://解梦
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before searching so the results are not covered.
                imm.hideSoftInputFromWindow(etDream.getWindowToken(), 0);
                if (!TextUtils.isEmpty(etDream.getText().toString())) {
                    // A new search drops old results and restarts at offset 0, which also makes
                    // requestDreams show the loading dialog.
                    if (dreamItems != null && dreamItems.size() > 0) {
                        dreamItems.clear();
                    }
                    startIndex = 0;
                    requestDreams();
                } else {
                    ToastUtil.showText(NewDreamActivity.this, "查询不能为空");
                }
                break;
            case R.id.linear_psychology_parse:
                // Copies the panel's current text into a new DreamItem, so the detail screen shows
                // the psychology result now on screen.
                DreamItem dream = new DreamItem();
                dream.setTitle(tvDreamTitle.getText().toString());
                dream.setDescription(tvDes.getText().toString());
                startActivity(new Intent(NewDreamActivity.this, DreamDetailsActivity.class)
                        .putExtra("newDream", dream));
                overridePendingTransition(R.anim.slide_open_enter, R.anim.slide_open_exit);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dream);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        if (scrollView != null) {
            // The bottom swipe is enabled only at the end of the scroll: e.g. content 1500 tall in
            // an 800-tall view is enabled from scrollY 700, since 1500 <= 700 + 800.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeRefreshLayout != null) {
                        View view = (View) scrollView.getChildAt(0);
                        swipeRefreshLayout.setEnabled(view != null && view.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight());
                    }
                }
            });
        }

        dreamItems = new ArrayList<>();
        if (getIntent().hasExtra("title")) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etDream.getWindowToken(), 0); //强制隐藏键盘

        // requestDreams and both callbacks use loadingDialog without a null check, so it must
        // exist before any search.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog(this);
        }

        // Starts on the empty-state view until a search succeeds.
        showEmptyState();
        dreamLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(NewDreamActivity.this, DreamDetailsActivity.class)
                        .putExtra("newDream", dreamItems.get(position)));
                overridePendingTransition(R.anim.slide_open_enter, R.anim.slide_open_exit);
            }
        });
        // Only the bottom direction is used, and LoadMoreRunnable acts only on BOTTOM.
        swipeRefreshLayout.setDirection(SwipeDirection.BOTTOM);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#71a7f8"),
                Color.parseColor("#71a7f8"));
        swipeRefreshLayout.setOnRefreshListener(this);
        dreamAdapter = new DreamListAdapter(dreamItems, NewDreamActivity.this);
        dreamLv.setAdapter(dreamAdapter);

    }

    private void showEmptyState() {
        frameParse.setVisibility(View.GONE);
        linearImgNull.setVisibility(View.VISIBLE);
    }

    //请求数据
    final void requestDreams() {
        // Without network a paging request undoes its own advance, e.g. 40 goes back to 20 so the
        // next swipe asks for 40 again; the first page shows the empty state instead.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (startIndex > 0) {
                startIndex -= pageSize;
                swipeRefreshLayout.setRefreshing(false);
            } else {
                showEmptyState();
            }
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is only for the first page; later pages show the refresh spinner.
        if (startIndex == 0 && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        swipeRefreshLayout.setRefreshing(true);
        StringBuilder sb = new StringBuilder();
        // The one-argument URLEncoder.encode uses the platform default charset.
        sb.append("searchKey=").append(URLEncoder.encode(etDream.getText().toString()))
                .append("&length=").append(pageSize)
                .append("&start=").append(startIndex);
        // Index 1 goes out as uuid and index 0 as idType.
        String[] deviceInfo = StatsRequest.getDeviceIdentity(this);
        sb.append("&appId=" + 41 +
                "&os=1" +
                "&uuid=" + deviceInfo[1] +
                "&idType=" + deviceInfo[0] +
                "&time=" + System.currentTimeMillis() +
                "&source=" + AppUtils.getAdChannel(this) +
                "&lifeAppId=xxjm&eventType=open&market=yingyongbao&devBrand=" + Build.BRAND +
                "&devModel=" + Build.MODEL +
                "&osVer=" + Build.VERSION.SDK_INT +
                "&appVer=" + StatsRequest.getVersionCode(this) +
                "&service=" + StatsRequest.getCarrierType(this) +
                "&netType=" + StatsRequest.getNetworkType(this) +
                "&screen=" + StatsRequest.getScreenSize(this));

        // The token is sent only for a logged-in account.
        if (AccountRepository.isLoggedIn(this)) {
            AccountInfo accountInfo = new AccountRepository(this).getAccount();
            sb.append("&access_token=").append(accountInfo.getAccessToken());
        }
        // The token value is masked before logging.
        Log.d("zxr", "sb==" + sb.toString().replaceAll("access_token=[^&]*", "access_token=***"));
        // A new cached thread pool is created for each request.
        new EncryptedPostTask(this, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                onDreamResponse(result);
            }

            @Override
            public void onFailure() {
                // Ends the way onDreamResponse does: both indicators off, and a paging request
                // steps its offset back.
                loadingDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Log.d("zxr", "onFailure");
                ToastUtil.showText(NewDreamActivity.this, "没有查询到该字段的相关信息");
                if (startIndex > 0) {
                    startIndex -= pageSize;
                } else {
                    showEmptyState();
                }
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(),
                ApiConstants.explainDreamUrl, sb.toString());
    }

    /**
     * Handles the reply for the current offset: on code 0 it appends the page to dreamItems and
     * sets the psychology panel, otherwise it falls to the step-back at the end.
     */
    private void onDreamResponse(String result) {
        loadingDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        if (!StringHelper.isEmpty(result)) {
            try {
                // A missing key makes getInt or getString throw JSONException, which is caught
                // below and also ends at the step-back.
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if (code == 0) {
                    linearImgNull.setVisibility(View.GONE);
                    frameParse.setVisibility(View.VISIBLE);
                    // Without "total" the previous value is kept.
                    if (json.has("total")) {
                        totalCount = json.getInt("total");
                    }
                    Log.d("zxr", "total===" + totalCount);

                    Log.d("zxr", "start===" + startIndex);
                    Object object = json.get("data");
                    // In org.json, JSONObject.NULL equals null, so a JSON null "data" takes the
                    // else branch.
                    if (!object.equals(null)) {
                        JSONArray array1 = null;
                        if (json.has("psycho")) {
                            array1 = (JSONArray) json.get("psycho");
                        }
                        JSONArray array = (JSONArray) json.get("data");
                        int length = array.length();
                        DreamItem dreamItem = null;
                        // Items are appended, so each page adds to the pages already shown.
                        for (int i = 0; i < length; i++) {
                            dreamItem = new DreamItem();
                            JSONObject dream = (JSONObject) array.get(i);
                            dreamItem.setTitle(dream.getString("title"));
                            dreamItem.setDescription(dream.getString("interpretations"));
                            dreamItems.add(dreamItem);
                        }
                        // The first psycho entry wins; the empty-page handling runs only when
                        // there is no psycho entry and the data array is empty.
                        if (array1 != null && array1.length() > 0) {
                            JSONObject dream = (JSONObject) array1.get(0);
                            relativePsychologyParse.setVisibility(View.VISIBLE);
                            linearPsychologyParse.setVisibility(View.VISIBLE);
                            tvDreamTitle.setText(dream.getString("title"));
                            tvDes.setText(dream.getString("interpretations"));
                        } else if (array.length() == 0) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (startIndex > 0) {
                                ToastUtil.showText(NewDreamActivity.this, "暂无更多数据");
                            } else {
                                ToastUtil.showText(NewDreamActivity.this, "没有查询到该字段的相关信息");
                                showEmptyState();
                            }
                        } else {
                            relativePsychologyParse.setVisibility(View.GONE);
                            linearPsychologyParse.setVisibility(View.GONE);
                        }

                        dreamAdapter.notifyDataSetChanged();
                        // The early return skips the end; every other path, including a nonzero
                        // code, ends there: a later page steps the offset back, the first page
                        // shows the empty state.
                        return;
                    } else {
                        ToastUtil.showText(NewDreamActivity.this, "没有查询到该字段的相关信息");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (startIndex > 0) {
            startIndex -= pageSize;
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onRefresh(SwipeDirection direction) {
        // Waits one second, then RefreshRunnable passes the direction on to LoadMoreRunnable.
        new Handler().postDelayed(new RefreshRunnable(this, direction), 1000);
    }

    class RefreshRunnable implements Runnable {
        final NewDreamActivity activity;

        final SwipeDirection direction;

        RefreshRunnable(NewDreamActivity activity, SwipeDirection direction) {
            this.activity = activity;
            this.direction = direction;
        }

        @Override
        public void run() {
            // runOnUiThread makes the paging step run on the main thread, where it touches views.
            activity.runOnUiThread(new LoadMoreRunnable(this));
        }
    }

    class LoadMoreRunnable implements Runnable {
        final RefreshRunnable refreshRunnable;

        LoadMoreRunnable(RefreshRunnable refreshRunnable) {
            this.refreshRunnable = refreshRunnable;
        }

        @Override
        public void run() {
            final NewDreamActivity activity = refreshRunnable.activity;
            if (refreshRunnable.direction == SwipeDirection.BOTTOM) {
                // Advance first, then compare with the total: with total 45, offsets 20 and 40 are
                // requested and the next swipe reaches 60 and only shows the toast.
                activity.startIndex += activity.pageSize;
                Log.d("zxr", "onRefresh start===" + activity.startIndex);
                if (activity.startIndex < activity.totalCount) {
                    activity.swipeRefreshLayout.setRefreshing(true);
                    activity.requestDreams();
                } else {
                    if (activity.swipeRefreshLayout.isRefreshing()) {
                        activity.swipeRefreshLayout.setRefreshing(false);
                    }
                    Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
