/*
 * Shows one dream interpretation, either fetched by the "id" extra or taken from a DreamItem
 * passed as "newDream". For an id, loadDreamDetails posts the key and id. On error_code 0 it fills
 * the title and joins every list entry into the details text. setContentVisible switches between
 * the scroll view and the empty-state layout. The local path shows the item's title and
 * description directly, with no request.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.R;

import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import app.util.ToastUtil;
import app.util2.DialogUtils;

public class DreamDetailsActivity extends Activity {


    @BindView(R.id.dream_details)
    TextView dreamDetails;
    @BindView(R.id.dream_Title)
    TextView dreamTitle;

    /**
     * Taken as a string from the "id" extra and sent unchanged in the request body.
     */
    private String dreamId;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.linear_imgNull)
    LinearLayout linearImgNull;

    private Dialog progressDialog;
    /**
     * Set only from the "newDream" extra, which must hold a DreamItem for the cast to succeed.
     */
    DreamItem dream;

    private void initData() {


        if (progressDialog == null) {
            progressDialog = DialogUtils.createDialog(DreamDetailsActivity.this);
        }


        // The intent must carry extras; if it has neither key, nothing loads and the layout stays
        // as inflated.
        if (getIntent().getExtras().containsKey("id")) {
            dreamId = getIntent().getExtras().getString("id");
            loadDreamDetails();
        } else if (getIntent().getExtras().containsKey("newDream")) {
            dream = (DreamItem) getIntent().getExtras().get("newDream");
            showLocalDream();
        }


    }

    /**
     * 0 shows the empty-state layout and hides the content; any other value does the reverse.
     */
    private void setContentVisible(int visible) {
        if (visible == 0) {
            scrollView.setVisibility(View.GONE);
            linearImgNull.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            linearImgNull.setVisibility(View.GONE);
        }
    }

    /**
     * 加载详情
     */
    private void loadDreamDetails() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, 2131558725, Toast.LENGTH_SHORT).show();
            setContentVisible(0);
            return;
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        String s = dreamId;
        HttpPostTask httpPostTask = new HttpPostTask(DreamDetailsActivity.this, new HttpPostTask.ResultListener() {

            @Override
            public void onFailure() {

                progressDialog.dismiss();
                ToastUtil.showText(DreamDetailsActivity.this, "查询内容失败");
                setContentVisible(0);
            }

            @Override
            public void onSuccess(String result) {

                progressDialog.dismiss();

                // A blank reply leaves both views as they are.
                if (StringHelper.isBlank(result)) return;

                try {
                    JSONObject item = new JSONObject(result);
                    // Any other error_code leaves the views unchanged and shows no message.
                    if (item.getInt("error_code") == 0) {
                        // Content is made visible before parsing; it is hidden again below if list
                        // is JSON null.
                        setContentVisible(1);

                        JSONObject object = (JSONObject) item.get("result");
                        String title = object.getString("title");
                        dreamTitle.setText("【梦见" + title + "】");
                        // A JSON null list hides the content again, even though the title has
                        // already been set.
                        if (object.get("list").equals(null)) {
                            setContentVisible(0);
                            ToastUtil.showText(DreamDetailsActivity.this, "没有查询到与此字段相关的信息");
                            return;
                        }

                        // Each entry is followed by two newlines, so entries a and b give "a", a
                        // blank line, "b", then a trailing blank line.
                        String mDream = "";
                        JSONArray array = (JSONArray) object.get("list");
                        for (int i = 0; i < array.length(); i++) {
                            mDream = mDream + array.get(i) + "\n\n";
                        }
                        dreamDetails.setText(mDream);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, true);

        // Each call creates a new cached thread pool just for this one task.
        httpPostTask.executeOnExecutor(Executors.newCachedThreadPool(), "",
                "key=" + "YOUR_DREAM_API_KEY" + "&id=" + s);

    }


    /**
     * The title goes inside brackets without the prefix that the network path adds.
     */
    private void showLocalDream() {
        dreamTitle.setText("【" + dream.getTitle() + "】");
        dreamDetails.setText(dream.getDescription());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361964);
        ButterKnife.bind(this);

        initData();

    }


    @OnClick(R.id.cancel_button)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                finish();
                overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
                break;

            default:
                break;
        }
    }
}
