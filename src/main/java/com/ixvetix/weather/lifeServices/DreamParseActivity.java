package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.lifeServices.adapter.DreamListAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.NetworkUtil;
import app.util.ToastUtil;
import app.util2.DialogUtils;

/**
 * 解梦结果：按 CrazyDreamActivity 传来的关键字 q 和类型 cid（0 为不限类型）查询，列出命中的梦，
 * 点击一项以其 id 打开 DreamDetailsActivity。
 */
public class DreamParseActivity extends Activity {

    private final List<DreamItem> dreams = new ArrayList<>();
    private final List<String> dreamIds = new ArrayList<>();
    private DreamListAdapter adapter;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String q = getIntent().getStringExtra("q");
        int cid = getIntent().getIntExtra("cid", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(q);
        root.addView(titleView);
        ListView listView = new ListView(this);
        adapter = new DreamListAdapter(dreams, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(DreamParseActivity.this, DreamDetailsActivity.class)
                        .putExtra("id", dreamIds.get(position)));
            }
        });
        root.addView(listView);
        setContentView(root);

        progressDialog = DialogUtils.createDialog(this);
        queryDreams(q, cid);
    }

    private void queryDreams(String q, int cid) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showText(this, getString(R.string.no_network));
            return;
        }
        progressDialog.show();
        String body;
        try {
            body = "key=" + "YOUR_DREAM_API_KEY" + "&q=" + URLEncoder.encode(q, "UTF-8") + "&cid=" + cid;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onFailure() {
                progressDialog.dismiss();
                ToastUtil.showText(DreamParseActivity.this, "查询内容失败");
            }

            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray array = obj.optJSONArray("result");
                    if (obj.getInt("error_code") != 0 || array == null || array.length() == 0) {
                        ToastUtil.showText(DreamParseActivity.this, "查询内容为空");
                        return;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        DreamItem dream = new DreamItem();
                        dream.setTitle(item.getString("title"));
                        dream.setDescription(item.optString("des"));
                        dreams.add(dream);
                        dreamIds.add(item.getString("id"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showText(DreamParseActivity.this, "查询内容失败");
                }
            }
        }, true).executeOnExecutor(Executors.newCachedThreadPool(), "", body);
    }
}
