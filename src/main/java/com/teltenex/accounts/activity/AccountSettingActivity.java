/*
 * A settings screen with a back button, a title and one row that opens the account-logout web
 * page. A click on that row builds an encrypted query for the page. A random 16-character key
 * AES-encrypts "access_token=<token>". The key itself is encrypted with RsaUtil and sent next to
 * the ciphertext. The page opens in WebViewActivity with request code 1. When that activity
 * returns result code 2, this screen returns RESULT_OK to its own caller and finishes; any other
 * result leaves it open.
 */
package com.teltenex.accounts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenex.accounts.R;

import app.account.ApiUrls;
import app.account.AccountRepository;

import app.util.AesCrypto;
import app.util.RsaUtil;
import app.util.RandomUtil;

public class AccountSettingActivity extends Activity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_setting_layout);
        initViews();
    }

    private void initViews() {
        RelativeLayout logoutLayout = (RelativeLayout) findViewById(R.id.logout_aggrement_layout);
        // This activity is the click listener, and onClick dispatches on the view id.
        logoutLayout.setOnClickListener(this);
        
        TextView backButton = (TextView) findViewById(R.id.title_left_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_text_button);
        title.setText("高级设置");
       
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.logout_aggrement_layout) {
            openLogoutPage();
        }
    }

    private void openLogoutPage() {
        AccountRepository accountApi = new AccountRepository(this);
        String token = accountApi.getAccount().getAccessToken();
        
        // A new random key is made on every click, so each URL carries a different key and
        // ciphertext.
        String aeskey = RandomUtil.randomString(16);
        String paramd = "access_token=" + token;
        String encryptedParamd = AesCrypto.encrypt(paramd, aeskey);
        // Only the encrypted form of the AES key leaves the device, in the "key" parameter.
        String encryptedKey = RsaUtil.encryptSegments(aeskey);

        // Builds "key=<rsa key>&paramd=<aes text>" and appends it after "?" to the logout page
        // URL.
        String params = buildQuery(encryptedKey, encryptedParamd);
        String url = ApiUrls.logoutPageUrl + "?" + params;
        
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_TITLE", "账号注销");
        // Request code 1 is what onActivityResult matches to detect completion.
        startActivityForResult(intent, 1);
    }
    
    private String buildQuery(String key, String paramd) {
        StringBuffer sb = new StringBuffer();
        sb.append("key=").append(key);
        sb.append("&");
        sb.append("paramd=").append(paramd);
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 注销跳转
        if (requestCode == 1 && resultCode == 2) {
            // Only result code 2 for request 1 closes this screen with RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
        
        // Called for every result, including the one that finishes this screen.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
