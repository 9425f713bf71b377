/*
 * Edits the user's nickname, or, when the "type" extra is "mail", takes an entry that skips the
 * nickname rule; with no extra the type is "nick". onCreate sets RESULT_CANCELED, reads the type
 * and starting nick, wires the buttons in initViews, then fills the field and raises the keyboard
 * in setupNickInput. Confirm validates in non-mail modes, checks the network and sends the text
 * with the access token through checkAccount. On success the text is saved locally as the
 * account's member id and returned as the "nick" extra with RESULT_OK. The back key and the
 * top-bar back both go through handleBack.
 */
package com.teltenex.accounts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.accounts.R;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.teltenex.accounts.view.LoadingDialog;

import java.util.regex.Pattern;

import app.account.AccountInfo;
import app.account.AccountRepository;

import app.util.AccountDialogs;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import callback.LoginCallback;

public class NickActivity extends Activity {
    private EditText nickInput;
    private String nickName;
    private Button confirmBtn;
    /**
     * Anything other than "mail" is filtered and validated like a nickname, but only the exact
     * value "nick" gets the discard prompt in handleBack.
     */
    private String nickType;
    AccountRepository accountApi;
    private LoadingDialog loadingDialog;

    private void initViews() {
        // A null or empty starting nick becomes "" before setupNickInput puts it in the field.
        if (StringHelper.isEmpty(nickName)) {
            nickName = "";
        }

        confirmBtn = (Button)findViewById(R.id.confirm_layout);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            private boolean isValidNick(String nick){
                // Underscore is rejected first because \w would otherwise accept it. The pattern
                // then allows 2 to 12 characters from two listed Unicode ranges plus \w. Examples:
                // "ab" passes, "a" fails on length, "ab_c" fails on the underscore, and "ab c"
                // fails because a space is outside the class.
                if(nick.contains("_")){
                    return false;
                }
                String regEx = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{2,12}$";
                Pattern nickPattern = Pattern.compile(regEx);
                return nickPattern.matcher(nick).matches();
            }

            @Override
            public void onClick(View v) {
                // The trimmed text is what gets validated and sent; the result extra in onSuccess
                // re-reads the field without trimming.
                String nick = nickInput.getText().toString().trim();
                // "mail" skips validation entirely, so even an empty entry reaches submitNick.
                if(!"mail".equals(nickType) && !isValidNick(nick)){
                    CustomDialog.DialogBuilder dialog = new CustomDialog.DialogBuilder(NickActivity.this);
                    dialog.setTitle(getString(R.string.hint));
                    dialog.setMessage(getString(R.string.nick_no_allow));
                    dialog.setPositiveButtonRes(R.string.alert_dialog_ok,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });

                    CustomDialog customDlg = dialog.create();
                    customDlg.show();

                    return;
                }
                submitNick(nick);
            }
        });

        //top bar的处理部分
        TextView top_back = (TextView) this.findViewById(R.id.accounts_top_back);
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        TextView top_title = (TextView) this.findViewById(R.id.accounts_top_title);
        top_title.setText(getString(R.string.nickname_modification));
    }

    private void setupNickInput() {
        nickInput = (EditText) findViewById(R.id.name);

        // "mail" type starts empty with an email hint and no length filter, and the nickname rule
        // is not applied on confirm.
        if (nickType.equals("mail")) {
            nickInput.setText("");
            nickInput.setHint("\u8bf7\u8f93\u5165\u90ae\u7bb1");
        } else {
            nickInput.setText(nickName);
            nickInput.setHint(this.getString(R.string.calendar_name_hint));
            // 限制输入
            InputFilter[] nameFilter = new InputFilter[1];
            // Typing is capped at 20 characters while validation accepts at most 12, so 13 to 20
            // characters can be entered but are refused on confirm.
            nameFilter[0] = new InputFilter.LengthFilter(20);
            nickInput.setFilters(nameFilter);
        }
        // The field is made focusable and focused first so the delayed keyboard request has a
        // focused target.
        nickInput.setFocusableInTouchMode(true);
        nickInput.setFocusable(true);
        nickInput.requestFocus();

        showKeyboard(nickInput);
    }

    private void submitNick(String nick) {
        //更新昵称到服务器端
        if(!NetworkUtil.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog = AccountDialogs.showDoingDialog(this,12);
        // The only place accountApi is assigned; the callbacks below use this instance.
        accountApi = new AccountRepository(this);
        final AccountInfo info = accountApi.getAccount();
        String accessToken = info.getAccessToken();
        // Form-style body of access_token and nickname, with the nick concatenated as-is.
        String content = "access_token="+accessToken+"&nickname="+nick;
        accountApi.checkAccount(content, new LoginCallback() {

            @Override
            public void onFailure() {
                // Failure only hides the dialog, keeping the screen and its text for a retry.
                AccountDialogs.dismissDialogSafely(loadingDialog);
            }

            @Override
            public void onSuccess() {
                // The nick is stored as the member id and persisted with updateAccount; handleBack
                // later compares the field against this stored member id.
                info.setMemberId(nick);
                accountApi.updateAccount(info);
                AccountDialogs.dismissDialogSafely(loadingDialog);
                Intent data=new Intent();
                data.putExtra("nick", nickInput.getText().toString());
                setResult(RESULT_OK,data);
                NickActivity.this.finish();
            }
        });
    }

    private void handleBack() {
        // In nick mode an empty field exits directly. Otherwise it prompts when the stored member
        // id is empty or differs from the untrimmed field text, e.g. stored "Tom" and field "Tom "
        // prompts. The exit button finishes, and cancel does nothing.
        if("nick".equals(nickType)){
            if(StringHelper.isEmpty(nickInput.getText().toString())){
                finish();
            }else{
                AccountRepository repository= new AccountRepository(this);
                AccountInfo accountInfo = repository.getAccount();
                String memberId = accountInfo.getMemberId();
                if(StringHelper.isEmpty(memberId) || !memberId.equals(nickInput.getText().toString())){
                    CustomDialog.DialogBuilder dialog = new CustomDialog.DialogBuilder(this);
                    dialog.setTitle(getString(R.string.give_up_edit_or_not));
                    dialog.setMessage(getString(R.string.edit_content_no_saved));
                    dialog.setPositiveButtonRes(R.string.account_exit_string,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            });

                    dialog.setNegativeButtonRes(R.string.alert_dialog_cancel,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });

                    CustomDialog customDlg = dialog.create();
                    customDlg.show();
                }else{
                    this.finish();
                }
            }
        }else{
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_nick_layout);
        setResult(RESULT_CANCELED);
        nickType = getIntent().getStringExtra("type");
        nickName = getIntent().getStringExtra("nick");
        if(nickType == null){
            nickType = "nick";
        }

        initViews();
        setupNickInput();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to handleBack so the key and the top-bar button share the same discard prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }

    private void showKeyboard(final EditText edit) {
        // 让软键盘自动弹出
        java.util.Timer timer = new java.util.Timer();
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(edit, 0);
                }

            }
        }, 500);
    }
}
