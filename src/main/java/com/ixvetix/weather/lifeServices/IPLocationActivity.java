/*
 * Looks up where an IP address is. The query button hides the keyboard, checks for a network and a
 * non-empty entry, shows a progress dialog, clears the previous answer and posts ip=<text>. From
 * the reply's result object, Country, Province and City are joined with spaces into one label and
 * Isp fills a second; any other outcome dismisses the dialog and shows the failure toast.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.ixvetix.weather.entities.HttpPostTask.ResultListener;

import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import app.util2.DialogUtils;

/**
 * 
* 类描述：IP地址查询
 */
public class IPLocationActivity extends Activity {

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.edit_ip_num)
	EditText editIPNum;
	@BindView(R.id.ip_city)
	TextView ipCity;
	@BindView(R.id.ip_company)
	TextView ipCompany;
	/**
	 * Created on the first query and reused; both callbacks dismiss it before doing anything else.
	 */
	Dialog progressDialog;

	@OnClick({ R.id.close, R.id.btn_quert_ip })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.close:
			finish();
			break;
		case R.id.btn_quert_ip:
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editIPNum.getWindowToken(), 0);
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.text_net_disabled, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			String ipnum = editIPNum.getText().toString();
			if (StringHelper.isEmpty(ipnum)) {
			    Toast.makeText(this, "IP地址不能为空", Toast.LENGTH_LONG).show(); 
				return;
			}
			if (progressDialog == null) {
				progressDialog = DialogUtils.createDialog(this);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			// Cleared before the request, so a failed query leaves both fields blank instead of
			// showing the previous answer.
			ipCity.setText("");
			ipCompany.setText("");
			new HttpPostTask(this, new ResultListener() {
				@Override
				public void onFailure() {
					progressDialog.dismiss();
					Toast.makeText(IPLocationActivity.this, "获取数据失败", Toast.LENGTH_LONG).show(); 
				}

				@Override
				public void onSuccess(String result) {
					progressDialog.dismiss();
					try {
						if (!StringHelper.isEmpty(result)) {
							JSONObject returnJsonObject = new JSONObject(result);
							// Only a non-empty result is required; error_code is not read here.
							if ((returnJsonObject.has("result") && !StringHelper
									.isEmpty(returnJsonObject.getString("result")))) {
								JSONObject ipinfoJsonObject = new JSONObject(
										returnJsonObject.getString("result"));
								
								// getString throws when a key is missing; the catch below then
								// falls through to the failure toast.
								String country = ipinfoJsonObject.getString("Country");
								String province = ipinfoJsonObject.getString("Province");
								String city = ipinfoJsonObject.getString("City");
								// Empty parts are skipped; for example, Country A, an empty
								// Province and City B give "A B".
								if(!StringHelper.isEmpty(province)){
									country += " "+province;
								}
								if(!StringHelper.isEmpty(city)){
									country += " "+city;
								}
								ipCity.setText(country);
								if (!StringHelper.isEmpty(ipinfoJsonObject.getString("Isp"))) {
									ipCompany.setText(ipinfoJsonObject.getString("Isp"));
								}
								// Returning here is the only way past the failure toast at the
								// end.
								return;
							}

						} 
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(IPLocationActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
				}
			}, false).executeOnExecutor(Executors.newCachedThreadPool(), "",
					"ip="+ipnum);

			break;
		}

	}

	private void initViews() {
		if (getIntent().hasExtra("title")) {
			tvTitle.setText(getIntent().getStringExtra("title"));
		}

		// Restricts typing to digits and dots; the format of the address is not otherwise checked.
		editIPNum.setKeyListener(DigitsKeyListener
				.getInstance("0123456789."));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ip_location);
		ButterKnife.bind(this);
		initViews();
	}

}
