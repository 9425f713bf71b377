/*
 * Shows a list of StatusInfo entries fetched over the network and returns the chosen entry's code
 * and name to the calling activity. onCreate binds the RecyclerView to the rates list through the
 * adapter and calls fetchRates. fetchRates runs the request on a background thread, stores the
 * response in rateBean and posts NET_COMPLETE to handler. handler then reads rateBean on the main
 * thread and either fills rates or shows a toast. A selection arrives through onResult and
 * finishes with result code 65, while the back button and back press finish with 60.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.lifeServices.adapter.WeatherTagAdapter;
import com.ixvetix.weather.lifeServices.netUtil.HttpInter;
import com.ixvetix.weather.lifeServices.netUtil.NetUtil;
import com.ixvetix.weather.lifeServices.netUtil.TaxExchangeBean;

import java.util.ArrayList;
import java.util.List;

import app.lifeservice.ResultCallback;
import app.lifeservice.StatusInfo;

public class TaxChoose extends Activity implements View.OnClickListener, ResultCallback {

    /**
     * Starts empty, so the list shows no rows until handler appends the entries of a successful
     * response.
     */
    List<StatusInfo> rates = new ArrayList<>();
    protected WeatherTagAdapter adapter;
    /**
     * Written by the worker thread in fetchRates and read by handler only after NET_COMPLETE
     * arrives.
     */
    private TaxExchangeBean rateBean;
    protected RecyclerView recyclerView;

    @Override
    public void onResult(StatusInfo statusInfo) {

        // Reached through the ResultCallback that onCreate hands to the adapter, so it receives
        // the entry chosen from the list.
        Intent intent = new Intent();
        intent.putExtra("code", statusInfo.getCode());
        intent.putExtra("name", statusInfo.getName());
        setResult(65, intent);
        finish();
        // Called after finish so the closing animation pair applies to this activity's exit, and
        // it is repeated in each exit path.
        overridePendingTransition(R.anim.activity_anim_close_in, R.anim.activity_anim_close_out);

    }

    @Override
    public void onBackPressed() {
        // Result code 60 carries no intent, so the caller gets no code or name.
        setResult(60);
        finish();
        overridePendingTransition(R.anim.activity_anim_close_in, R.anim.activity_anim_close_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(60);
                finish();
                overridePendingTransition(R.anim.activity_anim_close_in, R.anim.activity_anim_close_out);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        findViewById(R.id.btn_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WeatherTagAdapter(this,rates,this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        fetchRates();

    }

    private void fetchRates() {

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("zxr", "run");
                HttpInter httpInter = NetUtil.getInstance(HttpInter.class);

                String key = "YOUR_API_KEY";

                // The call runs on the worker thread, so it does not block the UI, and its result
                // is handed over through rateBean.
                rateBean = httpInter.getCurrencyList(key);
                handler.sendEmptyMessage(NET_COMPLETE);

            }
        };
          new Thread(runnable).start();
    }

    private static final int NET_COMPLETE = 111;//完成
    /**
     * Created during construction on the activity's thread, so handleMessage runs there and may
     * touch the adapter and show toasts.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d("zxr", "msg,what==" + msg.what);
            if (msg.what == NET_COMPLETE) {
                Log.d("zxr", "NET_COMPLETE");
                try {
                    Log.d("zxr", "rateList==" + rateBean);
                    // Only log the first entry when there is one, so the checks below still run
                    if (rateBean != null && rateBean.getResult() != null
                            && rateBean.getResult().getList() != null && !rateBean.getResult().getList().isEmpty()) {
                        Log.d("zxr", "rateList.getResult==" + ((StatusInfo) rateBean.getResult().getList().get(0)).getCode());
                    }
                    Log.d("zxr", "rateList==" + (rateBean != null ? rateBean.getError_code() : null));
                    // A null bean or an empty error_code gives the network-error toast, "0"
                    // appends the list, and any other code gives the fetch-error toast. For
                    // example, error_code "0" with three entries adds three rows.
                    if (rateBean != null && !TextUtils.isEmpty(rateBean.getError_code())) {
                        Log.d("zxr", "rateList ");
                        if (rateBean.getError_code().equals("0")) {
                            rates.addAll(rateBean.getResult().getList());
                            Log.d("zxr", "rateList taxData");
                            adapter.notifyDataSetChanged();
                        } else {
                            Log.d("zxr", "rateList errcode !=0");
                            Toast.makeText(TaxChoose.this, TaxChoose.this.getString(R.string.geterror), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("zxr", "rateList null0");
                        Toast.makeText(TaxChoose.this, TaxChoose.this.getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("zxr", "e==" + e.getMessage());
                    e.printStackTrace();

                }
            } else {
                // Any message other than NET_COMPLETE shows the network-error toast and starts a
                // new fetch.
                Toast.makeText(TaxChoose.this, TaxChoose.this.getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
                fetchRates();
            }

            return true;
        }
    });

}
