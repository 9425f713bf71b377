package com.ixvetix.weather.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.AppUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountRepository;
import callback.LoginCallback;
import score.ScoreLevelHelper;
import task.TaskLoader;
import x3.CashWithdrawalItem;

/**
 * Cash withdrawal of score: an amount is chosen, the WeChat account to be paid is authorised
 * (WXEntryActivity answers with the empower broadcast), and the withdrawal is sent.
 */
public class CashWithdrawalActivity extends Activity implements View.OnClickListener {
    private static final int[] AMOUNTS = {1, 5, 10, 20};

    private final List<CashWithdrawalItem> items = new ArrayList<>();
    private CashWithdrawalItemAdapter adapter;
    private CashWithdrawalItem selectedItem;
    private int selectedAmount;
    private int withdrawScore;

    private final BroadcastReceiver empowerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String openId = new JSONObject(intent.getStringExtra("response")).getString("openid");
                withdraw(openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cash_withdrawal);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.withdraw).setOnClickListener(this);

        ScoreLevelHelper scoreHelper = new ScoreLevelHelper(this);
        try {
            withdrawScore = Integer.parseInt(scoreHelper.getWithdrawScore());
        } catch (NumberFormatException e) {
            withdrawScore = 0;
        }
        ((TextView) findViewById(R.id.withdraw_score_text)).setText(String.valueOf(withdrawScore));

        for (int amount : AMOUNTS) {
            CashWithdrawalItem item = new CashWithdrawalItem();
            item.label = amount + "元";
            item.price = amount * scoreHelper.getScoreUnitsPerYuan();
            items.add(item);
        }
        adapter = new CashWithdrawalItemAdapter(this, items, scoreHelper.getScoreUnitName());
        adapter.setOnItemClickListener(new CashWithdrawalItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).selected = i == position;
                }
                selectedItem = items.get(position);
                selectedAmount = AMOUNTS[position];
                adapter.notifyDataSetChanged();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.task_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        AppUtils.registerReceiverNotExported(this, empowerReceiver, new IntentFilter("com.ixvetix.weather.action.wx.empower.success"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(empowerReceiver);
        super.onDestroy();
    }

    /**
     * Asks WeChat to authorise the account the money goes to.
     */
    private void authorizeWeChat() {
        if (!AccountRepository.isLoggedIn(this)) {
            Toast.makeText(this, R.string.not_login, Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedItem == null) {
            Toast.makeText(this, "请选择提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedItem.price > withdrawScore) {
            Toast.makeText(this, "可提现积分不足", Toast.LENGTH_SHORT).show();
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "doudou_wx_withdraw";
        // WXEntryActivity reads the purpose of the authorisation from the transaction.
        req.transaction = "withdraw";
        wxApi.sendReq(req);
    }

    private void withdraw(String openId) {
        new TaskLoader(this).withdraw(openId, selectedAmount, new LoginCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(CashWithdrawalActivity.this, "提现申请已提交", Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent("com.ixvetix.weather.action.task.finish"));
                finish();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.withdraw) {
            authorizeWeChat();
        }
    }
}
