package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvetix.weather.entities.Channel;
import com.ixvetix.weather.entities.ChannelStore;
import com.ixvetix.weather.view.NewsViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 14: the news tabs, their channel editor, and a news page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.enableClicks();
    }

    @After
    public void tearDown() {
        MainActivity.newsEnabled = false;
        MainActivity.newsChannels.clear();
        MainActivity.defaultChannels.clear();
    }

    private static Channel channel(String name) {
        Channel channel = new Channel();
        channel.setName(name);
        return channel;
    }

    /** The tab titles the indicator shows. */
    private static List<String> tabs(View view) {
        List<String> titles = new ArrayList<>();
        if (view.getId() == R.id.title && view instanceof TextView) {
            titles.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles.addAll(tabs(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }

    @Test
    public void editedChannelsAreSavedAndRetitleTheNewsTabs() {
        MainActivity.newsEnabled = true;
        MainActivity.newsChannels = new ArrayList<>(Arrays.asList(channel("推荐"), channel("天气"), channel("健康")));
        MainActivity.defaultChannels = new ArrayList<>(Arrays.asList(channel("推荐"), channel("天气"), channel("健康")));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsViewPager news = new NewsViewPager(host);
        host.setContentView(news);
        ShadowLooper.idleMainLooper();
        View indicator = news.findViewById(R.id.magic_indicator);
        assertEquals(View.VISIBLE, news.getVisibility());
        assertEquals(Arrays.asList("推荐", "天气", "健康"), tabs(indicator));

        news.findViewById(R.id.img_title_edit).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        NewsTitleManagerActivity editor = Robolectric.buildActivity(NewsTitleManagerActivity.class, edit).setup().get();
        TextView editButton = editor.findViewById(R.id.edit_button);
        assertEquals("编辑", editButton.getText().toString());
        editButton.performClick();
        assertEquals("保存", editButton.getText().toString());
        // Row 0 is the "我的频道" header; row 2 is "天气".
        TestSupport.tapRow(editor.findViewById(R.id.recycler_view), 2);
        TestSupport.click(editButton);

        List<String> saved = new ArrayList<>();
        for (Channel channel : ChannelStore.getMyChannels(app)) saved.add(channel.getName());
        assertEquals(Arrays.asList("推荐", "健康"), saved);
        assertEquals(Arrays.asList("推荐", "健康"), tabs(indicator));
    }

    @Test
    public void newsPageShowsItsHtmlWithPicturesAndCloses() {
        String html = "<p>今夜有暴雨</p><img src=\"" + R.drawable.share_default_picture + "\"/>";
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(app, NewsDetailActivity.class).putExtra("content", html)).setup().get();
        TextView content = page.findViewById(R.id.newsContentText);
        assertTrue(content.getText().toString().contains("今夜有暴雨"));
        Spanned spanned = (Spanned) content.getText();
        assertEquals(1, spanned.getSpans(0, spanned.length(), ImageSpan.class).length);

        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }
}
