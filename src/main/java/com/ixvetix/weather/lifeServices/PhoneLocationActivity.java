/*
 * Looks up the region, carrier, area code and postal code for a phone number or its first seven
 * digits. The query button hides the keyboard and calls queryPhoneLocation, which validates the
 * input, clears the previous result fields and sends the number as a phone parameter. The success
 * listener parses a nested result object and fills the text views. Input validation and the
 * network check each stop with a toast before any request is made.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;

import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import app.util2.DialogUtils;

public class PhoneLocationActivity extends Activity {

    @BindView(R.id.edit_phone_num)
    EditText editPhoneNum;
    @BindView(R.id.phone_num_text)
    TextView phoneNumText;
    @BindView(R.id.phone_city)
    TextView phoneCity;
    @BindView(R.id.phone_company)
    TextView phoneCompany;
    @BindView(R.id.phone_areacode)
    TextView phoneAreacode;
    @BindView(R.id.phone_zip)
    TextView phoneZip;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created on the first query that passes validation and reused afterwards.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_location);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        Intent intent=getIntent();
        if (intent.hasExtra("title")){
            tvTitle.setText(intent.getStringExtra("title"));
        }
        // Only the ten digit characters can be typed, so the length check below is the only
        // remaining format check.
        editPhoneNum.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }


    private void queryPhoneLocation() {
        String phoneNum = editPhoneNum.getText().toString();
        // Checks run in order: empty, then length, then network; each failure toasts and returns
        // before the dialog appears.
        if (StringHelper.isEmpty(phoneNum)) {
            Toast.makeText(PhoneLocationActivity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        int len = phoneNum.length();
        // Only full 11-digit numbers or 7-digit prefixes pass; for example "1234567" passes, while
        // "12345" or a 10-digit entry is rejected.
        if (len != 11 && len != 7) {
            Toast.makeText(PhoneLocationActivity.this, "请输入正确的手机号码或手机号码前7位", Toast.LENGTH_LONG).show();
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_not_work, Toast.LENGTH_SHORT).show();
            return;
        }
        if (progressDialog == null) {
            progressDialog = DialogUtils.createDialog(this);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();

        // Previous results are blanked first, so a failed or empty reply never leaves an older
        // number's details on screen.
        phoneCity.setText("");
        phoneAreacode.setText("");
        phoneCompany.setText("");
        phoneZip.setText("");
        phoneNumText.setText("");

        HttpPostTask httpTask = new HttpPostTask(PhoneLocationActivity.this, new HttpPostTask.ResultListener() {
            @Override
            public void onSuccess(String results) {
                progressDialog.dismiss();
                try {
                    // An empty body only dismisses the dialog; fields stay blank and no toast is
                    // shown.
                    if (!StringHelper.isEmpty(results)) {
                        JSONObject jsonObject0 = new JSONObject(results);
                        if (jsonObject0.has("result") && !StringHelper.isEmpty(jsonObject0.getString("result"))) {
                            // Reading result as a string and reparsing it accepts both a nested
                            // JSON object and a JSON-encoded string.
                            JSONObject jsonObject = new JSONObject(jsonObject0.getString("result"));
                            // Province and city are joined with no separator.
                            phoneCity.setText(jsonObject.getString("province") + jsonObject.getString("city"));
                            // getString throws on a missing key, so fields set before it keep
                            // their values, later ones stay blank, and the catch only logs.
                            phoneAreacode.setText(jsonObject.getString("areacode"));
                            phoneCompany.setText(jsonObject.getString("company"));
                            phoneZip.setText(jsonObject.getString("zip"));
                            // The number is echoed only after every field parsed, so a shown
                            // number means a complete result.
                            phoneNumText.setText(phoneNum);
                        } else {
                            Toast.makeText(PhoneLocationActivity.this, "手机号码格式错误", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                progressDialog.dismiss();
                Toast.makeText(PhoneLocationActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }, false);
        // Sends the validated digits as the form body, for example "phone=1234567".
        httpTask.executeOnExecutor(Executors.newCachedThreadPool(), "", "phone=" + phoneNum);
    }

    @OnClick({R.id.btn_back, R.id.btn_query})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_query:
                // The keyboard is hidden before validation so error toasts are not covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editPhoneNum.getWindowToken(), 0);

                queryPhoneLocation();
                break;
        }
    }
}
