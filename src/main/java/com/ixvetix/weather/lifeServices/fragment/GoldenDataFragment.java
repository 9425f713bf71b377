/*
 * Fetches a list of price records over HTTP and shows them in a recycler view, or in an
 * empty-state layout when there is nothing to show. When lazyLoad runs, setupRecyclerView creates
 * the shared dataList and its adapter, then loadGoldenData starts the request. The result callback
 * clears dataList, refills it through addGoldenItem from the parsed JSON, notifies the adapter and
 * calls showNoDataView to pick which view is visible. Views are bound in onCreateView, and every
 * later step relies on them.
 */
package com.ixvetix.weather.lifeServices.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.lifeServices.adapter.ItemViewHolder;
import com.ixvetix.weather.lifeServices.adapter.SimpleItemAdapter;
import com.ixvetix.weather.lifeServices.view.HRecyclerView;

import app.util2.DialogUtils;
import app.lifeservice.DreamDetail;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoldenDataFragment extends LazyFragment {

    @BindView(R.id.recycler_viewpager)
    HRecyclerView mRecyclerView;
    @BindView(R.id.na)
    RelativeLayout noDataLayout;
    /**
     * Created in setupRecyclerView and shared by reference with the adapter; the request callbacks
     * clear and refill it, so it must exist before loadGoldenData runs.
     */
    private List<DreamDetail> dataList;
    SimpleItemAdapter adapter;
    /**
     * Created on the first load and reused by later loads.
     */
    Dialog loadingDialog;

    /**
     * The page index is stored under "pos" in the arguments; nothing here reads it back.
     */
    public static GoldenDataFragment newInstance(int page) {
        Bundle args = new Bundle();
        GoldenDataFragment fragment = new GoldenDataFragment();
        args.putInt("pos", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.golden_data_page_layout, container, false);
        // Fills the @BindView fields from rootView; they stay null until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void lazyLoad() {

        // Order matters: the request callbacks use dataList and adapter, which setupRecyclerView
        // creates. Each call replaces both, so a repeated lazyLoad starts from an empty list.
        setupRecyclerView();
        loadGoldenData();
    }

    private void loadGoldenData() {
        // With no network the empty-state view is shown and neither the dialog nor the request is
        // started.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showNoDataView(true);
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog(getContext());
        }
        // This check stops a second load from calling show on a dialog that is already on screen.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The request body is the form string "v=1".
        StringBuilder builder = new StringBuilder().append("v=").append(1);
        // Each load runs on a newly created cached thread pool, with an empty first argument and
        // the body as the second.
        new HttpPostTask(getContext(), new HttpPostTask.ResultListener() {
            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                // Clearing here stops records from an earlier load from staying behind the
                // empty-state view.
                dataList.clear();
                adapter.notifyDataSetChanged();
                showNoDataView(true);
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                // Cleared before parsing, so a reload replaces the rows rather than appending to
                // them.
                dataList.clear();
                try {
                    if (!StringHelper.isEmpty(result)) {
                        JSONObject resultObject = new JSONObject(result);
                        // getString serves only as an emptiness check. The value is then read
                        // again as an array, and that read throws if it is not one.
                        if (resultObject.has("result") && !StringHelper.isEmpty(resultObject.getString("result"))) {
                            JSONArray resultArray = resultObject.getJSONArray("result");
                            // Each entry may carry any of the known varieties, each as a nested JSON string
                            for (int i = 0; i < resultArray.length(); i++) {
                                // Each named key is tried in a fixed order, so one entry can add
                                // up to sixteen rows. For example, an entry holding only "Ag99.99"
                                // and "Au(T+D)" adds two rows, with "Au(T+D)" first.
                                JSONObject dataObject = resultArray.getJSONObject(i);
                                if (dataObject.has("Au100g"))
                                    addGoldenItem(new JSONObject(dataObject.getString("Au100g")));
                                if (dataObject.has("Au(T+N1)"))
                                    addGoldenItem(new JSONObject(dataObject.getString("Au(T+N1)")));
                                if (dataObject.has("Au(T+D)"))
                                    addGoldenItem(new JSONObject(dataObject.getString("Au(T+D)")));
                                if (dataObject.has("Au99.99"))
                                    addGoldenItem(new JSONObject(dataObject.getString("Au99.99")));
                                if (dataObject.has("Au99.95"))
                                    addGoldenItem(new JSONObject(dataObject.getString("Au99.95")));
                                if (dataObject.has("Au50g"))
                                    addGoldenItem(new JSONObject(dataObject.getString("Au50g")));
                                if (dataObject.has("Ag99.99"))
                                    addGoldenItem(new JSONObject(dataObject.getString("Ag99.99")));
                                if (dataObject.has("Ag(T+D)"))
                                    addGoldenItem(new JSONObject(dataObject.getString("Ag(T+D)")));
                                if (dataObject.has("Au(T+N2)"))
                                    addGoldenItem(new JSONObject(dataObject.getString("Au(T+N2)")));
                                if (dataObject.has("Pt99.95"))
                                    addGoldenItem(new JSONObject(dataObject.getString("Pt99.95")));
                                if (dataObject.has("AU995"))
                                    addGoldenItem(new JSONObject(dataObject.getString("AU995")));
                                if (dataObject.has("AU99.99"))
                                    addGoldenItem(new JSONObject(dataObject.getString("AU99.99")));
                                if (dataObject.has("MAUTD"))
                                    addGoldenItem(new JSONObject(dataObject.getString("MAUTD")));
                                if (dataObject.has("IAU99.99"))
                                    addGoldenItem(new JSONObject(dataObject.getString("IAU99.99")));
                                if (dataObject.has("IAU100G"))
                                    addGoldenItem(new JSONObject(dataObject.getString("IAU100G")));
                                if (dataObject.has("IAU99.5"))
                                    addGoldenItem(new JSONObject(dataObject.getString("IAU99.5")));
                            }
                            // An empty result array also reaches this point, so the list is shown
                            // with zero rows instead of the empty-state view.
                            adapter.notifyDataSetChanged();
                            showNoDataView(false);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // A malformed nested string or a non-array result lands here. Control then
                    // falls through to the failure path below, and any rows added before the throw
                    // stay in dataList.
                    e.printStackTrace();
                }
                // Reached for an empty response, a missing or empty "result" field, or a parse
                // error.
                adapter.notifyDataSetChanged();
                showNoDataView(true);
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }, false).executeOnExecutor(Executors.newCachedThreadPool(), "", builder.toString());
    }

    /**
     * Copies one record into a DreamDetail by position: variety to id, latestpri to title, openpri
     * to interpretation, maxpri to category, minpri to keywords, limit to content, yespri to
     * imageUrl, totalvol to type and time to hotCount. optString gives an empty string for a
     * missing key, so a partial record still adds a row.
     */
    private void addGoldenItem(JSONObject jsonObject) {
        DreamDetail dream = new DreamDetail();
        dream.setId(jsonObject.optString("variety"));
        dream.setTitle(jsonObject.optString("latestpri"));
        dream.setInterpretation(jsonObject.optString("openpri"));
        dream.setCategory(jsonObject.optString("maxpri"));
        dream.setKeywords(jsonObject.optString("minpri"));
        dream.setContent(jsonObject.optString("limit"));
        dream.setImageUrl(jsonObject.optString("yespri"));
        dream.setType(jsonObject.optString("totalvol"));
        dream.setHotCount(jsonObject.optString("time"));

        dataList.add(dream);
    }

    private void setupRecyclerView() {
        dataList = new ArrayList<>();
        // Header labels come from a string-array resource and are set before the adapter is
        // attached.
        mRecyclerView.setHeaderListData(getResources().getStringArray(R.array.golden_list_name));

        // The adapter holds this same dataList instance. That is why the callbacks change the list
        // in place and then call notifyDataSetChanged.
        adapter = new SimpleItemAdapter(getContext(), dataList, R.layout.item_golden_data_detail, new ItemViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Exactly one of the two views is visible at a time; GONE also takes the hidden one out of the
     * layout.
     */
    private void showNoDataView(boolean show) {
        if (show) {
            noDataLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
