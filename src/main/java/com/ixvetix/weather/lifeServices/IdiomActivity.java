/*
 * Shows a lookup screen for a word the user types in. onCreate inflates the layout, binds the
 * views through ButterKnife, sets an optional title from the intent and starts with the empty
 * placeholder showing. Tapping search runs queryIdiom, which checks the network and the input,
 * shows a progress dialog and posts a form-style query through HttpPostTask. Its listener parses
 * the JSON reply. For each result field it either fills a value view and shows it with its label
 * view, or hides both. setResultVisible is the single switch between the results scroll area and
 * the empty placeholder; the offline, error-code and failure paths all go back to the placeholder.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;

import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import app.util.ToastUtil;
import app.util2.DialogUtils;

/**
 * Holds no state besides the bound views and one lazily created dialog; every annotated field is
 * assigned by IdiomActivity_ViewBinding when ButterKnife.bind runs.
 */
public class IdiomActivity extends Activity {

    /**
     * Its text is appended as the word parameter of each query, and the search handler rejects it
     * when empty.
     */
    @BindView(R.id.et_word)
    EditText etWord;
    @BindView(R.id.tv_first_word_radical)
    TextView tvFirstWordRadical;
    @BindView(R.id.tv_first_word)
    TextView tvFirstWord;
    @BindView(R.id.tv_idiom_spell)
    TextView tvIdiomSpell;
    @BindView(R.id.tv_idiom_explain)
    TextView tvIdiomExplain;
    @BindView(R.id.tv_idiom_provenance)
    TextView tvIdiomProvenance;
    @BindView(R.id.tv_idiom_example)
    TextView tvIdiomExample;
    @BindView(R.id.tv_idiom_grammar)
    TextView tvIdiomGrammar;
    @BindView(R.id.tv_word_explain)
    TextView tvWordExplain;
    @BindView(R.id.tv_word_quote)
    TextView tvWordQuote;
    @BindView(R.id.tv_synonym)
    TextView tvSynonym;
    @BindView(R.id.tv_antonym)
    TextView tvAntonym;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.linear_img_null)
    LinearLayout linearImgNull;
    /**
     * tv through tv10 are label views, each paired with one value view: tv with the radical, tv1
     * first word, tv2 spell, tv3 idiom explain, tv4 provenance, tv5 example, tv6 grammar, tv7 word
     * explain, tv8 quote, tv9 synonym, tv10 antonym; each label is shown or hidden together with
     * its value.
     */
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created once in initDialog and reused for every query; queryIdiom calls isShowing on it
     * without a null check, so initDialog must run in onCreate before any click.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom);
        // Binding must come before the title lookup and initDialog, because both touch bound
        // views.
        ButterKnife.bind(this);
        // The title extra is optional; without it the layout's own title text stays.
        if (getIntent().hasExtra("title")) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }

        initDialog();
    }

    /**
     * One handler serves both bound clicks and dispatches by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // Called right after finish, so the exit uses these animations instead of the
                // default transition.
                overridePendingTransition(R.anim.push_down_in, R.anim.push_right_out);
                break;
            case R.id.tv_search:
                queryIdiom();
                break;
        }
    }

    /**
     * The null check keeps a second call from replacing a dialog that may be showing; the call
     * below also makes the screen open on the placeholder rather than on empty results.
     */
    private void initDialog() {
        if (progressDialog == null) {
            progressDialog = DialogUtils.createDialog(this);
        }
        setResultVisible(0);
    }

    //查询成语
    private void queryIdiom() {
        // When offline, any previous result is hidden as well, not just the request skipped.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            setResultVisible(0);
            ToastUtil.showText(this, getString(R.string.network_error));
            return;
        }

        // Empty input returns before the keyboard is hidden or the dialog shown, so nothing needs
        // undoing.
        if (TextUtils.isEmpty(etWord.getText())) {
            Toast.makeText(this, "输入不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etWord.getWindowToken(), 0);
        // The guard avoids calling show again on a dialog that is already visible, for example
        // when search is tapped twice while a request is pending.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        StringBuilder builder = new StringBuilder();
        // The text is appended as typed; for input abc the body ends with &word=abc.
        builder.append("key=").append("YOUR_API_KEY").append("&word=").append(etWord.getText());

        HttpPostTask task = new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onSuccess(String data) {
                Log.d("zxr", "data==" + data);
                // Dismissed before any parsing, so the dialog is closed even when the parse later
                // fails.
                progressDialog.dismiss();
                // An empty reply is ignored: the dialog closes, but the previous visibility and
                // contents stay.
                if (!StringHelper.isEmpty(data)) {
                    try {
                        Log.d("zxr", "data==" + data);
                        JSONObject jsonObject = new JSONObject(data);
                        // getInt throws JSONException when error_code is absent, which jumps to
                        // the catch and skips every view update.
                        int errorCode = jsonObject.getInt("error_code");
                        // Zero means success. Any other code shows the reply's reason text and
                        // returns to the placeholder.
                        if (errorCode == 0) {
                            setResultVisible(1);
                            JSONObject result = (JSONObject) jsonObject.get("result");
                            // Each getString throws JSONException if its key is absent, so a
                            // single missing key ends the whole update at that point.
                            String bushou = result.getString("bushou");
                            String head = result.getString("head");
                            String pinyin = result.getString("pinyin");
                            String chengyujs = result.getString("chengyujs");
                            String from_ = result.getString("from_");
                            String example = result.getString("example");
                            String yufa = result.getString("yufa");
                            String ciyujs = result.getString("ciyujs");
                            String yinzhengjs = result.getString("yinzhengjs");

                            //同义词
                            if (!result.get("tongyi").equals(null)) {
                                // org.json's JSONObject.NULL.equals(null) is true, so the guard
                                // above skips a JSON null. Only the first array element is shown,
                                // and an empty array makes get(0) throw JSONException.
                                JSONArray tongyiArray = result.getJSONArray("tongyi");
                                String tongyi = (String) tongyiArray.get(0);
                                // The literal string null counts as absent, the same as an empty
                                // string.
                                if (!TextUtils.isEmpty(tongyi) && !tongyi.equals("null")) {
                                    tvSynonym.setVisibility(View.VISIBLE);
                                    tv9.setVisibility(View.VISIBLE);
                                    tvSynonym.setText(tongyi);
                                }else{
                                    tvSynonym.setVisibility(View.GONE);
                                    tv9.setVisibility(View.GONE);
                                }

                            }else{
                                tvSynonym.setVisibility(View.GONE);
                                tv9.setVisibility(View.GONE);
                            }
                            //反义词
                            if (!result.get("fanyi").equals(null)) {
                                // Same handling as tongyi: only the first element is used, and it
                                // is hidden when JSON null, empty or the text null.
                                JSONArray fanyiArray = result.getJSONArray("fanyi");
                                String fanyi = (String) fanyiArray.get(0);
                                if (!TextUtils.isEmpty(fanyi) && !fanyi.equals("null")) {
                                    tvAntonym.setText(fanyi);
                                    tvAntonym.setVisibility(View.VISIBLE);
                                    tv10.setVisibility(View.VISIBLE);
                                } else{
                                    tvAntonym.setVisibility(View.GONE);
                                    tv10.setVisibility(View.GONE);
                                }
                            }else{
                                tvAntonym.setVisibility(View.GONE);
                                tv10.setVisibility(View.GONE);
                            }
                            //成语解释
                            if (!TextUtils.isEmpty(chengyujs) && !chengyujs.equals("null")) {
                                tvIdiomExplain.setVisibility(View.VISIBLE);
                                tv3.setVisibility(View.VISIBLE);
                                tvIdiomExplain.setText(chengyujs);
                            } else {
                                tvIdiomExplain.setVisibility(View.GONE);
                                tv3.setVisibility(View.GONE);
                            }
                            //引证
                            if (!TextUtils.isEmpty(yinzhengjs) && !yinzhengjs.equals("null")) {
                                // Each of these blocks touches only its own value and label pair,
                                // so their order does not matter.
                                tvWordQuote.setVisibility(View.VISIBLE);
                                tv8.setVisibility(View.VISIBLE);
                                tvWordQuote.setText(yinzhengjs);
                            } else {
                                tvWordQuote.setVisibility(View.GONE);
                                tv8.setVisibility(View.GONE);
                            }
                            //语法
                            if (!TextUtils.isEmpty(yufa) && !yufa.equals("null")) {
                                tvIdiomGrammar.setVisibility(View.VISIBLE);
                                tv6.setVisibility(View.VISIBLE);
                                tvIdiomGrammar.setText(yufa);
                            } else {
                                tvIdiomGrammar.setVisibility(View.GONE);
                                tv6.setVisibility(View.GONE);
                            }
                            //示例
                            if (!TextUtils.isEmpty(example) && !example.equals("null")) {
                                tvIdiomExample.setVisibility(View.VISIBLE);
                                tv5.setVisibility(View.VISIBLE);
                                tvIdiomExample.setText(example);
                            } else {
                                tvIdiomExample.setVisibility(View.GONE);
                                tv5.setVisibility(View.GONE);
                            }
                            //出处
                            if (!TextUtils.isEmpty(from_) && !from_.equals("null")) {
                                // The reply key is from_, with a trailing underscore.
                                tvIdiomProvenance.setVisibility(View.VISIBLE);
                                tv4.setVisibility(View.VISIBLE);
                                tvIdiomProvenance.setText(from_);
                            } else {
                                tvIdiomProvenance.setVisibility(View.GONE);
                                tv4.setVisibility(View.GONE);
                            }
                            //释义
                            if (!TextUtils.isEmpty(ciyujs) && !ciyujs.equals("null")) {
                                tvWordExplain.setVisibility(View.VISIBLE);
                                tv7.setVisibility(View.VISIBLE);
                                tvWordExplain.setText(ciyujs);
                            } else {
                                tvWordExplain.setVisibility(View.GONE);
                                tv7.setVisibility(View.GONE);
                            }
                            //开头字
                            if (!TextUtils.isEmpty(head) && !head.equals("null")) {
                                tvFirstWord.setVisibility(View.VISIBLE);
                                tv1.setVisibility(View.VISIBLE);
                                tvFirstWord.setText(head);
                            } else {
                                tvFirstWord.setVisibility(View.GONE);
                                tv1.setVisibility(View.GONE);
                            }
                            //读音
                            if (!TextUtils.isEmpty(pinyin) && !pinyin.equals("null")) {
                                tvIdiomSpell.setVisibility(View.VISIBLE);
                                tv2.setVisibility(View.VISIBLE);
                                tvIdiomSpell.setText(pinyin);
                            } else {
                                tvIdiomSpell.setVisibility(View.GONE);
                                tv2.setVisibility(View.GONE);
                            }
                            //部首
                            if (!TextUtils.isEmpty(bushou) && !bushou.equals("null")) {
                                // Last field block; after it every pair has been explicitly shown
                                // or hidden, so no value from an earlier query stays visible.
                                tvFirstWordRadical.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.VISIBLE);
                                tvFirstWordRadical.setText(bushou);
                            } else {
                                tvFirstWordRadical.setVisibility(View.GONE);
                                tv.setVisibility(View.GONE);
                            }

                        } else {
                            // Read only on the error path; it is shown as a toast before switching
                            // to the placeholder.
                            String reason = jsonObject.getString("reason");
                            ToastUtil.showText(IdiomActivity.this, reason);
                            setResultVisible(0);
                        }

                    } catch (JSONException e) {
                        // A parse error is only logged. No toast appears, and the views keep
                        // whatever state they had reached when the exception was thrown.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure() {
                // Guarded dismiss, so a dialog that is already closed or was never created is left
                // alone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A failed request always ends on the placeholder with a fixed message.
                setResultVisible(0);
                ToastUtil.showText(IdiomActivity.this, "查询内容失败");
            }
        }, true);
        // Each query creates its own cached thread pool as the executor; the request body is
        // passed as the second argument after an empty first one.
        task.executeOnExecutor(Executors.newCachedThreadPool(), "", builder.toString());
    }

    /**
     * 0 shows the empty placeholder and hides the results; any other value does the reverse, and
     * callers pass 1 for results.
     */
    private void setResultVisible(int visible) {
        if (visible == 0) {
            scrollView.setVisibility(View.GONE);
            linearImgNull.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            linearImgNull.setVisibility(View.GONE);
        }
    }
}
