/*
 * Screen for dream queries. With a nonzero "cid" extra it shows a titled search within that
 * category. Without one it fetches the category list over HTTP into dreamTypes, which fills a
 * grid; tapping an entry reopens this activity with that category's id and title. Submit sends the
 * typed text and the current category id to DreamParseActivity. progressDialog is created once in
 * initView and shown around each request.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.lifeServices.adapter.DreamGirdAdapter;
import com.ixvetix.weather.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import app.util.ToastUtil;
import app.util2.DialogUtils;

public class CrazyDreamActivity extends Activity {


    /**
     * These fields are filled by ButterKnife.bind in onCreate; the generated binding fails if any
     * id is missing from the layout.
     */
    @BindView(R.id.et_dream)
    EditText etDream;
    @BindView(R.id.dream_typeGv)
    GridView dreamTypeGv;
    private DreamGirdAdapter dreamTypeAdapter;
    private List<DreamItem> dreamTypes;

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.linear_dream_type)
    LinearLayout linearDreamType;
    @BindView(R.id.img_null)
    ImageView imgNull;
    /**
     * Category id from the "cid" extra, or 0 on the category-list screen; it is sent with every
     * query.
     */
    private int dreamTypeId;

    /**
     * Created lazily in initView and reused by the callbacks of every request.
     */
    private Dialog progressDialog;

    private void initView() {

        // Making the title focusable in touch mode lets it take initial focus instead of the edit
        // field, and the keyboard is hidden as well.
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);

        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etDream.getWindowToken(), 0);

        if (progressDialog == null) {
            progressDialog = DialogUtils.createDialog(CrazyDreamActivity.this);
        }
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an absent or zero "cid" both select the
        // category-list mode.
        if (bundle != null && bundle.getInt("cid") != 0) {
            dreamTypeId = bundle.getInt("cid");
            String title = bundle.getString("title");
            tvTitle.setText(title);
            linearDreamType.setVisibility(View.GONE);

        } else {
            linearDreamType.setVisibility(View.VISIBLE);
            loadDreamTypes();
            // Each tap opens a new instance of this activity, which then takes the nonzero-cid
            // branch; positions index dreamTypes, the same list the grid adapter was built from.
            dreamTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(new Intent(CrazyDreamActivity.this, CrazyDreamActivity.class)
                            .putExtra("cid", dreamTypes.get(position).getId())
                            .putExtra("title", dreamTypes.get(position).getTitle()));
                }
            });
        }

    }

    private void showEmptyState() {
        dreamTypeGv.setVisibility(View.GONE);
        imgNull.setVisibility(View.VISIBLE);
    }

    /**
     * 查询梦类型
     */
    private void loadDreamTypes() {

        // With no network, no request is made and the empty-state image replaces the grid.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, 2131558725, Toast.LENGTH_SHORT).show();
            showEmptyState();
            return;
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // A fresh list is made before each request, so results never append to an earlier load.
        dreamTypes = new ArrayList<DreamItem>();

        StringBuilder builder = new StringBuilder();
        builder.append("key=").append("YOUR_DREAM_API_KEY").append("&fid=").append(0);
        HttpPostTask httpPostTask = new HttpPostTask(CrazyDreamActivity.this, new HttpPostTask.ResultListener() {

            @Override
            public void onFailure() {

                progressDialog.dismiss();
                ToastUtil.showText(CrazyDreamActivity.this, "查询内容失败");
                showEmptyState();

            }

            @Override
            public void onSuccess(String result) {

                progressDialog.dismiss();

                // A blank reply leaves the grid empty without showing the empty state.
                if (StringHelper.isBlank(result)) return;


                try {
                    JSONObject obj = new JSONObject(result);
                    // Only error_code 0 counts as success; a JSON null result returns early, and
                    // any other code shows the empty state.
                    if (obj.getInt("error_code") == 0) {
                        if (obj.get("result").equals(null)) return;
                        JSONArray array = (JSONArray) obj.get("result");
                        for (int i = 0; i < array.length(); i++) {
                            DreamItem dream = new DreamItem();
                            JSONObject objects = (JSONObject) array.get(i);
                            dream.setId(Integer.parseInt(objects.getString("id")));
                            dream.setTitle(objects.getString("name"));
                            dreamTypes.add(dream);
                        }

                        // The adapter is set only after the whole array is read, so a JSON error
                        // partway through leaves the grid without an adapter.
                        dreamTypeAdapter = new DreamGirdAdapter(dreamTypes, CrazyDreamActivity.this);
                        dreamTypeGv.setAdapter(dreamTypeAdapter);
                    } else {
                        ToastUtil.showText(CrazyDreamActivity.this, "查询内容为空");
                        showEmptyState();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, true);

        // Each call creates a new cached thread pool just for this one task.
        httpPostTask.executeOnExecutor(Executors.newCachedThreadPool(), "",
                builder.toString());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361963);
        ButterKnife.bind(this);

        // The title extra is set here and set again in initView when cid is nonzero.
        if (getIntent().hasExtra("title")) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }
        initView();
    }


    /**
     * Called through the generated binding, whose listeners debounce repeated clicks.
     */
    @OnClick({R.id.cancel_button, R.id.submit_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                finish();
                overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
                break;
            case R.id.submit_button:

                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etDream.getWindowToken(), 0);
                String dreamTitle = etDream.getText().toString();
                // An empty query only shows a toast; any non-empty text, even spaces alone, is
                // sent.
                if (!TextUtils.isEmpty(dreamTitle)) {
                    // cid is 0 when the query is made from the category-list screen.
                    startActivity(new Intent(CrazyDreamActivity.this, DreamParseActivity.class)
                            .putExtra("q", dreamTitle)
                            .putExtra("cid", dreamTypeId));
                } else {
                    ToastUtil.showText(CrazyDreamActivity.this, "查询不能为空");
                }

                break;

            default:
                break;
        }
    }
}
