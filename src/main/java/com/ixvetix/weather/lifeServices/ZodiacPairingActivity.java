/*
 * Lets the user pick two signs from spinners and queries a pairing service for them. initSpinners
 * creates the loading dialog, resets both spinners and attaches listeners that store the chosen
 * names and restyle the selected item. It then reads the current selections and runs a first
 * query. queryPairing posts the two names through HttpPostTask. When error_code is 0, it shows
 * "men VS women" and the returned text. Otherwise it shows the reply's reason and switches to the
 * empty image. The query button runs the same request again.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DialogUtils;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

/**
 * 星座配对
 */

public class ZodiacPairingActivity extends Activity {
    @BindView(R.id.tv_pairing_query)
    TextView tvPairingQuery;               //查询的 男方星座 VS 女方星座 TextView
    @BindView(R.id.tv_pairing_result)
    TextView tvPairingResult;              //查询返回结果
    @BindView(R.id.male_choose)
    Spinner maleChoose;                    //男方选择的星座
    @BindView(R.id.female_choose)
    Spinner femaleChoose;                  //女方选择的星座
    @BindView(R.id.linear_data)
    LinearLayout linearData;               //显示数据的View
    @BindView(R.id.linear_img_null)
    LinearLayout linearImgNull;            //显示空数据的IMG
    @BindView(R.id.tv_title)
    TextView tvTitle;                      //标题

    /**
     * Created in initSpinners. queryPairing calls it without a null check, so initSpinners must
     * run before any query.
     */
    private Dialog loadingDialog;

    /**
     * Set by the spinner listeners and copied into the request each time queryPairing runs.
     */
    private String maleSign;                  //男方的星座名字
    private String femaleSign;                //女方的星座名字

    private void initSpinners() {

        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog(this);
        }

        // Both spinners start at index 0, so the first query uses the first sign on each side.
        maleChoose.setSelection(0);
        femaleChoose.setSelection(0);
        maleChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                maleSign = (String) maleChoose.getSelectedItem();
                // The selected view is cast to a TextView, so the spinner's item layout must have
                // a TextView as its root.
                TextView text = (TextView) view;
                text.setTextColor(getResources().getColor(R.color.a25BCEF));
                text.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        femaleChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                femaleSign = (String) femaleChoose.getSelectedItem();
                TextView text = (TextView) view;
                text.setGravity(Gravity.CENTER_HORIZONTAL);
                text.setTextColor(getResources().getColor(R.color.a25BCEF));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The selections are read directly because the item listeners are not called synchronously
        // here. Without this, the first query would send null names.
        maleSign = (String) maleChoose.getSelectedItem();
        femaleSign = (String) femaleChoose.getSelectedItem();
        queryPairing();
    }

    //是否显示数据
    private void setDataVisible(int state) {
        // State 0 shows the empty image, and any other value shows the data layout.
        if (state == 0) {
            linearData.setVisibility(View.GONE);
            linearImgNull.setVisibility(View.VISIBLE);
        } else {
            linearData.setVisibility(View.VISIBLE);
            linearImgNull.setVisibility(View.GONE);
        }
    }

    private void queryPairing() {

        // When offline, no request is sent, and the empty image replaces the data.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.can_not_connect_network, Toast.LENGTH_SHORT).show();
            setDataVisible(0);
            return;
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The names are captured when the call is made, so a later spinner change does not alter a
        // request already built.
        final String male = maleSign;
        final String female = femaleSign;

        new HttpPostTask(ZodiacPairingActivity.this, new HttpPostTask.ResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                // An empty body dismisses the dialog but leaves the visibility unchanged. A
                // non-empty body shows the data layout before parsing.
                if (!StringHelper.isEmpty(result)) {
                    setDataVisible(1);
                    try {
                        Log.d("ZodiacPairing", "data==" + result);
                        JSONObject data = new JSONObject(result);
                        // A missing "error_code" throws a JSONException; the catch block only logs
                        // it, so the data layout stays visible.
                        int error_code = data.getInt("error_code");
                        if (error_code == 0) {
                            JSONObject json = (JSONObject) data.get("result");
                            // These locals hide the captured request names, so the header shows
                            // the names the service sent back. For example, "Aries" and "Leo" give
                            // "Aries VS Leo".
                            String male = json.getString("men");
                            String female = json.getString("women");
                            tvPairingQuery.setText(male + " VS " + female);
                            String query = json.getString("data");
                            tvPairingResult.setText(query);

                        } else {
                            // For a non-zero code, the service's "reason" text is shown as a
                            // toast, and the empty image is displayed.
                            String reason = data.getString("reason");
                            Toast.makeText(ZodiacPairingActivity.this, reason, Toast.LENGTH_SHORT).show();
                            setDataVisible(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {
                // A failed request dismisses the dialog and shows the empty image without a toast.
                loadingDialog.dismiss();
                setDataVisible(0);
            }
        }, true).executeOnExecutor(Executors.newCachedThreadPool(),
                "", "key=YOUR_API_KEY&men=" + male + "&women=" + female);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zodiac_pairing);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("title")) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }
        initSpinners();
    }

    /**
     * The back icon closes the screen with a custom exit animation. The query button reruns the
     * request with the current selections.
     */
    @OnClick({R.id.iv_back, R.id.btn_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.activity_translate_0, R.anim.activity_translate_bottom_out);
                break;
            case R.id.btn_query:
                queryPairing();
                break;
        }
    }


}
