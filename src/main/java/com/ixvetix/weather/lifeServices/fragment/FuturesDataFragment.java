/*
 * Shows a table of futures quotes. After onCreateView binds the views, lazyLoad builds futuresList
 * and its DetailItemAdapter, then loadData sends a request on a background executor. The success
 * listener walks the result array, parses each of twenty fixed keyed entries into an AlmanacDetail
 * through parseItem, and notifies the adapter. Every outcome ends in showEmptyState choosing
 * between the list and a no-data layout. futuresList, adapter and loadingDialog are shared fields,
 * so setupRecyclerView must run before loadData, and both must run after binding.
 */
package com.ixvetix.weather.lifeServices.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util2.DialogUtils;
import app.lifeservice.AlmanacDetail;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.lifeServices.adapter.DetailItemAdapter;
import com.ixvetix.weather.lifeServices.adapter.ItemViewHolder;
import com.ixvetix.weather.lifeServices.view.HRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 期货数据
 */
public class FuturesDataFragment extends LazyFragment {

    /**
     * Assigned when onCreateView binds the view and set back to null when the bindings are
     * cleared; setupRecyclerView and showEmptyState both dereference it.
     */
    @BindView(R.id.mRecyclerView)
    HRecyclerView mRecyclerView;

    @BindView(R.id.no_data_layout)
    RelativeLayout noDataLayout;

    /**
     * Passed as this same object to the adapter in setupRecyclerView; onSuccess clears and refills
     * it in place rather than assigning a new list.
     */
    private List<AlmanacDetail> futuresList;

    /**
     * Null until setupRecyclerView runs, and notified after each successful refill.
     */
    DetailItemAdapter adapter;
    /**
     * Created on the first loadData call and reused by later calls; both listener callbacks
     * dismiss it.
     */
    Dialog loadingDialog;

    private static final String POS = "pos";

    /**
     * Builds one row from a quote object, placing each field in an AlmanacDetail slot by position
     * rather than by meaning, for example name into date and latestpri into week; changing a
     * setter here moves that value into another slot. optString gives a default instead of
     * throwing when a field is absent. The row is appended to futuresList, which must already
     * exist, so this only works after setupRecyclerView.
     */
    private void parseItem(JSONObject jsonObject) {
        AlmanacDetail detail = new AlmanacDetail();
        detail.setDate(jsonObject.optString("name"));
        //品种名称
        detail.setWeek(jsonObject.optString("latestpri"));
        //最新价
        detail.setLunar(jsonObject.optString("change"));
        //涨跌
        detail.setFestival(jsonObject.optString("maxpri"));
        //最高
        detail.setWeekday(jsonObject.optString("minpri"));
        //最低
        detail.setYearGanzhi(jsonObject.optString("buypri"));
        //买价
        detail.setMonthGanzhi(jsonObject.optString("buyvol"));
        //买量
        detail.setDayGanzhi(jsonObject.optString("sellpri"));
        //卖价
        detail.setMonthGanzhi(jsonObject.optString("sellvol"));
        //卖量
        detail.setSolarTerm(jsonObject.optString("tradvol"));
        //成交量
        detail.setConstellation(jsonObject.optString("open"));
        //今开盘
        detail.setZodiac(jsonObject.optString("lastclear"));
        //昨结算
        detail.setDirection(jsonObject.optString("position"));
        //持仓量
        detail.setTip(jsonObject.optString("zengcang"));
        //增仓量
        detail.setSummary(jsonObject.optString("time"));
        //时间
        futuresList.add(detail);
    }

    /**
     * Requests the quotes and reports the result through showEmptyState. Each call starts a new
     * cached thread pool to run the task, and the listener updates futuresList and the views.
     */
    private void loadData() {
        String urlPath = "";
        // Passed to the task as its second parameter after urlPath; the concatenation gives the
        // text v=1.
        String strParam = "v=" + 1;

        // Without a connection this returns before the dialog is created or shown, so no dialog is
        // left open.
        if (!NetworkUtil
            .isNetworkAvailable(getContext())) {
            showEmptyState(true);
            return;
        }
        // Lazily created and then kept; the isShowing check avoids calling show on a dialog that
        // is already visible when loads overlap.
        if(loadingDialog == null){
            loadingDialog = DialogUtils.createDialog(getContext());
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }

        new HttpPostTask(getContext(),
            new HttpPostTask.ResultListener() {
                @Override
                public void onFailure() {
                    // A failed request dismisses the dialog and shows the no-data layout; rows
                    // from an earlier load stay in futuresList.
                    loadingDialog.dismiss();
                    showEmptyState(true);
                }

                @Override
                public void onSuccess(String jsonData) {
                    // Dismissed before parsing, so the dialog closes on every path through
                    // onSuccess, including exceptions.
                    loadingDialog.dismiss();
                    try {
                        // Only a non-empty body that has a result key reaches the return below.
                        // Anything else, or any exception thrown while parsing, falls through to
                        // showEmptyState(true).
                        if (!StringHelper.isEmpty(jsonData)) {
                            JSONObject json = new JSONObject(jsonData);
                            if (json.has("result")) {
                                JSONArray jsonArr = json.getJSONArray("result");
                                // The list is cleared only after result is known to exist, so a
                                // response without that key leaves the previous rows untouched.
                                futuresList.clear();
                                // Each element is checked for twenty fixed keys: twelve silver
                                // entries first, then eight gold entries. Rows therefore follow
                                // element order and then this key order, keys absent from an
                                // element are skipped, and an element with none of them adds no
                                // row. For example, a single element holding only 白银2009 and 黄金连续
                                // yields two rows, the silver one first.
                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                                    if (jsonObject.has("白银连续")) {
                                        // getString followed by a new JSONObject accepts the entry
                                        // either as a nested object or as JSON text; a value that
                                        // is not a JSON object throws and ends in the empty state.
                                        JSONObject object = new JSONObject(jsonObject.getString("白银连续"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("白银2009")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2009"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("白银2011")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2011"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("白银2012")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2012"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("白银2101")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2101"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("白银2102")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2102"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("白银2103")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2103"));
                                        parseItem(object);
                                    }
                                    if (jsonObject.has("白银2104")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2104"));
                                        parseItem(object);
                                    }
                                    if (jsonObject.has("白银2105")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2105"));
                                        parseItem(object);
                                    }
                                    if (jsonObject.has("白银2106")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2106"));
                                        parseItem(object);
                                    }
                                    if (jsonObject.has("白银2107")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2107"));
                                        parseItem(object);
                                    }
                                    if (jsonObject.has("白银2108")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("白银2108"));
                                        parseItem(object);
                                    }
                                    // Gold keys are checked after all the silver keys. Only the
                                    // gold keys listed from here on are read, and any other key in
                                    // an element is ignored.
                                    if (jsonObject.has("黄金连续")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("黄金连续"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("黄金2009")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("黄金2009"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("黄金2011")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("黄金2011"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("黄金2012")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("黄金2012"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("黄金2102")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("黄金2102"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("黄金2104")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("黄金2104"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("黄金2106")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("黄金2106"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("黄金2108")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("黄金2108"));
                                        parseItem(object);
                                    }
                                }
                                // Also reached when result is an empty array: futuresList is then
                                // empty, yet the recycler is shown rather than the no-data layout.
                                adapter.notifyDataSetChanged();
                                showEmptyState(false);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached on an empty body, a missing result key or a caught exception.
                    showEmptyState(true);
                }
            },
            false).executeOnExecutor(Executors.newCachedThreadPool(),
            urlPath,
            strParam);
    }

    /**
     * Creates futuresList and the adapter with the futures row layout and attaches them, with
     * header labels taken from a string array resource. Item clicks and long clicks are accepted
     * and ignored. A second call replaces both the list and the adapter.
     */
    private void setupRecyclerView(){
        futuresList = new ArrayList<>();
        mRecyclerView.setHeaderListData(getResources().getStringArray(R.array.app_futures_data_header_item));
        adapter = new DetailItemAdapter(getContext(), futuresList, R.layout.futures_detail_data_item,
                new ItemViewHolder.OnItemClickListener() {

                    @Override
                    public void onItemLongClick(int position) {
                    }

                    @Override
                    public void onItemClick(int position) {
                    }
                });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Stores pos in the arguments Bundle under POS and passes that Bundle to setArguments.
     */
    public static FuturesDataFragment newInstance(int pos) {
        FuturesDataFragment fragment = new FuturesDataFragment();
        Bundle args = new Bundle();
        args.putInt(POS, pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true shows only the no-data layout and false shows only the recycler, so exactly one of the
     * two is visible after each call; both views must be bound.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            noDataLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates without attaching to container, since the framework attaches the fragment's view,
     * then binds mRecyclerView and noDataLayout for the later steps.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_pull_refresh_mrecyclerview_layout,
            container,
            false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void lazyLoad() {
        // setupRecyclerView must run before loadData, because parseItem appends to futuresList and
        // onSuccess notifies the adapter.
        setupRecyclerView();
        loadData();
    }
}
