/*
 * Shows the details of one living index in a dialog-styled screen, using the name, status and
 * detail strings from the launching intent. When the name equals the weather-index string
 * resource, detail is parsed as a JSON list of LimitInfo entries. Those entries are filtered to
 * dates after today and shown in a three-column grid, and the status code is turned into a label
 * by getIndexLabel. For any other name the detail is shown as plain text and the status as given.
 * A header image is then picked from keywords in the name, and open, page-start and page-end
 * events are reported to StatService.
 */
package com.ixvetix.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.adapter.LivingIndexAdapter;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LivingIndexDialog extends Activity {
    @BindView(R.id.lifestar1)
    ImageView lifeStar1;
    @BindView(R.id.lifestar2)
    ImageView lifeStar2;
    @BindView(R.id.lifestar3)
    ImageView lifeStar3;
    @BindView(R.id.lifestar4)
    ImageView lifeStar4;
    @BindView(R.id.lifestar5)
    ImageView lifeStar5;
    @BindView(R.id.starLayout)
    LinearLayout starLayout;
    /**
     * Parses the dates of LimitInfo entries with the device's default locale and time zone, the
     * same defaults the Calendar instances it is compared against use.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Receives the entries that survive date filtering; it is cleared before each fill and the
     * same list object is handed to LivingIndexAdapter.
     */
    List<WeatherData2.LimitInfo> futureIndexes = new ArrayList<>();

    /**
     * Matching is exact and case-sensitive, so "w" or " W" fall to the default branch and come
     * back as given; a label is only ever read from string resources, so it follows the device
     * language.
     */
    public static String getIndexLabel(Context context,String suggestId) {
        // Unknown or blank codes are returned unchanged
        String suggestStr = suggestId;
        if (!StringHelper.isBlank(suggestId)) {
            // A switch on a String calls equals on it and would throw on null; the isBlank check
            // keeps null away from it.
            switch (suggestId) {
                case "W":
                    suggestStr = context.getResources().getString(R.string.life_w);
                    break;
                case "H":
                    suggestStr = context.getResources().getString(R.string.life_w);
                    break;
                case "F":
                    suggestStr = context.getResources().getString(R.string.life_w);
                    break;
                case "S":
                    suggestStr = context.getResources().getString(R.string.life_s);
                    break;
                case "D":
                    suggestStr = context.getResources().getString(R.string.life_d);
                    break;
                case "U":
                    suggestStr = context.getResources().getString(R.string.life_w);
                    break;
                case "DT":
                    suggestStr = context.getResources().getString(R.string.life_dt);
                    break;
                case "DTA":
                    suggestStr = context.getResources().getString(R.string.life_dta);
                    break;
                default:
                    break;
            }
        }
        return suggestStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_living_info);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        intent.getIntExtra("pos", 0);
        String detail = intent.getStringExtra("detail");
        String status = intent.getStringExtra("status");
        String name = intent.getStringExtra("name");
        TextView lifeStarStatus = (TextView) findViewById(R.id.lifeStarStatus);
        TextView textView = (TextView) findViewById(R.id.lifestatus);
        TextView textView2 = (TextView) findViewById(R.id.detail);
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition called right after finish sets the animation used for
                // this closing transition.
                LivingIndexDialog.this.finish();
                LivingIndexDialog.this.overridePendingTransition(R.anim.b_toptobottom_in, R.anim.b_toptobottom_out);
            }
        });
        textView.setText(name);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        recyclerView.setHasFixedSize(true);
        // The grid branch is taken only on an exact match with the weather-index string; a null or
        // blank name always takes the plain-text branch.
        if (!StringHelper.isBlank(name)&&name.equals(getResources().getString(R.string.weatherindex))) {
            recyclerView.setVisibility(View.VISIBLE);
            // The star row is hidden in both branches, so this method never shows the five bound
            // star images.
            starLayout.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
            // Only the first two characters are kept, with two spaces between them; for example
            // "AB" becomes "A  B" and "ABC" also becomes "A  B". "W" and one-character codes are
            // left untouched.
            if (!StringHelper.isBlank(status)&&!status.equals("W")&&status.length()>1){
                status = status.charAt(0)+"  "+status.charAt(1);
            }
            // Gson returns null for a null detail, which the next check handles; the anonymous
            // TypeToken subclass keeps the List element type available at runtime.
            List<WeatherData2.LimitInfo> list = new Gson().fromJson(detail, new TypeToken<List<WeatherData2.LimitInfo>>(){}.getType());
            if (list!=null&&list.size()>0) {
                futureIndexes.clear();
                for (int i = 0; i < list.size(); i++) {
                    WeatherData2.LimitInfo limitInfo = list.get(i);
                    Date compareDate = null;
                    try {
                        // On a missing date or a parse failure compareDate stays null and the
                        // entry is skipped below.
                        compareDate = limitInfo.getDate() == null ? null : dateFormat.parse(limitInfo.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (compareDate == null)
                        continue;
                    Calendar dateCalendar = Calendar.getInstance();
                    dateCalendar.setTime(compareDate);
                    Calendar today = Calendar.getInstance();
                    // An entry is kept only when daysBetween from now to its date is positive; a
                    // zero or negative result drops it.
                    if (DateUtils.daysBetween(today, dateCalendar)>0){
                        futureIndexes.add(limitInfo);
                    }
                }
                // If no entry survives, no adapter is set and the grid stays empty.
                if (futureIndexes!=null&&futureIndexes.size()>0){
                    recyclerView.setAdapter(new LivingIndexAdapter(this, futureIndexes));
                }


            }
            // The lookup receives the possibly re-spaced status from above, not the raw extra.
            lifeStarStatus.setText(getIndexLabel(this,status));
        } else {
            starLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(detail);
            // Outside the weather-index case the status is shown raw, without getIndexLabel.
            lifeStarStatus.setText(status);
        }
        ImageView imageView = (ImageView) findViewById(R.id.imageview);
        // Keywords are tested in this order and the first one contained in the name wins; a name
        // with none of them gets the special drawable, while a null or blank name leaves the
        // layout's own image.
        if (!StringHelper.isBlank(name)) {
            if (name.contains("化妆")) {
                imageView.setImageResource(R.drawable.detail_001);
            } else if (name.contains("洗车")) {
                imageView.setImageResource(R.drawable.detail_002);
            } else if (name.contains("感冒")) {
                imageView.setImageResource(R.drawable.detail_003);
            } else if (name.contains("穿衣")) {
                imageView.setImageResource(R.drawable.detail_011);
            } else if (name.contains("紫外线")) {
                imageView.setImageResource(R.drawable.detail_005);
            } else if (name.contains("运动")) {
                imageView.setImageResource(R.drawable.detail_006);
            } else if (name.contains("钓鱼")) {
                imageView.setImageResource(R.drawable.detail_007);
            } else if (name.contains("限行")) {
                imageView.setImageResource(R.drawable.detail_008);
            } else if (name.contains("交通")) {
                imageView.setImageResource(R.drawable.detail_009);
            } else if (name.contains("旅游")) {
                imageView.setImageResource(R.drawable.detail_010);
            } else {
                imageView.setImageResource(R.drawable.special);
            }
        }
        // Concatenating with "" turns a null name into the text "null", so the event label passed
        // on is never null.
        StatService.onEvent(this, "LivingIndexDialog", name + "", 1);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // For key code 4 the screen closes with the same animation as the close button and reports
        // the key as not consumed; every other key goes to the default handling.
        if (i == 4) {
            finish();
            overridePendingTransition(R.anim.b_toptobottom_in, R.anim.b_toptobottom_out);
            return false;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so each visible period is
        // recorded as one page session.
        StatService.onPageEnd(this, "生活指数Dialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "生活指数Dialog");
    }
}
