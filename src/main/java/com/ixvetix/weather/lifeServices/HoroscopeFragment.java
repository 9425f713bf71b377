/*
 * Shows one fortune period chosen by the type string, which is compared with the today, tomorrow,
 * week, month and year string resources. onCreateView inflates one of three layouts and binds its
 * views. lazyLoad binds again, maps type to a request token in dayType, shows the placeholder and
 * calls requestData. requestData posts the constellation and dayType through HttpPostTask, and on
 * success parseResponse checks error_code and hands the JSON to showDaily, showWeekOrMonth or
 * showYear to fill the text views and star rows. setType must run before onCreateView, since type
 * is read there without a null check.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.lifeServices.fragment.LazyFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;
import app.util2.DialogUtils;

public class HoroscopeFragment extends LazyFragment {

    private String type;

    /**
     * Five star view ids per score row, in display order; highlightStars lights them from index 0,
     * so this order is the order in which stars fill.
     */
    int[] allStars = new int[]{R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
    int[] healthStars = new int[]{R.id.star6, R.id.star7, R.id.star8, R.id.star9, R.id.star10};
    int[] loveStars = new int[]{R.id.star11, R.id.star12, R.id.star13, R.id.star14, R.id.star15};
    int[] moneyStars = new int[]{R.id.star16, R.id.star17, R.id.star18, R.id.star19, R.id.star20};
    int[] workStars = new int[]{R.id.star21, R.id.star22, R.id.star23, R.id.star24, R.id.star25};

    /**
     * Request token sent as the type parameter and used by parseResponse to pick the display
     * method; it stays null until applyType matches one of the five resources.
     */
    private String dayType;

    private ScrollView scrollView;
    private TextView dateText, numberText, colorText, qFriendText, summaryText, allText;
    private TextView careerText, loveText, healthText, financeText, luckyStoneText, infoText, adviceText, labelText;
    private LinearLayout healthLayout, contentLayout;

    private Unbinder unbinder;

    private Dialog loadingDialog;

    /**
     * Copied from HoroscopeFortuneActivity.selectedHoroscope on every request, so a changed
     * selection takes effect on the next requestData call.
     */
    private String constellation;

    View rootView;


    /**
     * The nine string fields are read before any view changes, so a missing one throws
     * JSONException to parseResponse with the views untouched; number is read only after the stars
     * are drawn and is turned into text by concatenation.
     */
    private void showDaily(JSONObject object) throws JSONException {
        String datetime = object.getString("datetime");
        String QFriend = object.getString("QFriend");
        String color = object.getString("color");
        String summary = object.getString("summary");
        String health = object.getString("health");
        String love = object.getString("love");
        String work = object.getString("work");
        String money = object.getString("money");
        String all = object.getString("all");


        // Stars are drawn before the text fields, so a failure reading number leaves the new stars
        // next to the old text.
        showStars(health, love, work, money, all);
        String number = object.getInt("number") + "";
        numberText.setText(number);
        summaryText.setText(summary);
        colorText.setText(color);
        qFriendText.setText(QFriend);
        dateText.setText(datetime);
    }

    /**
     * Week and month share one layout. Month fills healthText from health and allText from all,
     * while week fills healthText from job and leaves allText as it was. applyType has already
     * shown or hidden healthLayout and set its label to match.
     */
    private void showWeekOrMonth(JSONObject object) throws JSONException {
        if (dayType.equals("month")) {
            String health = object.getString("health");
            healthText.setText(health);
            String all = object.getString("all");
            allText.setText(all);
        } else {
            String job = object.getString("job");
            healthText.setText(job);
        }
        String date = object.getString("date");
        String love = object.getString("love");
        String money = object.getString("money");
        String work = object.getString("work");
        dateText.setText(date);
        careerText.setText(work);
        loveText.setText(love);
        financeText.setText(money);
    }

    /**
     * Only element 0 of the career, love, health and finance arrays and of mima's text array is
     * shown. An empty array makes get(0) throw JSONException, which leaves the views set earlier
     * in this method filled and the rest unchanged.
     */
    private void showYear(JSONObject object) throws JSONException {
        String date = object.getString("date");
        JSONObject mima = (JSONObject) object.get("mima");
        //事业、婚恋、理财、健康
        JSONArray career = object.getJSONArray("career");
        String career1 = (String) career.get(0);
        careerText.setText(career1);

        JSONArray love = object.getJSONArray("love");
        String love1 = (String) love.get(0);
        loveText.setText(love1);

        JSONArray health = object.getJSONArray("health");
        String health1 = (String) health.get(0);
        healthText.setText(health1);

        JSONArray finance = object.getJSONArray("finance");
        String finance1 = (String) finance.get(0);
        financeText.setText(finance1);

        String luckeyStone = object.getString("luckeyStone");
        String info = mima.getString("info");
        JSONArray textarray = mima.getJSONArray("text");

        infoText.setText(info);
        luckyStoneText.setText(luckeyStone);
        adviceText.setText((String) textarray.get(0));
        dateText.setText(date);
    }

    /**
     * Each branch sets dayType, and the week and month branches also adjust the shared health row:
     * week hides healthLayout and relabels it, and month shows it again with the health label. The
     * placeholder is shown before the request, so the scroll view with the previous data stays
     * hidden while loading.
     */
    private void applyType() {
        if (type.equals(getResources().getString(R.string.today))) {
            dayType = "today";
        } else if (type.equals(getResources().getString(R.string.tomorrow))) {
            dayType = "tomorrow";
        } else if (type.equals(getResources().getString(R.string.week))) {
            dayType = "week";
            healthLayout.setVisibility(View.GONE);
            labelText.setText("学业运势:");
        } else if (type.equals(getResources().getString(R.string.month))) {
            dayType = "month";
            healthLayout.setVisibility(View.VISIBLE);
            labelText.setText("健康运势:");
        } else if (type.equals(getResources().getString(R.string.year))) {
            dayType = "year";
        }
        showContent(0);
        requestData();
    }

    /**
     * Binds only the views of the layout chosen for type, and fields of the other layouts stay
     * null. The display methods touch only their own group; careerText, loveText, healthText and
     * financeText are bound in both the week/month and year branches.
     */
    private void bindViews(View rootView) {
        dateText = rootView.findViewById(R.id.date_tv);
        scrollView = rootView.findViewById(R.id.scroll_view);
        contentLayout = rootView.findViewById(R.id.content_layout);
        if (type.equals(getResources().getString(R.string.today)) || type.equals(getResources().getString(R.string.tomorrow))) {
            numberText = rootView.findViewById(R.id.rating_number);
            colorText = rootView.findViewById(R.id.color_tv);
            qFriendText = rootView.findViewById(R.id.qfriend_tv);
            summaryText = rootView.findViewById(R.id.summary_tv);
        } else if (type.equals(getResources().getString(R.string.week)) || type.equals(getResources().getString(R.string.month))) {
            allText = rootView.findViewById(R.id.all_tv);
            healthLayout = rootView.findViewById(R.id.health_layout);
            careerText = rootView.findViewById(R.id.career_tv);
            loveText = rootView.findViewById(R.id.love_tv);
            labelText = rootView.findViewById(R.id.health_label);
            healthText = rootView.findViewById(R.id.health_tv);
            financeText = rootView.findViewById(R.id.finance_tv);
        } else {
            luckyStoneText = rootView.findViewById(R.id.luckey_stone_tv);
            infoText = rootView.findViewById(R.id.info_tv);
            adviceText = rootView.findViewById(R.id.advice_tv);
            careerText = rootView.findViewById(R.id.career_tv);
            loveText = rootView.findViewById(R.id.love_tv);
            healthText = rootView.findViewById(R.id.health_tv);
            financeText = rootView.findViewById(R.id.finance_tv);
        }

    }

    // 0 shows the placeholder layout, anything else shows the loaded content
    private void showContent(int type) {
        if (type == 0) {
            scrollView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A nonzero error_code shows the placeholder. A JSONException is only printed, so a failure
     * after showContent(1) leaves the content visible, with some fields from this response and
     * some from before.
     */
    private void parseResponse(String data) {
        try {
            Log.d("horoscope", "data==" + data);
            JSONObject object = new JSONObject(data);
            int error_code = object.getInt("error_code");
            if (error_code == 0) {
                showContent(1);
                if (dayType.equals("today") || dayType.equals("tomorrow")) {
                    showDaily(object);
                } else if (dayType.equals("week") || dayType.equals("month")) {
                    showWeekOrMonth(object);
                } else if (dayType.equals("year")) {
                    showYear(object);
                }

            } else {
                showContent(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lights the first number stars in ids after restoring every star to its layout background,
     * keeping that background in the star's tag. A number above 5
     * overruns the five-id arrays with ArrayIndexOutOfBoundsException.
     */
    private void highlightStars(int number, int[] ids) {
        for (int id : ids) {
            View star = rootView.findViewById(id);
            // The tag is keyed by the star's own id and set only once, so it captures the layout
            // background. Later calls reuse it, so loading 2 after 4 restores stars 3 and 4; a
            // number of 0 or less lights none.
            if (star.getTag(id) == null) {
                star.setTag(id, new Drawable[]{star.getBackground()});
            }
            star.setBackground(((Drawable[]) star.getTag(id))[0]);
        }
        for (int i = 0; i < number; i++) {
            rootView.findViewById(ids[i]).setBackground(getResources().getDrawable(R.drawable.ic_star_white));
        }
    }

    // every 20 points of a score lights one star
    private void showStars(String health, String love, String work, String money, String all) {
        // Integer division floors: 85 gives 4 stars, 100 gives 5 and 19 gives 0. Each score must
        // be a decimal integer string for Integer.parseInt.
        highlightStars(Integer.parseInt(health) / 20, healthStars);
        highlightStars(Integer.parseInt(love) / 20, loveStars);
        highlightStars(Integer.parseInt(work) / 20, workStars);
        highlightStars(Integer.parseInt(money) / 20, moneyStars);
        highlightStars(Integer.parseInt(all) / 20, allStars);
    }

    public String getType() {
        return type;
    }

    public void requestData() {
        // Without a network the placeholder is shown, and no dialog or request is made.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_null, Toast.LENGTH_SHORT).show();
            showContent(0);
            return;
        }
        // Created once per fragment and reused; both listener callbacks dismiss it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        constellation = HoroscopeFortuneActivity.selectedHoroscope;
        String consName = constellation;
        // This local type holds the API token from dayType, not the type field that holds the
        // resource string.
        String type = dayType;

        HttpPostTask.ResultListener resultListener = new HttpPostTask.ResultListener() {
            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                showContent(0);
            }

            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                // An empty response only dismisses the dialog, leaving the placeholder that
                // applyType showed.
                if (!StringHelper.isEmpty(data)) {
                    parseResponse(data);
                }
            }
        };
        final HttpPostTask task = new HttpPostTask(getActivity(), resultListener, true);
        final ExecutorService exec = Executors.newCachedThreadPool();
        // The second parameter carries the form body of key, consName and type joined by &.
        task.executeOnExecutor(exec, "", "key=YOUR_APP_KEY&consName=" + consName + "&type=" + type);

    }

    /**
     * Returns this so creation and setType can be chained; the value must equal one of the five
     * period string resources for applyType to set dayType.
     */
    public HoroscopeFragment setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Today and tomorrow share one layout, week and month another, and any other type value,
        // year included, gets the year layout.
        if (type.equals(getResources().getString(R.string.today)) || type.equals(getResources().getString(R.string.tomorrow))) {
            rootView = inflater.inflate(R.layout.fragment_horoscope, container, false);
        } else if (type.equals(getResources().getString(R.string.week)) || type.equals(getResources().getString(R.string.month))) {
            rootView = inflater.inflate(R.layout.fragment_horo_wm, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_horo_year, container, false);
        }
        // Views are bound by hand here and bound again in lazyLoad; the ButterKnife unbinder is
        // kept for onDestroyView.
        bindViews(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    @Override
    public void lazyLoad() {
        // Binds again from rootView, so onCreateView must already have run; applyType then starts
        // the request.
        bindViews(rootView);
        applyType();
    }
}
