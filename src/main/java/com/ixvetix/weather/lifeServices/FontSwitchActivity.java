package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * ServiceRouter 的 字体转换 入口。除了标题，代码里没有这项服务的其它内容，所以只显示标题。
 */
public class FontSwitchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("title"));
        setContentView(titleView);
    }
}
