/*
 * Shows a star-sign picker whose choice drives the sign's date range and icon and reloads a row of
 * five paged HoroscopeFragment tabs. initHoroscopePage wires everything once from onCreate: the
 * spinner listener, the fragment list, the pager adapter and the tab strip. On each selection, the
 * listener stores the sign in the static selectedHoroscope, updates the header through
 * updateHoroscopeDisplay, and then calls requestData on the attached fragments. The back button
 * closes the activity with a custom transition.
 */
package com.ixvetix.weather.lifeServices;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.lifeServices.adapter.LifeServicePagerAdapter;
import com.ixvetix.weather.lifeServices.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务--星座运势
 */
public class HoroscopeFortuneActivity extends FragmentActivity {

    @BindView(R.id.img_horoscope)
    ImageView imgHoroscope;//星座图标
    @BindView(R.id.tv_date)
    TextView tvDate;//日期
    @BindView(R.id.horoscope_choose)
    Spinner horoscopeChoose;//spinner
    @BindView(R.id.horoscope_tablayout)
    SlidingTabLayout horoscopeTablayout;//TabLayout
    @BindView(R.id.horoscope_viewpager)
    ViewPager horoscopeViewpager;//ViewPager
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Static, so one value is shared by every instance for the life of the process and can be read
     * without a reference to this activity; it is written at setup and again on every selection.
     */
    public  static  String selectedHoroscope; //当前spinner选中的星座
    /**
     * The spinner listener reads this list, so it must be assigned before the first selection
     * callback; Spinner delivers that callback after layout, which is after initHoroscopePage has
     * returned.
     */
    private List<HoroscopeFragment> horoscopeFragments;//Fragment列表
    private LifeServicePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_fortune);
        // Must follow setContentView, because the bindings look up views in the layout just set.
        ButterKnife.bind(this);
        // Without a "title" extra, the title keeps whatever text the layout gives it.
        if (getIntent().hasExtra("title")) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }

        initHoroscopePage();
    }

    /**
     * UI配置，初始化的方法
     */
    private void initHoroscopePage() {
        // Seeds the shared sign with the spinner's current item before any listener exists, so
        // fragments created below can read a value before the first selection callback; it is null
        // if the spinner has no items.
        selectedHoroscope = (String) horoscopeChoose.getSelectedItem();

        //spinner界面显示
        horoscopeChoose.setSelection(0);
        horoscopeChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            //选择条目
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedHoroscope = (String) horoscopeChoose.getSelectedItem(); //获取当前选中的星座
                // An item that matches none of the twelve names leaves the date and icon
                // unchanged.
                updateHoroscopeDisplay(selectedHoroscope);

                // Only fragments that are added are asked to reload. Any other fragment
                // keeps its current content and picks up selectedHoroscope later on its own.
                for(int i = 0; i < horoscopeFragments.size(); i++){
                    HoroscopeFragment fragment = horoscopeFragments.get(i);
                    if (fragment!=null && fragment.isAdded()) {
                        fragment.requestData();
                    }
                }
                // The cast assumes the spinner's item layout is a TextView. view can be null when
                // the selection changes before the item views exist, so styling is skipped in
                // that case.
                if (view != null) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(getResources().getColor(R.color.white)); //设置颜色
                    tv.setGravity(Gravity.CENTER_HORIZONTAL); //设置居中
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //五个tabLayout
        horoscopeFragments = new ArrayList<>();

        // Each fragment gets a type string from a resource; the order in which they are added here
        // is the tab order.
        HoroscopeFragment fragment1 = new HoroscopeFragment();
        fragment1.setType(getString(2131558829));
        horoscopeFragments.add(fragment1);

        HoroscopeFragment fragment2 = new HoroscopeFragment();
        fragment2.setType(getString(2131558830));
        horoscopeFragments.add(fragment2);

        HoroscopeFragment fragment3 = new HoroscopeFragment();
        fragment3.setType(getString(2131558905));
        horoscopeFragments.add(fragment3);

        HoroscopeFragment fragment4 = new HoroscopeFragment();
        fragment4.setType(getString(2131558708));
        horoscopeFragments.add(fragment4);

        HoroscopeFragment fragment5 = new HoroscopeFragment();
        fragment5.setType(getString(2131558932));
        horoscopeFragments.add(fragment5);

        //显示Fragment，初始化适配器
        pagerAdapter = new LifeServicePagerAdapter(getSupportFragmentManager(), horoscopeFragments);
        // A limit of 5 with only five pages keeps every page alive once it is created; for
        // example, from page 0 the pages 1 to 4 all lie within the limit, so isAdded stays true
        // for them when the sign changes.
        horoscopeViewpager.setOffscreenPageLimit(5);
        // The adapter is set first, so the pager already has its pages when the tab strip is
        // attached to it below.
        horoscopeViewpager.setAdapter(pagerAdapter);

        //ViewPage和tabLayout绑定
        horoscopeTablayout.setTextSelectColor(0xffff8143);
        horoscopeTablayout.setTextUnselectColor(0xaa000000);
        horoscopeTablayout.setIndicatorColor(0xffff8143);
        horoscopeTablayout.setViewPager(horoscopeViewpager);
    }

    /**
     * 星座图标、日期显示方法
     * tvDate ：设置星座日期的方法
     * imgHoroscope ：设置星座图标的方法
     */
    private void updateHoroscopeDisplay(String selectedHoroscope) {
        // The checks are independent ifs, but the names are distinct, so at most one branch runs;
        // dates are month.day, and Capricorn's range wraps over the year end.
        if (selectedHoroscope.equals("白羊座")) {
            tvDate.setText("3.21～4.19");
            // setBackground replaces the view's background rather than its image content.
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.aries));
        }
        if (selectedHoroscope.equals("金牛座")) {
            tvDate.setText("4.20～5.20");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.taurus));
        }
        if (selectedHoroscope.equals("双子座")) {
            tvDate.setText("5.21～6.21");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.gemini));
        }
        if (selectedHoroscope.equals("巨蟹座")) {
            tvDate.setText("6.22～7.22");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.cancer));
        }
        if (selectedHoroscope.equals("狮子座")) {
            tvDate.setText("7.23～8.22");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.leo));
        }
        if (selectedHoroscope.equals("处女座")) {
            tvDate.setText("8.23～9.22");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.virgo));
        }
        if (selectedHoroscope.equals("天秤座")) {
            tvDate.setText("9.23～10.23");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.libra));
        }
        if (selectedHoroscope.equals("天蝎座")) {
            tvDate.setText("10.24～11.22");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.scorpio));
        }
        if (selectedHoroscope.equals("射手座")) {
            tvDate.setText("11.23～12.21");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.sagittarius));
        }
        if (selectedHoroscope.equals("摩羯座")) {
            tvDate.setText("12.22～1.19");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.capricornus));
        }
        if (selectedHoroscope.equals("水瓶座")) {
            tvDate.setText("1.20～2.18");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.aquarius));
        }
        if (selectedHoroscope.equals("双鱼座")) {
            tvDate.setText("2.19～3.20");
            imgHoroscope.setBackground(getResources().getDrawable(R.drawable.pisces));
        }
    }

    //返回按钮调用的方法
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        // overridePendingTransition applies only when it is called right after finish, so these
        // two steps must stay in this order.
        finish();
        overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
    }


}
