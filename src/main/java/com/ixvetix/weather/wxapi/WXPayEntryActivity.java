/*
 * Receives WeChat Pay results and records them in two static flags for other screens to read.
 * onCreate and onNewIntent pass intents to the SDK, which calls onResp. A pay response sets a flag
 * and closes through onBackPressed.
 */
package com.ixvetix.weather.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvetix.weather.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * Set to true by onResp and never cleared in this class.
	 */
	public static boolean paySuccess;
	public static boolean payFailed;

	@Override
	public void onBackPressed() {
		WXPayEntryActivity.this.finish();
		// Applied after finish so the close uses the slide-out animation.
		overridePendingTransition(R.anim.hold,R.anim.out_bottom_to_top);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.empty_layout);
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Only pay responses are handled; other types leave the activity open. ERR_OK sets
		// paySuccess, and any other code, user cancel included, sets payFailed.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int code = baseResp.errCode;
			if (code == BaseResp.ErrCode.ERR_OK) {
				paySuccess = true;
			}else {
                payFailed = true;
			}
			this.onBackPressed();
		}
	}
}
