/*
 * Looks up postal codes for a province, city and district, selected by numeric ids. initViews
 * creates the shared progress dialog, shows a fixed area label and runs a first query with fixed
 * ids. Tapping the label opens a three-level picker built from static parallel name lists, and a
 * selection becomes a new query. queryPostCodes posts the ids, turns each returned entry into a
 * PostCodeItem and swaps in a new list adapter. showResultLayout switches between the result list
 * and an empty-state panel.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.lifeServices.adapter.PostCodeListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import builder.PickerBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lifeservice.AreaPicker;
import app.lifeservice.ProvinceData;

import app.util.NetworkUtil;
import app.util.ToastUtil;

import app.util2.DialogUtils;

import listener.OnOptionsSelectListener;

import picker.OptionsPicker;

public class QueryPostCodeActivity extends Activity {
    @BindView(R.id.tv_show_choose_text)
    TextView tvShowChooseText;
    @BindView(R.id.postCode_lv)
    ListView postCodeLv;
    @BindView(R.id.linear_data)
    LinearLayout linearData;
    @BindView(R.id.linear_img_null)
    LinearLayout linearImgNull;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * onChooseAreaClick opens the picker only when this is non-null.
     */
    private AreaPicker areaPicker;
    List<PostCodeItem> postCodeItems;
    /**
     * Static, so its contents outlive any one activity instance; entries must line up by index
     * with provinceNames, and each province's cities and districts with cityNames and
     * districtNames.
     */
    private static List<ProvinceData> provinces=new ArrayList<>();
    private Dialog progressDialog;
    private static List<String> provinceNames = new ArrayList<>();
    /**
     * cityNames.get(p) lists the cities of province p, and districtNames.get(p).get(c) lists the
     * districts of city c in that province.
     */
    private static ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private static ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_post_code);
        ButterKnife.bind(this);
        initViews();
    }

    private void onChooseAreaClick() {
        if (areaPicker != null) {
            showAreaPicker();
        }
    }
    private void initViews() {
        Intent intent = getIntent();
        if (intent.hasExtra("title")) {
            tvTitle.setText(intent.getStringExtra("title"));
        }

        // The dialog is only created here, so queryPostCodes depends on initViews having run
        // first.
        if(progressDialog==null) {
            progressDialog = DialogUtils.createDialog(this);
        }
        // The starting label is fixed text set beside the first query; it is not derived from the
        // ids passed below.
        tvShowChooseText.setText("上海市 上海市 南汇区");
        queryPostCodes(1,32,798);

    }



    private void queryPostCodes(int pid,int cid,int did) {
        // The empty branch means "continue"; only the offline case toasts, shows the empty panel
        // and returns.
        if (NetworkUtil.isNetworkAvailable(this)) {
        } else {
            Toast.makeText(this, R.string.network_not_work, Toast.LENGTH_SHORT).show();
            showResultLayout(0);
            return;
        }

        if (!progressDialog.isShowing()) {
                progressDialog.show();
        }
        // A fresh list per query, so results from an earlier query never mix in.
        postCodeItems = new ArrayList<PostCodeItem>();
        HttpPostTask httpTask = new HttpPostTask(QueryPostCodeActivity.this,
                new HttpPostTask.ResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(result);
                            // getInt throws if error_code is missing, and the catch below leaves
                            // the layout as it was.
                            int code = object.getInt("error_code");
                            if (code == 0) {
                                // The data layout is shown before the list is parsed; the
                                // null-list branch switches back to the empty panel.
                                showResultLayout(1);
                                JSONObject r = (JSONObject) object.get("result");
                                // In org.json, JSONObject.NULL equals null, so a JSON null list
                                // takes the empty branch instead of failing in getJSONArray.
                                if (!r.get("list").equals(null)) {
                                    JSONArray list = r.getJSONArray("list");
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject obj = (JSONObject) list.get(i);
                                        String PostNumber = obj.getString("PostNumber");
                                        // Each part gets a trailing space, so Province A, City B,
                                        // District C and Address D build the description 地区:A B C
                                        // D.
                                        String Province = obj.getString("Province")+" ";
                                        String City = obj.getString("City")+" ";
                                        String District = obj.getString("District")+" ";
                                        String Address = obj.getString("Address");
                                        PostCodeItem postCodeItem = new PostCodeItem();
                                        postCodeItem.setDescription("地区:" + Province + City + District + Address);
                                        postCodeItem.setTitle("邮编:" + PostNumber);
                                        postCodeItems.add(postCodeItem);
                                    }
                                    // A new adapter is set on every successful query instead of
                                    // updating an existing one.
                                    postCodeLv.setAdapter(new PostCodeListAdapter(postCodeItems, QueryPostCodeActivity.this));
                                }else {
                                    ToastUtil.showText(QueryPostCodeActivity.this, "查询内容为空");
                                    showResultLayout(0);
                                }
                            }  else {
                                ToastUtil.showText(QueryPostCodeActivity.this, "查询内容为空");
                                showResultLayout(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {
                        progressDialog.dismiss();
                        Log.d("QueryPostCode","请求失败");
                        ToastUtil.showText(QueryPostCodeActivity.this, "查询内容失败");
                        showResultLayout(0);
                    }
                }, true);
        httpTask.executeOnExecutor(Executors.newCachedThreadPool(), "","key=YOUR_API_KEY&pid="+pid+"&cid="+cid+"&did="+did);
    }

    /**
     * Type 0 shows the empty panel; any other value shows the data list.
     */
    private void showResultLayout(int type) {
        if (type == 0) {
            linearData.setVisibility(View.GONE);
            linearImgNull.setVisibility(View.VISIBLE);
        } else {
            linearData.setVisibility(View.VISIBLE);
            linearImgNull.setVisibility(View.GONE);
        }
    }

    private void showAreaPicker() {
        // No picker is built until the static name lists have entries.
        if(provinceNames.size()<=0){
            Log.d("QueryPostCode","获取列表为空");
            return;
        }
        final OptionsPicker picker = new PickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indexes address the parallel lists; picking 0, 1, 2 shows province 0,
                // its city 1 and that city's district 2, separated by spaces.
                String tx = provinceNames.get(options1)+" "+cityNames.get(options1).get(options2)+" "+districtNames.get(options1).get(options2).get(options3);
                Log.d("QueryPostCode", "tx===="+tx);
                tvShowChooseText.setText(tx);
                // Ids are parsed from the province data at the same indexes and must be numeric
                // strings.
                int pid = Integer.parseInt(provinces.get(options1).getProvinceId());
                int cid = Integer.parseInt(provinces.get(options1).getCities().get(options2).getCityId());
                // Stays 0 when the chosen district name is empty, so the query is then sent with
                // did=0.
                int did = 0;
                if(!TextUtils.isEmpty(districtNames.get(options1).get(options2).get(options3))) {
                    did = Integer.parseInt(provinces.get(options1).getCities().get(options2).getDistricts().get(options3).getDistrictId());
                }
                Log.d("QueryPostCode", "pid===="+pid+" cid=="+cid+" did=="+did);
                queryPostCodes(pid, cid, did);
            }
        }).build();

        picker.setPicker(provinceNames, cityNames, districtNames);
        picker.show();
    }

    @OnClick({ R.id.btn_back, R.id.tv_show_choose_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                // Called right after finish so the given exit animation replaces the default
                // transition.
                overridePendingTransition(R.anim.zoom_no_scale, R.anim.zoom_push_up_out);
                break;
            case R.id.tv_show_choose_text:
                onChooseAreaClick();
                break;
        }
    }
}
