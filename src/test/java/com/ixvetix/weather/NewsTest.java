package com.ixvetix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: a news page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.enableClicks();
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

    @Test
    public void tappingARecommendedChannelMovesItToMyChannels() {
        app.getSharedPreferences("channels", Context.MODE_PRIVATE).edit()
                .putString("my", "[{\"name\":\"推荐\"}]")
                .putString("recommend", "[{\"name\":\"体育\"},{\"name\":\"财经\"}]").commit();
        NewsTitleManagerActivity page = Robolectric.buildActivity(NewsTitleManagerActivity.class,
                new Intent(app, NewsTitleManagerActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);

        TestSupport.tapRow(list, 3);
        TestSupport.laidOut(list, 600, 2000);

        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("体育", page.channels.get(2).getName());
        assertEquals(2, page.channels.get(2).getType());
        assertEquals(1, page.channels.get(3).getType());
        assertEquals("+ 财经", ((TextView) list.findViewHolderForAdapterPosition(4).itemView).getText().toString());
    }
}
