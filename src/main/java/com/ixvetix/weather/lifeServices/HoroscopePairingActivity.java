/*
 * Queries a pairing service for two chosen signs and shows the returned scores and advice. The two
 * spinners keep maleSign and femaleSign current, each with its last character removed.
 * queryPairing runs once at startup and again on each tap of the second bound view. It checks the
 * network, shows the loading dialog, and posts both signs through HttpPostTask. On error_code 0
 * the listener fills the text views and two five-star rows through showStars. Otherwise, and on
 * failure or no network, setResultVisible(0) swaps in the empty placeholder.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import app.util.ToastUtil;
import app.util2.DialogUtils;

/**
 * 生活服务-星座配对
 */
public class HoroscopePairingActivity extends Activity {

    @BindView(R.id.male_choose)
    Spinner maleChoose; //男生star
    @BindView(R.id.female_choose)
    Spinner femaleChoose; //女生star
    @BindView(R.id.tv_pairing_query)
    TextView tvPairingQuery; //显示男女生选择星座
    @BindView(R.id.tv_pairing_index)
    TextView tvPairingIndex; //显示匹配指数
    @BindView(R.id.tv_pairing_weight)
    TextView tvPairingWeight; //显示匹配权重
    @BindView(R.id.tv_result)
    TextView tvResult; //显示匹配结果
    @BindView(R.id.tv_love_suggest)
    TextView tvLoveSuggest; //爱情建议
    @BindView(R.id.tv_notes)
    TextView tvNotes; //注意事项

    @BindView(R.id.sv_)
    ScrollView scrollView;//显示内容
    @BindView(R.id.linear_img_null)
    LinearLayout linearImgNull;//显示空白
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String maleSign; //男生星座
    private String femaleSign; //女生星座
    /**
     * showStars lights only the first n ids in each array, so the five entries cap each row at
     * five stars.
     */
    int indexStarIds[] = {2131231419,2131231420,2131231421,2131231422,2131231423};//匹配指数
    int levelStarIds[] = {2131231406,2131231407,2131231408,2131231409,2131231410};//匹配等级
    /**
     * Created in initSpinners; queryPairing calls isShowing on it unguarded, so initSpinners must
     * run before any query.
     */
    private Dialog loadingDialog;//加载等候条

    /**
     * Both ids route here; the switch on the clicked view's id picks the branch.
     */
    @OnClick({R.id.img_back, 2131230936})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
                break;

            //点击查询后的处理
            case 2131230936:
                queryPairing();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_pairing);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("title")) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }
        // Besides wiring the spinners, this also fires the first query with the default
        // selections.
        initSpinners();
    }

    /**
     * 初始化Spinners
     */
    private void initSpinners() {
        // The null check makes repeat calls reuse the existing dialog.
        if (loadingDialog==null) {
            loadingDialog = DialogUtils.createDialog(this);
        }
        // The placeholder shows until a successful response arrives.
        setResultVisible(0);
        femaleChoose.setSelection(0);
        maleChoose.setSelection(0);

        maleChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                maleSign = (String) maleChoose.getSelectedItem();
                // Drops the last character of the item text; an item of n characters keeps its
                // first n-1.
                maleSign = maleSign.substring(0, maleSign.length()-1);

                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.white)); //设置颜色
                tv.setGravity(Gravity.CENTER_HORIZONTAL); //设置居中
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        femaleChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                femaleSign =  (String)femaleChoose.getSelectedItem();
                femaleSign = femaleSign.substring(0, femaleSign.length()-1);

                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.white)); //设置颜色
                tv.setGravity(Gravity.CENTER_HORIZONTAL); //设置居中
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Reads the items directly, because the listeners have not fired yet and queryPairing
        // below needs both signs now.
        maleSign = (String) maleChoose.getSelectedItem();
        maleSign = maleSign.substring(0, maleSign.length()-1);
        femaleSign = (String) femaleChoose.getSelectedItem();
        femaleSign = femaleSign.substring(0, femaleSign.length()-1);
        queryPairing();
    }

    /**
     * 网络查询方法
     */
    private void queryPairing() {
        //调用网络检查
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // Shows the placeholder and returns early, so no dialog appears and no request is
            // sent.
            Toast.makeText(this, 2131558725, Toast.LENGTH_SHORT).show();
            setResultVisible(0);
            return;
        }
        // The guard skips show when the dialog is already visible, for example when a second query
        // starts before the first finishes.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // Snapshots the current signs for the request body built below.
        final String requestMale = maleSign;
        final String requestFemale = femaleSign;
        // 提交url，并进行监听
        HttpPostTask task = new HttpPostTask(this, new HttpPostTask.ResultListener() {
            @Override
            public void onSuccess(String jsonInfo) {
                // Dismissed first on every success path, including an empty body or a parse error,
                // so the dialog never stays up after a reply.
                loadingDialog.dismiss();
                // An empty body changes no view and shows no toast.
                if (!StringHelper.isEmpty(jsonInfo)) {
                    //提交url成功，解析数据
                    try {
                        JSONObject jsonObject = new JSONObject(jsonInfo);
                        //得到result的值
                        if (jsonObject.getInt("error_code") == 0) {
                            // Switched to visible before the fields are filled; if a later read
                            // throws, the pane stays visible with a mix of new and old values.
                            setResultVisible(1);
                            JSONObject result = (JSONObject) jsonObject.get("result");
                            String men = result.getString("men");//查询男星座
                            String women = result.getString("women");//查询女星座
                            String zhishu = result.getString("zhishu");//匹配指数
                            String bizhong = result.getString("bizhong");//匹配比重
                            String xiangyue = result.getString("xiangyue");//星星指数
                            String tcdj = result.getString("tcdj");//匹配等级
                            String jieguo = result.getString("jieguo");//匹配结果
                            String lianai = result.getString("lianai");//爱情建议
                            String zhuyi = result.getString("zhuyi");//注意事项

                            // Both scores are divided by 20 to give a star count, using integer
                            // division. For example, 85 gives 4 and 100 gives 5. A value above 119
                            // still fills only the five ids in showStars, and a non-numeric value
                            // throws NumberFormatException, which this try block does not catch.
                            int value = Integer.parseInt(xiangyue);
                            int value1 = value/20;
                            int value2 = Integer.parseInt(tcdj);
                            int value3 = value2/20;
                            tvNotes.setText(zhuyi);
                            tvLoveSuggest.setText(lianai);
                            tvResult.setText(jieguo);

                            // For example, xiangyue "85" gives value1 4, so the first four index
                            // stars are lit and the fifth is restored.
                            showStars(value1,indexStarIds);
                            showStars(value3,levelStarIds);

                            tvPairingIndex.setText(zhishu);
                            tvPairingWeight.setText(bizhong);

                            // The names come from the response, not from the spinners.
                            tvPairingQuery.setText(men + " VS " + women);//查询星座

                        } else {
                            setResultVisible(0);
                            ToastUtil.showText(HoroscopePairingActivity.this, "查询内容为空");
                        }


                    } catch (JSONException e) {
                        // Parse errors are only printed: there is no toast, and the views keep
                        // whatever state they reached before the throw.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {
                // On failure, the placeholder replaces any earlier result.
                loadingDialog.dismiss();
                setResultVisible(0);
                ToastUtil.showText(HoroscopePairingActivity.this, "查询内容失败");
            }
        }, true);
        // Each query creates a new cached thread pool to run its task.
        task.executeOnExecutor(Executors.newCachedThreadPool(), "",
                "key=YOUR_API_KEY&men="+ requestMale +"&women="+ requestFemale); //请求地址，api_key，参数
    }

    /**
     * 设置显示界面，0显示空白，1显示内容
     */
    private void setResultVisible(int status) {
        // Any status other than 0 shows the content.
        if (status==0) {
            scrollView.setVisibility(View.GONE);
            linearImgNull.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            linearImgNull.setVisibility(View.GONE);
        }
    }

    /**
     * This fills the first s slots with the drawable and restores the original background of the
     * rest, so stars from an earlier higher score are cleared.
     */
    private void showStars(int s,int[] indexStarIds) {
        for (int i = 0;i<indexStarIds.length;i++) {
            View star = findViewById(indexStarIds[i]);
            // The tag holds the view's original background, captured on the first call only, so
            // later calls can still restore it after it has been replaced.
            if (star.getTag() == null) {
                star.setTag(new Drawable[]{star.getBackground()});
            }
            // For example, with s = 3, ids 0 to 2 get the lit drawable and ids 3 and 4 get their
            // saved backgrounds; s of 0 or less clears the whole row.
            star.setBackground(i < s ? getResources().getDrawable(2131165809) : ((Drawable[]) star.getTag())[0]);
        }

    }

}
