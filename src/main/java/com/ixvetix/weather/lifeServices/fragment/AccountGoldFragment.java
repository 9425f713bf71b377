/*
 * Shows a table of precious-metal quotes in a fragment. After onCreateView binds the views,
 * lazyLoad builds an empty list and adapter, then loadData sends a request on a background
 * executor and its listener fills that list. onSuccess reads the response's result array, turns
 * each of a fixed set of keyed entries into a ContentDetail through parseItem, and refreshes the
 * adapter. Every outcome ends in showEmptyState, which switches between the list and a no-data
 * layout. The list, adapter and loading dialog are fields shared by these steps, so
 * setupRecyclerView must run before loadData, and onCreateView before both.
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
import app.lifeservice.ContentDetail;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.lifeServices.adapter.HoroscopeAdapter;
import com.ixvetix.weather.lifeServices.adapter.ItemViewHolder;
import com.ixvetix.weather.lifeServices.view.HRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 黄金账户
 */
public class AccountGoldFragment extends LazyFragment {

    /**
     * Assigned when onCreateView binds the view and set back to null when the bindings are
     * cleared, so setupRecyclerView and showEmptyState need a bound view.
     */
    @BindView(R.id.mRecyclerView)
    HRecyclerView mRecyclerView;

    @BindView(R.id.no_data_layout)
    RelativeLayout noDataLayout;

    /**
     * The same list object is passed to the adapter in setupRecyclerView, and onSuccess clears and
     * refills it in place before calling notifyDataSetChanged.
     */
    private List<ContentDetail> goldList;
    HoroscopeAdapter adapter;

    /**
     * Created on the first loadData call and reused afterwards; each listener callback dismisses
     * it before touching the views.
     */
    Dialog loadingDialog;

    private static final String POS = "pos";

    /**
     * Appends one quote row to goldList, storing each response field in a ContentDetail slot by
     * position rather than by meaning, for example midpri into author and time into id; changing a
     * setter here moves that value into another slot. optString gives a default instead of
     * throwing when a field is absent. goldList must already exist, so this only works after
     * setupRecyclerView.
     */
    private void parseItem(JSONObject jsonObject) {
        ContentDetail detail = new ContentDetail();
        detail.setTitle(jsonObject.optString("variety"));
        //品种
        detail.setAuthor(jsonObject.optString("midpri"));
        //均价
        detail.setSummary(jsonObject.optString("buypri"));
        //报买价
        detail.setCategory(jsonObject.optString("maxpri"));
        //最高
        detail.setDate(jsonObject.optString("minpri"));
        //最低
        detail.setSource(jsonObject.optString("sellpri"));
        //报卖价
        detail.setLink(jsonObject.optString("todayopen"));
        //今开
        detail.setImage(jsonObject.optString("closeyes"));
        //昨收
        detail.setTag(jsonObject.optString("quantpri"));
        detail.setId(jsonObject.optString("time"));
        //时间
        goldList.add(detail);
    }

    private void loadData() {
        String urlPath = "";
        // Passed to the task as its second parameter after urlPath; the concatenation gives the
        // text v=1.
        String strParam = "v=" + 1;

        // With no connection the no-data layout is shown at once and no dialog is opened, so
        // nothing is left to dismiss.
        if (!NetworkUtil
            .isNetworkAvailable(getContext())) {
            showEmptyState(true);
            return;
        }
        // The dialog is created lazily and kept, so repeated loads reuse one instance; the
        // isShowing check keeps show from being called on a dialog that is already visible.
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
                    // A failed request dismisses the dialog and shows the no-data layout; goldList
                    // keeps whatever rows it held before.
                    loadingDialog.dismiss();
                    showEmptyState(true);
                }

                @Override
                public void onSuccess(String jsonData) {
                    // Dismissed first, so every path through onSuccess closes the dialog,
                    // including parse errors.
                    loadingDialog.dismiss();
                    try {
                        // Only a non-empty body with a result key reaches the return below. An
                        // empty body, a missing key or any exception while parsing falls through
                        // to showEmptyState(true) at the end.
                        if (!StringHelper.isEmpty(jsonData)) {
                            JSONObject json = new JSONObject(jsonData);
                            if (json.has("result")) {
                                JSONArray jsonArr = json.getJSONArray("result");
                                // The list is cleared only once a result key is known to exist, so
                                // a response without it leaves the previous rows in place.
                                goldList.clear();
                                // Each array element is checked for the eight keys below in this
                                // fixed order, so rows are ordered by element first and then by
                                // key, and an element with none of the keys adds nothing. For
                                // example, if the first element holds only the second key and the
                                // next element holds only the first key, the list becomes [second
                                // key's row, first key's row].
                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                                    if (jsonObject.has("工行纸黄金(美元)")) {
                                        // The value is read with getString and then parsed again,
                                        // so it works whether it arrives as a nested object or as
                                        // JSON text; text that is not a JSON object throws and
                                        // ends in the empty state.
                                        JSONObject object = new JSONObject(jsonObject.getString("工行纸黄金(美元)"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("工行纸黄金(人民币)")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("工行纸黄金(人民币)"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("工行纸白银(美元)")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("工行纸白银(美元)"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("工行纸白银(人民币)")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("工行纸白银(人民币)"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("工行纸铂金(美元)")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("工行纸铂金(美元)"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("工行纸铂金(人民币)")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("工行纸铂金(人民币)"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("工行纸钯金(美元)")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("工行纸钯金(美元)"));
                                        parseItem(object);
                                    }

                                    if (jsonObject.has("工行纸钯金(人民币)")) {
                                        JSONObject object = new JSONObject(jsonObject.getString("工行纸钯金(人民币)"));
                                        parseItem(object);
                                    }
                                }
                                // This is also reached when result is an empty array; the list is
                                // then empty, but the recycler is shown rather than the no-data
                                // layout.
                                adapter.notifyDataSetChanged();
                                showEmptyState(false);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showEmptyState(true);
                }
            },
            false).executeOnExecutor(Executors.newCachedThreadPool(),
            urlPath,
            strParam);
    }

    /**
     * Creates goldList and the adapter and attaches them, with header labels taken from a string
     * array resource. Clicks and long clicks are accepted and ignored. Calling this again replaces
     * both the list and the adapter.
     */
    private void setupRecyclerView(){
        goldList = new ArrayList<>();
        mRecyclerView.setHeaderListData(getResources().getStringArray(R.array.app_gold_header_item));
        adapter = new HoroscopeAdapter(getContext(), goldList, R.layout.gold_data_detail_item,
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
    public static AccountGoldFragment newInstance(int pos) {
        AccountGoldFragment fragment = new AccountGoldFragment();
        Bundle args = new Bundle();
        args.putInt(POS, pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true shows only the no-data layout and false shows only the recycler; both views must
     * already be bound.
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
     * Inflates without attaching to container, since the fragment's view is attached by the
     * framework, then binds the annotated fields so later methods can use them.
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
        // setupRecyclerView must come first, because parseItem appends to goldList and onSuccess
        // notifies the adapter.
        setupRecyclerView();
        loadData();
    }
}
